/*
 * Shows a menu of three buttons, each opening its own activity through an explicit Intent.
 * onCreateView inflates the layout, looks the buttons up by id, gives each its own click listener
 * and returns the view.
 */
package Fragments;

import Activities.BuzonAcosoActivity;
import Activities.BuzonRiesgoActivity;
import Activities.BuzonViolenciaActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import mx.belvarex.R;

public class BuzonFragment extends Fragment {

    private Button button_acoso;
    private Button button_riesgo;
    private Button button_violencia;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself, so the inflater must not attach it as well.
        View v = inflater.inflate(R.layout.fragment_buzon,container,false);

        button_acoso = v.findViewById(R.id.button_acoso);
        button_riesgo = v.findViewById(R.id.button_riesgo);
        button_violencia = v.findViewById(R.id.button_violencia);

        button_acoso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is the host activity and serves as the Intent's context. The
                // target is named by class only and no extras are added, so the opened screen gets
                // nothing from this fragment. The other two listeners follow the same pattern.
                Intent detalle = new Intent(getActivity(), BuzonAcosoActivity.class);
                startActivity(detalle);
            }
        });

        button_riesgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detalle = new Intent(getActivity(), BuzonRiesgoActivity.class);
                startActivity(detalle);
            }
        });

        button_violencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detalle = new Intent(getActivity(), BuzonViolenciaActivity.class);
                startActivity(detalle);
            }
        });

        return v;
    }
}
