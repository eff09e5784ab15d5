/*
 * Shows course quiz questions, each with radio buttons labeled from that question's option list,
 * and collects the chosen option's text per question. onBindViewHolder labels the buttons and
 * hides any whose option is "-". The RadioGroup listener finds the checked button, reads its label
 * and stores it with the question id in respuestas_cursos, replacing an earlier answer.
 * getCheckedItems returns that list. Per-position view types keep each holder tied to one
 * question.
 */
package Adapters;

import Clases.CursosPreguntas;
import Clases.RespuestasCursos;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mx.belvarex.R;

public class PreguntasCursosAdapter extends RecyclerView.Adapter<PreguntasCursosAdapter.ViewHolder> {

    public ArrayList<CursosPreguntas> preguntas_cursos;
    /**
     * Public and returned as-is by getCheckedItems, so callers see and share the live list the
     * listeners edit.
     */
    public ArrayList<RespuestasCursos> respuestas_cursos = new ArrayList<>();
    public Context context;

    public PreguntasCursosAdapter(ArrayList<CursosPreguntas> preguntas_cursos, Context context){
        this.preguntas_cursos = preguntas_cursos;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView titulo_pregunta_curso;
        public RadioGroup pregunta_curso_radio_g;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            titulo_pregunta_curso= itemView.findViewById(R.id.titulo_pregunta_curso);
            pregunta_curso_radio_g = itemView.findViewById(R.id.pregunta_curso_radio_g);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pregunta_curso,parent,false);

        return new PreguntasCursosAdapter.ViewHolder(view);
    }

    public ArrayList<RespuestasCursos> getCheckedItems() {
        return respuestas_cursos;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final CursosPreguntas currentPregunta = preguntas_cursos.get(position);
        holder.titulo_pregunta_curso.setText(currentPregunta.getQuestion());
        RadioButton radioB = null;

        // Option i labels the group's i-th child, so the row layout needs at least as many radio
        // buttons as the question has options. An option of exactly "-" hides its button, which
        // lets questions with fewer real choices use the same row.
        for(int i = 0; i < currentPregunta.getPreguntas().size();i++){
            radioB = (RadioButton) holder.pregunta_curso_radio_g.getChildAt(i);
            // Logs the question text once per option, under the tag question_name.
            Log.i("question_name", currentPregunta.getQuestion());
            if (currentPregunta.getPreguntas().get(i).equals("-")) {
                radioB.setVisibility(View.GONE);
            }

            radioB.setText(currentPregunta.getPreguntas().get(i));

        }

        holder.pregunta_curso_radio_g.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Turns the checked id into the index of the child holding that button.
                // radioButton2 to radioButton5 map to 1 to 4, and any other id, such as
                // radioButton1, falls through to index 0.
                int position = 0;
                switch (i) {
                    case R.id.radioButton2:
                        position = 1;
                        break;
                    case R.id.radioButton3:
                        position = 2;
                        break;
                    case R.id.radioButton4:
                        position = 3;
                        break;
                    case R.id.radioButton5:
                        position = 4;
                        break;
                }
                // findViewById on that child returns the child itself when its id matches, giving
                // the checked button.
                RadioButton radioB = radioGroup.getChildAt(position).findViewById(i);
                // The stored answer is the visible option text, not an index. Checking the third
                // button of a question with options A, B and C stores "C".
                String respuesta = radioB.getText().toString();

                // Removes the last stored answer with this question id, so each question keeps one
                // entry and a changed answer moves to the end of the list.
                if(respuestas_cursos.size() > 0){
                    int position_respuesta = -1;

                    for(int j= 0; j < respuestas_cursos.size();j++){
                        if (respuestas_cursos.get(j).getQuestion_id().equals(currentPregunta.getQuestion_id()))
                            position_respuesta = j;
                    }

                    if(position_respuesta >= 0)
                        respuestas_cursos.remove(position_respuesta);
                }

                respuestas_cursos.add(new RespuestasCursos(respuesta,currentPregunta.getQuestion_id()));

            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps hidden buttons and checked states with their own
        // question when rows are recycled.
        return position;
    }

    @Override
    public int getItemCount() {
        return preguntas_cursos.size();
    }
}
