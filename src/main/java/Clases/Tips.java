/*
 * Wraps a single tip text that is fixed when constructed.
 */
package Clases;

public class Tips {

    private String tip_texto;

    public Tips(String tip_texto) {
        this.tip_texto = tip_texto;
    }

    public String getTip_texto() {
        return tip_texto;
    }
}
