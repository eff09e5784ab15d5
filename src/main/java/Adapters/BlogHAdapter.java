/*
 * Renders blog titles as compact home-screen rows, with one special entry whose title is the
 * marker "vermas" shown as a "Ver más" link. Every row's tap is gated by a shared Permiso object.
 * When its permiso flag is set, the tap opens either the full blog list (marker row) or a single
 * blog's detail screen; otherwise an alert shows the Permiso's message. The flag is read at tap
 * time, not at bind time, so changes the owner makes to that object affect later taps on rows
 * already shown.
 */
package Adapters;

import Activities.BlogActivity;
import Activities.VistaBlogActivity;

import Clases.Blogs;
import Clases.Permiso;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mx.belvarex.R;

public class BlogHAdapter extends RecyclerView.Adapter<BlogHAdapter.ViewHolder> {

    public ArrayList<Blogs> blogs;
    public Context contextBlog;
    /**
     * Shared with the owner; its permiso flag and mensaje text decide what every tap does.
     */
    Permiso permiso;

    /**
     * Takes a raw ArrayList, so element types are unchecked here; a non-Blogs element would only
     * fail when read in onBindViewHolder.
     */
    public BlogHAdapter(ArrayList blogs, Context context, Permiso permiso) {
        this.blogs = blogs;
        contextBlog = context;
        this.permiso = permiso;
    }

    @NonNull
    @Override

    public BlogHAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //ASIGNACION A LA VISTA DEL ITEM
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_blog_home, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Builds a one-button dialog on contextBlog. The button's handler is empty, so pressing it
     * just dismisses the dialog.
     */
    private void showAlertPermiso(String mensaje) {

        AlertDialog.Builder alerDialog = new AlertDialog.Builder(contextBlog);
        alerDialog.setIcon(R.drawable.logopgo);
        alerDialog.setTitle("Permisos");
        alerDialog.setMessage(mensaje);
        alerDialog.setNeutralButton("Entendido", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alerDialog.show();

    }


    @Override
    public void onBindViewHolder(@NonNull BlogHAdapter.ViewHolder holder, int position) {

        final Blogs currentBlog = blogs.get(position);

        String tituloBlogs = "";
        String contenidoBlog;

        tituloBlogs = currentBlog.getTitulo_blog();

        // Titles over 100 characters keep their first 100 plus "...", so a 120-character title
        // displays as 103 characters. A null title throws here, before the marker check.
        if (tituloBlogs.length() > 100) {
            contenidoBlog = tituloBlogs.substring(0, 100) + "...";
        } else {
            contenidoBlog = tituloBlogs;
        }

        // The marker entry shows fixed text aligned to the text end, and its stored title is never
        // displayed.
        if (currentBlog.getTitulo_blog().equals("vermas")) {
            holder.blogtext.setText("Ver más");
            holder.blogtext.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

            holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Checked inside the click, so a permission granted or revoked after binding
                    // takes effect on the next tap.
                    if (permiso.permiso) {
                        Intent intent = new Intent(contextBlog.getApplicationContext(), BlogActivity.class);

                        contextBlog.startActivity(intent);
                    } else {
                        showAlertPermiso(permiso.mensaje);
                    }

                }
            });

        } else {
            // The alignment is reset because a recycled holder that last showed the marker row
            // would otherwise keep end alignment.
            holder.blogtext.setText(contenidoBlog);
            holder.blogtext.setTextAlignment(View.TEXT_ALIGNMENT_INHERIT);

            holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (permiso.permiso) {
                        // The extras carry the blog's full fields, not the shortened title shown
                        // in the row.
                        Intent intent = new Intent(contextBlog.getApplicationContext(), VistaBlogActivity.class);

                        intent.putExtra("fecha_blog", currentBlog.getFecha_blog());
                        intent.putExtra("titulo_blog", currentBlog.getTitulo_blog());
                        intent.putExtra("descripcion_corta_blog", currentBlog.getDescripcion_corta_blog());
                        intent.putExtra("descripcion", currentBlog.getDescripcion_blog());
                        intent.putExtra("imagen_blog", currentBlog.getImagen_blog());

                        contextBlog.startActivity(intent);
                    } else {
                        showAlertPermiso(permiso.mensaje);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return blogs.size();
    }

    /**
     * Holds the row's text view and the clickable container that receives both kinds of tap
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView blogtext;
        public ConstraintLayout constraintLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            blogtext = itemView.findViewById(R.id.blogtext);
            constraintLayout = itemView.findViewById(R.id.constraintLayout);

        }
    }
}
