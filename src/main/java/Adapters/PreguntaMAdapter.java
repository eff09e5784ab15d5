/*
 * Shows survey questions answered on a five-step frequency scale as item_pregunta_multiple rows
 * and records the chosen label for each question. Each row's RadioGroup listener maps the checked
 * button to its label and stores it as a Respuestas entry in respuestas, replacing any earlier
 * answer to the same question. Callers collect the answers through getCheckedItems. Every position
 * is its own view type, so a holder stays with one question.
 */
package Adapters;

import Activities.VistaEncuestaActivity;

import Clases.Respuestas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mx.belvarex.R;

public class PreguntaMAdapter extends RecyclerView.Adapter<PreguntaMAdapter.ViewHolder> {

    private ArrayList<VistaEncuestaActivity.PreguntasSiNo> preguntas;
    /**
     * Private, so answers only change through the row listeners; getCheckedItems hands out this
     * same list rather than a copy.
     */
    private ArrayList<Respuestas> respuestas = new ArrayList<>();
    private Context context;

    public ArrayList<Respuestas> getCheckedItems() {
        return respuestas;
    }

    public PreguntaMAdapter(Context context, ArrayList<VistaEncuestaActivity.PreguntasSiNo> preguntas){
        this.context = context;
        this.preguntas = preguntas;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView pregunta;
        public RadioGroup radio_group;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            pregunta = itemView.findViewById(R.id.pregunta);
            radio_group = itemView.findViewById(R.id.radio_group_pregunta);


        }
    }

    @Override
    public int getItemViewType(int position) {
        // With the view type equal to the position, a holder is only recycled into the same
        // position. A checked option therefore never shows under another question.
        return position;
    }

    @NonNull
    @Override
    public PreguntaMAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pregunta_multiple,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PreguntaMAdapter.ViewHolder holder, int position) {
        final VistaEncuestaActivity.PreguntasSiNo currentPregunta =  preguntas.get(position);

        holder.pregunta.setText(currentPregunta.getQuestion());

        holder.radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                String respuesta = "";

                // The stored value is the label text: checking casisiempre stores "Casi siempre".
                // Any other id, such as the -1 of a cleared group, stores an empty string.
                switch(i){case R.id.siempre:
                        respuesta = "Siempre";
                        break;
                    case R.id.casisiempre:
                        respuesta = "Casi siempre";
                        break;
                    case R.id.algunasveces:
                        respuesta = "Algunas veces";
                        break;
                    case R.id.casinunca:
                        respuesta = "Casi nunca";
                        break;
                    case R.id.nunca:
                        respuesta = "Nunca";
                        break;
                    default:
                        respuesta = "";
                }

                // Removes the last stored answer with the same question id, so switching from
                // Siempre to Nunca leaves a single entry for that question, appended at the end.
                if(respuestas.size() > 0){
                    int position = -1;
                    for(int j =0; j< respuestas.size();j++){
                        if(respuestas.get(j).getId_question().equals(currentPregunta.getId_question()))
                            position = j;
                    }

                    if(position >= 0)
                        respuestas.remove(position);
                }

                // Each entry carries the survey id, question id, label and section of the question
                // bound to this row.
                respuestas.add(new Respuestas(currentPregunta.getId_survey(),currentPregunta.getId_question(),respuesta, currentPregunta.getSection()));
            }
        });

    }

    @Override
    public int getItemCount() {
        return preguntas.size();
    }

}
