/*
 * Shows a list of notifications as item_notificacion rows with a shortened title and body, and
 * opens NotificacionActivity when a row is tapped. The adapter keeps the list and context it was
 * given. onBindViewHolder reads the entry at the row's position, fills the three text views and
 * sets a click listener that passes that entry's full title, description and date as Intent
 * extras.
 */
package Adapters;

import Activities.NotificacionActivity;
import Activities.NotificacionesActivity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mx.belvarex.R;

public class NotificacionesAdapter extends RecyclerView.Adapter<NotificacionesAdapter.ViewHolder> {

    /**
     * Context that both builds and launches the detail Intent inside the click listener.
     */
    Context contextNotificaciones;
    /**
     * Held by reference, so the adapter shows the caller's list; callers must notify the adapter
     * after changing it.
     */
    private ArrayList<NotificacionesActivity.Notificaciones> notificaciones;

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView titulo_notificacion, contenido_notificacion, fecha_notificacion;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            titulo_notificacion = itemView.findViewById(R.id.titulo_notificacion);
            contenido_notificacion = itemView.findViewById(R.id.contenido_notificacion);
            fecha_notificacion = itemView.findViewById(R.id.fecha_notificacion);
        }
    }

    public NotificacionesAdapter(ArrayList<NotificacionesActivity.Notificaciones> notificaciones, Context contextNotificaciones) {
        this.contextNotificaciones = contextNotificaciones;
        this.notificaciones = notificaciones;
    }

    @NonNull
    @Override
    public NotificacionesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notificacion,parent,false);
        return new NotificacionesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificacionesAdapter.ViewHolder holder, int position) {
        // Declared final so the click listener below can capture this entry.
        final NotificacionesActivity.Notificaciones current_notificacion = notificaciones.get(position);

        holder.fecha_notificacion.setText(current_notificacion.getString_fecha());

        String string_desc = current_notificacion.getString_desc();
        String string_titulo = current_notificacion.getString_titulo();


        // Titles longer than 30 characters are cut to their first 29 plus "...". A 40-character
        // title shows characters 0 to 28 and an ellipsis, while a 30-character title shows in
        // full.
        if(string_titulo.length() >30){
            holder.titulo_notificacion.setText(string_titulo.substring(0,29)+"...");
        }else{
            holder.titulo_notificacion.setText(string_titulo);
        }

        // The body works the same way with a 50-character limit, keeping its first 49 characters
        // before the ellipsis.
        if(string_desc.length() >50){
            holder.contenido_notificacion.setText(string_desc.substring(0,49)+"...");
        }else{
            holder.contenido_notificacion.setText(string_desc);
        }

        // The listener is replaced on every bind, so a recycled row always opens the entry it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(contextNotificaciones, NotificacionActivity.class);
                // The extras carry the full strings from the entry, not the shortened text shown
                // in the row.
                intent.putExtra("title", current_notificacion.getString_titulo() );
                intent.putExtra("description", current_notificacion.getString_desc());
                intent.putExtra("created_at", current_notificacion.getString_fecha());
                contextNotificaciones.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return notificaciones.size();
    }
}
