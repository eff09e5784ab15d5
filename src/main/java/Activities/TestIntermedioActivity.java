/*
 * Opens an intermediate screen whose content is chosen by the launching Intent's extras: tipo_test
 * becomes the toolbar title, and tipo_action selects the description, the picture and what the
 * button does. For psicologia, pulso and desempeno the button opens TemaPActivity with the test id
 * and type; finanzas and nutricion open their calculator screens; convenios hides the button. The
 * private preference file logged is opened first and is read only by getUserToken.
 */
package Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import mx.belvarex.NutricionActivity;
import mx.belvarex.R;

public class TestIntermedioActivity extends AppCompatActivity {
    public ImageView imagen_intermedio;
    public TextView texto_intermedio;
    public Button boton_intermedio;
    /**
     * Assigned in onCreate before the extras check, so it is set even when the screen stops early
     * for lack of extras.
     */
    public SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_intermedio);

        prefs = getSharedPreferences("logged", MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar_activity_include);
        setSupportActionBar(toolbar);
        TextView title = findViewById(R.id.toolbar_title_miperfil);//Preparamos el Toolbar personalizado

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }


        // Without extras, onCreate returns here, leaving the title empty and the image, text and
        // button as the layout defines them, with no click handling.
        Bundle datos = this.getIntent().getExtras();
        if (datos != null) {
            // A missing tipo_test key gives null, and the title is then shown empty.
            title.setText(datos.getString("tipo_test"));
        } else return;
        imagen_intermedio = findViewById(R.id.imagen_intermedio);
        texto_intermedio = findViewById(R.id.texto_intermedio);
        boton_intermedio = findViewById(R.id.boton_intermedio);

        // One Intent is shared by every test case. Its extras are copied now, so a tipo_test of
        // "Pulso" reaches TemaPActivity as "Pulso" whatever happens to the incoming bundle later.
        Intent tema = new Intent(this, TemaPActivity.class);
        tema.putExtra("id_test_enviado", datos.getString("id_test_enviado"));
        tema.putExtra("tipo_test", datos.getString("tipo_test"));
        // A missing tipo_action gives null, and a switch on a null String throws
        // NullPointerException. A value that matches no case leaves the layout defaults in place.
        switch (datos.getString("tipo_action")){
            case "psicologia":
                texto_intermedio.setText(R.string.texto_psicologia);
                imagen_intermedio.setImageResource(R.drawable.psicologia);
                boton_intermedio.setText("Ir a tests");
                boton_intermedio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // tema is effectively final, so the anonymous listener can capture it and
                        // reuse the same Intent on every tap.
                        startActivity(tema);
                    }
                });
                break;
            case "pulso":
                texto_intermedio.setText(R.string.texto_pulso);
                imagen_intermedio.setImageResource(R.drawable.pulso);
                boton_intermedio.setText("Ir a tests");
                boton_intermedio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(tema);
                    }
                });
                break;
            case "convenios":
                texto_intermedio.setText("Texto de prueba convenios");
                imagen_intermedio.setImageResource(R.drawable.convenios);
                // GONE also removes the button's space from the layout, and no listener is set for
                // this case.
                boton_intermedio.setVisibility(View.GONE);
                break;
            case "desempeno":
                // putExtra replaces the value stored earlier under the same key. An incoming id of
                // "7", for example, is therefore sent on as "3".
                tema.putExtra("id_test_enviado", "3");
                texto_intermedio.setText(R.string.texto_desempeno);
                imagen_intermedio.setImageResource(R.drawable.desempeno);
                boton_intermedio.setText("Ir a tests");
                boton_intermedio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(tema);
                    }
                });
                break;
            case "finanzas":
                texto_intermedio.setText(R.string.texto_finanzas);
                imagen_intermedio.setImageResource(R.drawable.finanzas);
                boton_intermedio.setText("Ir a calculadoras");
                boton_intermedio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No extras are passed on, so the calculator screen gets neither the test
                        // id nor the title.
                        Intent intent = new Intent(TestIntermedioActivity.this, FinanzasActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case "nutricion":
                texto_intermedio.setText(R.string.texto_nutricion);
                imagen_intermedio.setImageResource(R.drawable.nutricion);
                boton_intermedio.setText("Ir a calculadoras");
                boton_intermedio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(TestIntermedioActivity.this, NutricionActivity.class);
                        startActivity(intent);
                    }
                });
                break;
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the token saved under "token" in the logged file, or "" when none is stored. It
     * depends on prefs having been assigned in onCreate.
     */
    private String getUserToken(){
        return prefs.getString("token","");
    }
}
