/*
 * Shows a list of goals parsed from a JSON string passed in the launching intent; it does not
 * fetch anything itself. onCreate titles the toolbar from the "nombre_seccion" extra and parses
 * the "response" extra. Each element of that extra's "data" array becomes an Objetivos, and the
 * list is handed to ObjetivosAdapter in a vertical RecyclerView. The toolbar's up arrow closes the
 * screen.
 */
package Activities;

import Adapters.ObjetivosAdapter;

import Clases.Objetivos;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mx.belvarex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaObjetivosActivity extends AppCompatActivity {

    /**
     * Filled only by onCreate, in the order of the "data" array; the adapter is given this same
     * list.
     */
    private ArrayList<Objetivos> objetivos = new ArrayList<>();
    private RecyclerView recycler_lista_objetivos;
    public SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_objetivos);

        prefs = getSharedPreferences("logged", MODE_PRIVATE);

        Bundle bundle = getIntent().getExtras();

        // Without extras nothing below runs: the toolbar is not installed and the list gets no
        // adapter.
        if(bundle != null){

            Toolbar miToolbar = findViewById(R.id.toolbar_activity_include);

            TextView toolbar_title_miperfil = findViewById(R.id.toolbar_title_miperfil);
            toolbar_title_miperfil.setText(bundle.getString("nombre_seccion"));

            setSupportActionBar(miToolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }

            try {
                // Expects the extra to be a JSON object holding a "data" array; malformed text
                // throws JSONException, which is caught below and leaves the screen empty.
                JSONObject json_respuesta = new JSONObject(bundle.getString("response"));
                JSONArray objetivosJson = json_respuesta.getJSONArray("data");

                // An empty array skips the adapter setup, so the RecyclerView shows nothing.
                if(objetivosJson.length() > 0){

                    for (int i = 0; i < objetivosJson.length(); i++){
                        JSONObject objetivoJson = objetivosJson.getJSONObject(i);
                        // Each of these eleven keys must be present in every element. One missing
                        // key throws, ends the loop early and skips the adapter setup, so no goal
                        // is shown even if earlier elements parsed.
                        Objetivos objetivo = new Objetivos(
                                objetivoJson.getString("goal_id"),
                                objetivoJson.getString("score_user"),
                                objetivoJson.getString("validation"),
                                objetivoJson.getString("score"),
                                objetivoJson.getString("title"),
                                objetivoJson.getString("description"),
                                objetivoJson.getString("created_at"),
                                objetivoJson.getString("supervisor"),
                                objetivoJson.getString("status"),
                                objetivoJson.getString("status_id"),
                                objetivoJson.getString("limit_date"));
                        this.objetivos.add(objetivo);
                    }

                    RecyclerView recycler_lista_objetivos = findViewById(R.id.recycler_lista_objetivos);
                    ObjetivosAdapter adapter = new ObjetivosAdapter(this, objetivos);
                    recycler_lista_objetivos.setAdapter(adapter);
                    recycler_lista_objetivos.setLayoutManager(new LinearLayoutManager(this));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private String getUserToken() {
        return prefs.getString("token","");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow enabled in onCreate closes this screen and returns to whatever launched
            // it.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
