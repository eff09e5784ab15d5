package Clases;

/**
 * One support phone: its name, its number and the view it is called from (sent as "view").
 */
public class LlamadasModel {

    private String name;
    private String phone;
    private String origen;

    public LlamadasModel(String name, String phone, String origen) {
        this.name = name;
        this.phone = phone;
        this.origen = origen;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getOrigen() {
        return origen;
    }
}
