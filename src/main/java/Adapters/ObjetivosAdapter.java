/*
 * Shows a list of goals as item_objetivo rows with title, points and deadline, and opens
 * ObjetivosDetalleActivity when a row's button is pressed. The adapter holds the caller's list and
 * context. onBindViewHolder fills each row from the entry at its position. It then wires the
 * button to start the detail screen, sending each field of that entry as an Intent extra.
 */
package Adapters;

import Activities.ObjetivosDetalleActivity;

import Clases.Objetivos;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mx.belvarex.R;

public class ObjetivosAdapter extends RecyclerView.Adapter<ObjetivosAdapter.ViewHolder> {

    /**
     * Public and held by reference, so callers may change the list directly; the adapter must be
     * notified afterwards for rows to refresh.
     */
    public ArrayList<Objetivos> objetivos;
    public Context context;
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView titulo_objetivo, puntos_objetivo, puntos_obtenidos,fecha_objetivo, estatus_objetivo;
        public Button ver_objetivo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            titulo_objetivo = itemView.findViewById(R.id.titulo_objetivo);
            puntos_objetivo= itemView.findViewById(R.id.puntos_objetivo);
            fecha_objetivo = itemView.findViewById(R.id.fecha_objetivo);
            ver_objetivo = itemView.findViewById(R.id.ver_objetivo);
        }
    }

    public ObjetivosAdapter(Context context, ArrayList<Objetivos> objetivos) {
        this.context = context;
        this.objetivos = objetivos;
    }

    @NonNull
    @Override
    public ObjetivosAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_objetivo,parent,false);

        return new ObjetivosAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Objetivos currentObjetivo = objetivos.get(position);

        holder.titulo_objetivo.setText(currentObjetivo.getTitle());
        // Html.fromHtml renders the value in bold after a plain label. For a score of 50 the row
        // reads "Puntos: " followed by a bold 50, and the deadline line follows the same pattern.
        holder.puntos_objetivo.setText(Html.fromHtml("Puntos: <b>"+currentObjetivo.getScore()+"</b>"));
        holder.fecha_objetivo.setText(Html.fromHtml("Fecha límite: <b>"+currentObjetivo.getLimit_date()+"</b>"));

        // The listener is replaced on every bind, so a recycled row's button always refers to the
        // goal now shown.
        holder.ver_objetivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The Intent's component is built from the application context, while the activity
                // is started from the stored context.
                Intent intent = new Intent(context.getApplicationContext(), ObjetivosDetalleActivity.class);
                // Extras are read from the entry at tap time. They include score_user, validation,
                // status and status_id, which the row itself does not display.
                intent.putExtra("goal_id", currentObjetivo.getGoal_id());
                intent.putExtra("score_user", currentObjetivo.getScore_user());
                intent.putExtra("validation",currentObjetivo.getValidation());
                intent.putExtra("score", currentObjetivo.getScore());
                intent.putExtra("title", currentObjetivo.getTitle());
                intent.putExtra("description", currentObjetivo.getDescription());
                intent.putExtra("created_at", currentObjetivo.getCreated_at());
                intent.putExtra("supervisor", currentObjetivo.getSupervisor());
                intent.putExtra("status", currentObjetivo.getStatus());
                intent.putExtra("status_id", currentObjetivo.getStatus_id());
                intent.putExtra("limit_date", currentObjetivo.getLimit_date());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return objetivos.size();
    }
}
