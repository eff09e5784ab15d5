/*
 * Shows surveys from EncuestaFragment as rows with a name and a colored status label, and routes
 * taps to one of two screens. A survey id of -1 marks a help entry that opens
 * EncuestaAyudaActivity with its date; any other id opens VistaEncuestaActivity with the id and
 * name. Both id and status are strings parsed as integers, so a non-numeric value throws
 * NumberFormatException.
 */
package Adapters;

import Activities.VistaEncuestaActivity;

import Fragments.EncuestaFragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mx.belvarex.EncuestaAyudaActivity;
import mx.belvarex.R;

public class EncuestasAdapter extends RecyclerView.Adapter<EncuestasAdapter.ViewHolder> {

    private Context context;
    ArrayList<EncuestaFragment.Encuestas> encuestas;

    public EncuestasAdapter(Context context, ArrayList<EncuestaFragment.Encuestas> encuestas) {
        this.context = context;
        this.encuestas = encuestas;
    }

    @NonNull
    @Override
    public EncuestasAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_encuesta, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull EncuestasAdapter.ViewHolder holder, int position) {
        final EncuestaFragment.Encuestas currentEncuesta = encuestas.get(position);

        holder.titulo_notificacion.setText(currentEncuesta.getName_survey());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id is parsed only when tapped, so a non-numeric id fails at tap time rather
                // than at bind time.
                if (Integer.parseInt(currentEncuesta.getId_survey()) == -1) {
                    Intent intent = new Intent(context.getApplicationContext(), EncuestaAyudaActivity.class);

                    intent.putExtra("date_survey", currentEncuesta.getDateAdd());
                    context.startActivity(intent);

                } else {
                    Intent intent = new Intent(context.getApplicationContext(), VistaEncuestaActivity.class);

                    intent.putExtra("id_survey", currentEncuesta.getId_survey());
                    intent.putExtra("name_survey", currentEncuesta.getName_survey());
                    context.startActivity(intent);

                }

            }
        });

        // A status of 1 means a new survey and -1 means results are ready; both get the first
        // color. Any other number, such as 0 or 2, counts as unfinished and gets the second color.
        // Every branch sets both the text and the color, so a recycled holder keeps nothing from
        // its previous row.
        if (Integer.parseInt(currentEncuesta.getStatus()) == 1) {
            holder.estatus_encuesta.setText("Nueva encuesta");
            holder.estatus_encuesta.setTextColor(Color.parseColor("#4CAF50"));
        } else if (Integer.parseInt(currentEncuesta.getStatus()) == -1) {
            holder.estatus_encuesta.setText("Ver resultados");
            holder.estatus_encuesta.setTextColor(Color.parseColor("#4CAF50"));
        } else {
            holder.estatus_encuesta.setText("Inconclusa");
            holder.estatus_encuesta.setTextColor(Color.parseColor("#F44336"));
        }
    }

    @Override
    public int getItemCount() {
        return encuestas.size();
    }

    /**
     * Caches the title and status text views for each row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titulo_notificacion, estatus_encuesta;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titulo_notificacion = itemView.findViewById(R.id.titulo_notificacion);
            estatus_encuesta = itemView.findViewById(R.id.estatus_encuesta);

        }
    }
}
