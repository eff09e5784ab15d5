/*
 * Holds one blog entry as five strings: a title, a short and a full description, a date and an
 * image reference. All five are set once by the constructor and exposed both as public fields and
 * through getters.
 */
package Clases;

public class Blogs {

    public String titulo_blog;
    public String descripcion_corta_blog;
    public String descripcion_blog;
    public String fecha_blog;
    public String imagen_blog;

    /**
     * Arguments follow the field order, and the date is kept as text, not parsed.
     */
    public Blogs(String titulo_blog, String descripcion_corta_blog, String descripcion_blog, String fecha_blog, String imagen_blog) {
        this.titulo_blog = titulo_blog;
        this.descripcion_corta_blog = descripcion_corta_blog;
        this.descripcion_blog = descripcion_blog;
        this.fecha_blog = fecha_blog;
        this.imagen_blog = imagen_blog;
    }

    public String getTitulo_blog() {
        return titulo_blog;
    }

    public String getDescripcion_corta_blog() {
        return descripcion_corta_blog;
    }

    public String getDescripcion_blog() {
        return descripcion_blog;
    }

    public String getFecha_blog() {
        return fecha_blog;
    }

    public String getImagen_blog() {
        return imagen_blog;
    }
}
