/*
 * Shows summary cards as item_resumen rows with a shortened title and content, and opens a detail
 * screen on tap. onBindViewHolder reads the entry at the row's position, trims both texts for
 * display and sets a click listener that switches on the entry's entity id. Only "comunicado"
 * entries start ComunicadosActivity, passing the full title, content and date.
 */
package Adapters;

import Activities.ComunicadosActivity;

import Fragments.InicioFragment;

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

public class ResumenAdapter extends RecyclerView.Adapter<ResumenAdapter.ViewHolder> {

    private ArrayList<InicioFragment.Resumen> resumen;
    private Context context;

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView titulo_resumen, contenido_resumen;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            titulo_resumen = itemView.findViewById(R.id.titulo_resumen);
            contenido_resumen = itemView.findViewById(R.id.contenido_resumen);

        }
    }

    public ResumenAdapter (Context context,ArrayList<InicioFragment.Resumen> resumen){
        this.context = context;
        this.resumen = resumen;
    }

    @NonNull
    @Override
    public ResumenAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resumen,parent,false);

        return new ResumenAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResumenAdapter.ViewHolder holder, int position) {
        final InicioFragment.Resumen currentResumen = resumen.get(position);

        String titulo_resumen_str = currentResumen.getTitulo_resumen();
        String contenido_resumen_str = currentResumen.getContenido_resumen();

        // Titles longer than 19 characters are cut to exactly 19, with no ellipsis; a 25-character
        // title shows its first 19.
        if(titulo_resumen_str.length()> 19) {
            holder.titulo_resumen.setText(titulo_resumen_str.substring(0, 19));
        }
        else{
            holder.titulo_resumen.setText(titulo_resumen_str);
        }

        // Content over 100 characters keeps the first 100 and gets "..." appended, so a
        // 150-character text is shown as 103 characters.
        if(contenido_resumen_str.length() > 100) {
            holder.contenido_resumen.setText(contenido_resumen_str.substring(0, 100) + "...");
        }else{
            holder.contenido_resumen.setText(contenido_resumen_str);
        }

        // The listener is replaced on every bind, so a recycled card always acts on the entry it
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entries with any other entity id match no case, so tapping them does nothing.
                switch (currentResumen.getId_entidad_resumen()){
                    case "comunicado":
                        Intent intent = new Intent(context, ComunicadosActivity.class);
                        // Sends the untrimmed strings from the entry rather than the shortened
                        // text on the card.
                        intent.putExtra("title", currentResumen.getTitulo_resumen());
                        intent.putExtra("description", currentResumen.getContenido_resumen());
                        intent.putExtra("created_at", currentResumen.getDate());
                        context.startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return resumen.size();
    }
}
