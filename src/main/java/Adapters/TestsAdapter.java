/*
 * Lists tests as cards showing a name, a score and a picture fetched by URL, and opens
 * VistaTestActivity for the card whose button is pressed. onBindViewHolder fills the holder's
 * views and sets a click listener that copies all five fields of the Tests item into string
 * extras.
 */
package Adapters;

import Activities.VistaTestActivity;

import Clases.Tests;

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

public class TestsAdapter extends RecyclerView.Adapter<TestsAdapter.ViewHolder> {

    public ArrayList<Tests> tests;
    public Context context;

    public TestsAdapter(ArrayList<Tests> tests, Context contexto) {
        this.tests = tests;
        this.context = contexto;
    }

    @NonNull
    @Override
    public TestsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test, parent, false);
        return new TestsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Tests currentTest = tests.get(position);

        // The score is a string shown after a prefix, so a score of "20" displays as "Puntos: 20".
        holder.score_test.setText("Puntos: " + currentTest.getScore());
        holder.name_test.setText(currentTest.getName());
        // Picasso loads the image asynchronously from the test's URL, so the picture may appear
        // after binding has returned.
        Picasso.with(context.getApplicationContext()).load(currentTest.getUrl()).into(holder.imagen_test);

        // Replaced on each bind and closed over currentTest, so a reused card opens the test it
        // currently shows.
        holder.realizar_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intento = new Intent(context.getApplicationContext(), VistaTestActivity.class);
                intento.putExtra("id_test", currentTest.getId());
                intento.putExtra("imagen_test", currentTest.getUrl());
                intento.putExtra("titulo_test", currentTest.getName());
                intento.putExtra("puntos_test", currentTest.getScore());
                intento.putExtra("descripcion_test", currentTest.getDescription());
                context.startActivity(intento);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tests.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView score_test, name_test, description_test;
        public ImageView imagen_test;
        public Button realizar_test;

        /**
         * Finds the score, name, button and image views once for each inflated card, using the
         * layout's curso ids.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            score_test = itemView.findViewById(R.id.score_curso);
            name_test = itemView.findViewById(R.id.name_curso);
            realizar_test = itemView.findViewById(R.id.realizar_curso);
            imagen_test = itemView.findViewById(R.id.imagen_curso);
        }
    }
}
