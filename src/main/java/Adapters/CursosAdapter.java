/*
 * Lists courses in item_curso rows showing an image, the title, the user's score against the
 * course total, and the minimum score needed. A course whose enable value does not parse as true
 * shows an unavailable notice in place of its start button. The start button opens
 * DetailsCursoActivity with every course field from the Cursos getters as extras.
 */
package Adapters;

import Activities.DetailsCursoActivity;

import Clases.Cursos;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import mx.belvarex.R;

public class CursosAdapter extends RecyclerView.Adapter<CursosAdapter.ViewHolder> {

    public Context context;
    public ArrayList<Cursos> cursos;

    public CursosAdapter(Context context, ArrayList<Cursos> cursos) {
        this.context = context;
        this.cursos = cursos;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        //Aqui se llama a la vista
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_curso,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final Cursos currentCurso = cursos.get(position);

        //ASIGNAR DATOS
        Picasso.with(context.getApplicationContext()).load(currentCurso.getPicture_url()).into(holder.imagen_curso);

        holder.name_curso.setText(currentCurso.getTitle());
        // Values are concatenated as given, so a user score of 30 on a 100-point course reads
        // "Puntos: 30 de 100".
        holder.score_curso.setText("Puntos: " + currentCurso.getScore_user() + " de " + currentCurso.getScore_curse());
        holder.puntos_necesarios.setText("Puntos necesarios: " + currentCurso.getMinimum_score());
        // Notice hidden and button shown on every bind because holders are recycled; the
        // disabled-course branch below turns both around.
        holder.curso_nodisponible_text.setVisibility(View.GONE);
        holder.realizar_curso.setVisibility(View.VISIBLE);

        // The listener is attached even for disabled courses, but the check below hides the button
        // for them, so it cannot be pressed.
        holder.realizar_curso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context.getApplicationContext(), DetailsCursoActivity.class);

                intent.putExtra("picture_url", currentCurso.getPicture_url());
                intent.putExtra("title", currentCurso.getTitle());
                intent.putExtra("description", currentCurso.getDescription());
                intent.putExtra("video_url", currentCurso.getVideo_url());
                // Extras take the types the Cursos getters return, so the detail screen has to
                // read each key with the matching getter type.
                intent.putExtra("score_curse", currentCurso.getScore_curse());
                intent.putExtra("minimum_score", currentCurso.getMinimum_score());
                intent.putExtra("score_user", currentCurso.getScore_user());
                intent.putExtra("status", currentCurso.getStatus());
                intent.putExtra("questions", currentCurso.getQuestions());
                intent.putExtra("curse_id", currentCurso.getCurse_id());

                context.startActivity(intent);
            }
        });

        // Boolean.parseBoolean returns true only for "true", ignoring case, so null, "1" or any
        // other text marks the course unavailable.
        if (!Boolean.parseBoolean( currentCurso.getEnable() ) ) {
            holder.curso_nodisponible_text.setVisibility(View.VISIBLE);
            holder.realizar_curso.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return cursos.size();
    }

    //CLASE PARA AGREGAR LAS VISTAS
    public class ViewHolder  extends RecyclerView.ViewHolder {
        /**
         * These views are found once per holder and reused across binds, which is why visibility
         * is reset on every bind.
         */
        public TextView name_curso, score_curso, puntos_necesarios, curso_nodisponible_text;
        public Button realizar_curso;
        public ImageView imagen_curso;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            curso_nodisponible_text = itemView.findViewById(R.id.curso_nodisponible_text);
            name_curso = itemView.findViewById(R.id.name_curso);
            score_curso = itemView.findViewById(R.id.score_curso);
            realizar_curso = itemView.findViewById(R.id.realizar_curso);
            imagen_curso = itemView.findViewById(R.id.imagen_curso);
            puntos_necesarios = itemView.findViewById(R.id.puntos_necesarios);



        }
    }
}
