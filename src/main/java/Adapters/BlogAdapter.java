/*
 * Binds a list of Blogs into item_blog rows for a RecyclerView, showing the date, the title, an
 * image loaded by Picasso and a description cut to 100 characters. Tapping a row's container opens
 * VistaBlogActivity with the blog's fields as extras, including the full description, which the
 * row itself never shows. The adapter keeps the caller's list reference rather than a copy.
 */
package Adapters;

import Activities.VistaBlogActivity;

import Clases.Blogs;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import mx.belvarex.R;

public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.ViewHolder>{
    /**
     * Supplied by the owner and used both for Picasso loads and for starting the detail activity
     * on click.
     */
    Context contextBlog;

    private ArrayList<Blogs> blogs;
    public BlogAdapter(ArrayList<Blogs> blogs, Context contextBlog) {
        this.contextBlog = contextBlog;
        this.blogs = blogs;
    }

    @NonNull
    @Override
    public BlogAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //ASIGNACION A LA VISTA DEL ITEM
        View view  = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_blog, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BlogAdapter.ViewHolder holder, final int position) {
        final Blogs currentBlog = blogs.get(position);

        holder.fecha_blog.setText(currentBlog.getFecha_blog());
        holder.titulo_blog.setText(currentBlog.getTitulo_blog());

        String descripcion_corta;

        // Descriptions longer than 100 characters keep their first 100 plus "...", so a
        // 140-character text shows as 103 characters. A description of 100 or fewer characters is
        // shown whole, and a null one throws here.
        if (currentBlog.getDescripcion_corta_blog().length() > 100){
            descripcion_corta = currentBlog.getDescripcion_corta_blog().substring(0,100) + "...";
        }else {
            descripcion_corta = currentBlog.getDescripcion_corta_blog();
        }

        holder.descripcion_corta_blog.setText(descripcion_corta);
        // Picasso loads the image asynchronously into the holder's ImageView, which may be a
        // recycled view from another row.
        Picasso.with(contextBlog.getApplicationContext()).load(currentBlog.getImagen_blog()).into(holder.imagen_blog);

        // The listener captures this position's currentBlog; rebinding a recycled holder replaces
        // the listener, so taps always match the shown row.
        holder.contendor_item_blog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context only resolves the target class; the activity itself is
                // started through contextBlog.
                Intent intent = new Intent(contextBlog.getApplicationContext(), VistaBlogActivity.class);

                intent.putExtra("fecha_blog", currentBlog.getFecha_blog());
                intent.putExtra("titulo_blog", currentBlog.getTitulo_blog());
                intent.putExtra("descripcion_corta_blog", currentBlog.getDescripcion_corta_blog());
                intent.putExtra("descripcion", currentBlog.getDescripcion_blog());
                intent.putExtra("imagen_blog", currentBlog.getImagen_blog());

                contextBlog.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return blogs.size();
    }

    /**
     * Looks up the row's views once, so each bind can reuse them without calling findViewById
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView fecha_blog, titulo_blog, descripcion_corta_blog;
        public LinearLayout contendor_item_blog;
        public ImageView imagen_blog;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titulo_blog = itemView.findViewById(R.id.titulo_blog);
            descripcion_corta_blog = itemView.findViewById(R.id.descripcion_corta_blog);
            fecha_blog = itemView.findViewById(R.id.fecha_blog);
            contendor_item_blog = itemView.findViewById(R.id.contendor_item_blog);
            imagen_blog = itemView.findViewById(R.id.imagen_blog);

        }
    }
}
