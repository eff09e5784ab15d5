/*
 * Shows test questions with radio-button options and records each answer as the number of the
 * chosen button. Binding labels the group's children with the question's options in order. The
 * RadioGroup listener maps the checked id to "1" to "5" and stores it with the question id in
 * respuestas_test, replacing an earlier answer to the same question. Callers collect the answers
 * through getCheckedItems, and per-position view types keep each holder tied to one question.
 */
package Adapters;

import Activities.PreguntasTestModel;

import Clases.RespuestasTest;

import android.content.Context;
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

public class PreguntasTestAdapter extends RecyclerView.Adapter<PreguntasTestAdapter.ViewHolder> {

    public ArrayList<PreguntasTestModel> preguntas_test;
    public ArrayList<RespuestasTest> respuestas_test = new ArrayList<>();
    public Context context;

    public PreguntasTestAdapter(Context context, ArrayList<PreguntasTestModel> preguntas_test){
        this.context = context;
        this.preguntas_test = preguntas_test;
    }

    /**
     * Returns the live list the listeners modify, not a copy.
     */
    public ArrayList<RespuestasTest> getCheckedItems() {
        return respuestas_test;
    }

    public class ViewHolder  extends RecyclerView.ViewHolder{
        public TextView titulo_pregunta_test;
        public RadioGroup pregunta_test_radio_g;

        public ViewHolder(View itemView) {
            super(itemView);

            // The item_pregunta_test layout uses the same view ids as the course question row, so
            // these lookups find its title and radio group.
            titulo_pregunta_test= itemView.findViewById(R.id.titulo_pregunta_curso);
            pregunta_test_radio_g = itemView.findViewById(R.id.pregunta_curso_radio_g);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pregunta_test,parent,false);

        return new PreguntasTestAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PreguntasTestModel currentPregunta = preguntas_test.get(position);
        holder.titulo_pregunta_test.setText(currentPregunta.getQuestion());
        RadioButton radioB = null;

        // Option i goes to child i, so the layout needs at least as many radio buttons as options.
        // Buttons past the last option keep the text they have in the layout.
        for(int i = 0; i < currentPregunta.getPreguntas().size();i++){
            radioB = (RadioButton) holder.pregunta_test_radio_g.getChildAt(i);
            radioB.setText(currentPregunta.getPreguntas().get(i));

        }

        holder.pregunta_test_radio_g.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                String respuesta = "";

                    // The answer is the button's ordinal, not its label: choosing the third button
                    // stores "3" whatever text it shows. Ids outside the five buttons, such as the
                    // -1 of a cleared group, store "".
                    switch (i) {
                        case R.id.radioButton1:
                            respuesta = "1";
                            break;
                        case R.id.radioButton2:
                            respuesta = "2";
                            break;
                        case R.id.radioButton3:
                            respuesta = "3";
                            break;
                        case R.id.radioButton4:
                            respuesta = "4";
                            break;
                        case R.id.radioButton5:
                            respuesta = "5";
                            break;
                        default:
                            respuesta = "";
                    }

                // Matches stored answers by getTest_id against the question's getId and removes
                // the last match. The new answer then goes to the end, so one entry per question
                // remains.
                if(respuestas_test.size() > 0){
                    int position_respuesta = -1;

                    for(int j= 0; j < respuestas_test.size();j++){
                        if (respuestas_test.get(j).getTest_id().equals(currentPregunta.getId()))
                            position_respuesta = j;
                    }

                    if(position_respuesta >= 0)
                        respuestas_test.remove(position_respuesta);
                }

                respuestas_test.add(new RespuestasTest(respuesta,currentPregunta.getId()));

            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // With the view type equal to the position, a holder is only recycled into its own
        // question, keeping checked buttons from moving between questions.
        return position;
    }

    @Override
    public int getItemCount() {
        return preguntas_test.size();
    }
}
