/*
 * Carries a permission flag and a message, which default to false and null.
 */
package Clases;

public class Permiso {
    public String mensaje;
    public boolean permiso;
}
