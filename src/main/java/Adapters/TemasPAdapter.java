/*
 * Shows each topic of a list as a tile with a picture and a title, and turns a tap into
 * navigation. The topic's action string is mapped twice: once while binding, to pick the picture,
 * and once inside the click listener, to pick the extras for TestIntermedioActivity. The two
 * mappings number the actions differently, so a number from one must not be reused in the other.
 * The shared Permiso object is checked on every tap, and topics that are not marked as tests open
 * ConveniosActivity instead.
 */
package Adapters;

import Activities.TestIntermedioActivity;

import Clases.Permiso;

import Fragments.InicioFragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mx.belvarex.ConveniosActivity;
import mx.belvarex.R;

public class TemasPAdapter extends RecyclerView.Adapter<TemasPAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes to this list are seen by
     * getItemCount and the next bind.
     */
    private ArrayList<InicioFragment.Temas> temas;
    Context context;
    /**
     * Read on each tap rather than at bind time, so changing its fields changes what the next tap
     * does without rebinding.
     */
    Permiso permiso;

    /**
     * The context builds the permission dialog and starts every activity launched from a tile.
     */
    public TemasPAdapter(Context context, ArrayList<InicioFragment.Temas> temas, Permiso permiso) {
        this.context = context;
        this.temas = temas;
        this.permiso = permiso;
    }

    @NonNull
    @Override
    public TemasPAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tema_principal, parent, false);
        return new TemasPAdapter.ViewHolder(view);
    }

    /**
     * Shows the permission message with a single neutral button whose listener is empty, so the
     * button only closes the dialog through AlertDialog's default dismiss.
     */
    private void showAlertPermiso(String mensaje) {
        new AlertDialog.Builder(context)
                .setIcon(R.drawable.logopgo)
                .setTitle("Permisos")
                .setMessage(mensaje)
                .setNeutralButton("Entendido", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InicioFragment.Temas currentTema = temas.get(position);

        // Maps the topic's action to the image shown for it
        int tipo;
        // Picture numbering is psicologia 0, nutricion 1, desempeno 2, pulso 3, finanzas 4,
        // convenios 5, and anything else -1. For example, "pulso" gives 3, which picks the pulso
        // drawable and the black title below.
        switch (currentTema.getAction()) {
            case ("psicologia"):
                tipo = 0;
                break;
            case ("nutricion"):
                tipo = 1;
                break;
            case ("pulso"):
                tipo = 3;
                break;
            case ("desempeno"):
                tipo = 2;
                break;
            case ("finanzas"):
                tipo = 4;
                break;
            case ("convenios"):
                tipo = 5;
                break;
            default:
                tipo = -1;
                break;
        }

        // Only pulso tiles set the title colour, to black; the others get back the layout's colour.
        // Unknown actions fall through to the placeholder image.
        holder.titulo_tema_principal.setTextColor(holder.color_titulo);
        switch (tipo) {
            case (0): {
                holder.imagen_tema_principal.setImageResource(R.drawable.psicologia);
                break;
            }
            case (1): {
                holder.imagen_tema_principal.setImageResource(R.drawable.nutricion);
                break;
            }
            case (2): {
                holder.imagen_tema_principal.setImageResource(R.drawable.desempeno);
                break;
            }
            case (3): {
                holder.imagen_tema_principal.setImageResource(R.drawable.pulso);
                holder.titulo_tema_principal.setTextColor(Color.BLACK);
                break;
            }
            case (4): {
                holder.imagen_tema_principal.setImageResource(R.drawable.finanzas);
                break;
            }
            case (5): {
                holder.imagen_tema_principal.setImageResource(R.drawable.convenios);
                break;
            }
            default:
                holder.imagen_tema_principal.setImageResource(R.drawable.noimage);
        }

        holder.titulo_tema_principal.setText(currentTema.getTitulo());

        // A new listener replaces the old one on every bind and captures this bind's currentTema,
        // so a recycled tile always acts on the topic it now shows.
        holder.contenedor_tema.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean esTest = false;

                // Checked before any intent is built: without permission the tap only shows the
                // dialog with permiso.mensaje, and nothing is started.
                if (!permiso.permiso) {
                    showAlertPermiso(permiso.mensaje);
                    return;
                }

                Intent intentTest = new Intent(context.getApplicationContext(), TestIntermedioActivity.class);

                int tipo;
                // Click numbering differs from the picture numbering, since here pulso is 1,
                // nutricion 2 and desempeno 3. For example, "nutricion" gives 2, which sends
                // tipo_test "Nutrición" with es_test "0".
                switch (currentTema.getAction()) {
                    case ("psicologia"):
                        tipo = 0;
                        break;
                    case ("nutricion"):
                        tipo = 2;
                        break;
                    case ("pulso"):
                        tipo = 1;
                        break;
                    case ("desempeno"):
                        tipo = 3;
                        break;
                    case ("finanzas"):
                        tipo = 4;
                        break;
                    case ("convenios"):
                        tipo = 5;
                        break;
                    default:
                        tipo = -1;
                        break;
                }

                // es_test is "1" for psicologia, pulso and desempeno and "0" for nutricion and
                // finanzas, yet all five of these still set esTest and go to
                // TestIntermedioActivity. Convenios and unknown actions leave esTest false.
                switch (tipo) {
                    case (0): {
                        intentTest.putExtra("tipo_test", "Psicología");
                        intentTest.putExtra("id_test_enviado", "1");
                        intentTest.putExtra("es_test", "1");
                        esTest = true;
                        break;
                    }
                    case (1): {
                        intentTest.putExtra("tipo_test", "Pulso");
                        intentTest.putExtra("id_test_enviado", "5");
                        intentTest.putExtra("es_test", "1");
                        esTest = true;
                        break;
                    }
                    case (2): {
                        intentTest.putExtra("tipo_test", "Nutrición");
                        intentTest.putExtra("id_test_enviado", "");
                        intentTest.putExtra("es_test", "0");
                        esTest = true;
                        break;
                    }
                    case (3): {
                        intentTest.putExtra("tipo_test", "Desempeño laboral");
                        intentTest.putExtra("id_test_enviado", "");
                        intentTest.putExtra("es_test", "1");
                        esTest = true;
                        break;
                    }
                    case (4): {
                        intentTest.putExtra("tipo_test", "Finanzas");
                        intentTest.putExtra("id_test_enviado", "");
                        intentTest.putExtra("es_test", "0");
                        esTest = true;
                        break;
                    }
                    case (5): {
                        intentTest.putExtra("tipo_test", "Convenios");
                        intentTest.putExtra("es_test", "0");
                        break;
                    }
                }
                // Anything that is not a test opens the agreements screen
                if (esTest) {
                    // tipo_action carries the raw action string alongside the extras derived from
                    // it.
                    intentTest.putExtra("tipo_action", currentTema.getAction());
                    context.startActivity(intentTest);
                } else {
                    // ConveniosActivity is started with a new intent that carries no extras.
                    Intent intentConvenios = new Intent(context.getApplicationContext(), ConveniosActivity.class);
                    context.startActivity(intentConvenios);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return temas.size();
    }

    /**
     * Looks up the title, image and container once for each inflated row, so binding only updates
     * them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titulo_tema_principal;
        public ImageView imagen_tema_principal;
        public LinearLayout contenedor_tema;
        /**
         * Title colours as the layout defines them, read in the constructor before any bind, so
         * onBindViewHolder can restore them after a pulso tile turned the text black.
         */
        public ColorStateList color_titulo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titulo_tema_principal = itemView.findViewById(R.id.titulo_tema_principal);
            color_titulo = titulo_tema_principal.getTextColors();
            imagen_tema_principal = itemView.findViewById(R.id.imagen_tema_principal);
            contenedor_tema = itemView.findViewById(R.id.contenedor_tema);
        }
    }
}
