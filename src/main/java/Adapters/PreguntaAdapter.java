/*
 * Shows yes/no survey questions as item_pregunta_sino rows and records the user's answers. Each
 * row's RadioGroup listener turns the checked button into "Y" or "N". It stores the answer as a
 * Respuestas entry in respuestas, replacing any earlier answer to the same question. Callers read
 * the collected answers through getCheckedItems. Every position is its own view type, so a holder
 * is only ever reused for the same question.
 */
package Adapters;

import Activities.VistaEncuestaActivity;

import Clases.Respuestas;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mx.belvarex.R;

public class PreguntaAdapter extends RecyclerView.Adapter<PreguntaAdapter.ViewHolder> {

    private ArrayList<VistaEncuestaActivity.PreguntasSiNo> preguntas;
    private Context context;

    /**
     * Returns the same list the listeners modify, not a copy, so it holds every answer given up to
     * the moment it is read.
     */
    public ArrayList<Respuestas> getCheckedItems() {
        return respuestas;
    }

    public ArrayList<Respuestas> respuestas = new ArrayList<>();

    public PreguntaAdapter(Context context,ArrayList<VistaEncuestaActivity.PreguntasSiNo> preguntas){
        this.context = context;
        this.preguntas = preguntas;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView pregunta;
        public RadioGroup radio_group;
        public SharedPreferences prefs;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            pregunta = itemView.findViewById(R.id.pregunta);
            radio_group = itemView.findViewById(R.id.radio_group_pregunta);
            prefs = context.getSharedPreferences("logged",Context.MODE_PRIVATE);


        }
    }

    @Override
    public int getItemViewType(int position) {
        // With the view type equal to the position, RecyclerView only recycles a holder back into
        // that position. A checked radio button therefore cannot reappear under a different
        // question.
        return position;
    }

    @NonNull
    @Override
    public PreguntaAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pregunta_sino,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PreguntaAdapter.ViewHolder holder, int position) {
        final VistaEncuestaActivity.PreguntasSiNo currentPregunta =  preguntas.get(position);

        holder.pregunta.setText(currentPregunta.getQuestion());

        holder.radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                String respuesta = "";

                // Any id other than the two answer buttons, including the -1 a cleared group
                // reports, records an empty answer.
                switch(i){case R.id.respuestaA:
                    respuesta = "Y";
                    break;
                case R.id.respuestaB:
                    respuesta = "N";
                    break;
                    default:
                        respuesta = "";
                        break;
                }

                // Finds the last stored answer with this question id and removes it before the new
                // one is appended. Changing an answer from Y to N therefore leaves one entry for
                // the question, now at the end of the list.
                if(respuestas.size() > 0){
                    int position = -1;
                    for(int j =0; j< respuestas.size();j++){
                        if(respuestas.get(j).getId_question().equals(currentPregunta.getId_question()))
                            position = j;
                    }

                    if(position >= 0)
                        respuestas.remove(position);
                }

                // Each entry carries the survey id, question id, answer and section of the
                // question bound to this row.
                respuestas.add(new Respuestas(currentPregunta.getId_survey(),currentPregunta.getId_question(),respuesta, currentPregunta.getSection()));
            }
        });

    }

    @Override
    public int getItemCount() {
        return preguntas.size();
    }

}
