/*
 * Shows the details of a test that arrive in the launching intent. When the start button is
 * pressed, it asks the API for the test's question state and then picks the next screen. onCreate
 * sets up the toolbar, then binds the image, title, points and description only when extras exist;
 * without extras the views stay unbound and the button gets no listener. The click handler builds
 * an authenticated GET from the "id_test" extra and the token stored in the "logged" preferences.
 * The reply opens the result screen when the server reports the test finished, and the questions
 * screen otherwise.
 */
package Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import mx.belvarex.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VistaTestActivity extends AppCompatActivity {

    public ImageView vista_test_imagen;
    public TextView vista_test_titulo, vista_test_puntos, vista_test_desc;
    public Button vista_button_inicar;
    public SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vista_test);

        // The preferences must be loaded here, before any click, because getUserToken reads prefs
        // when the request headers are built.
        prefs = getSharedPreferences("logged", Context.MODE_PRIVATE);

        //TOOLBAR
        Toolbar toolbar_suc = findViewById(R.id.toolbar_activity_include);
        setSupportActionBar(toolbar_suc);

        TextView toolbar_textView= findViewById(R.id.toolbar_title_miperfil);

        toolbar_textView.setText("Detalles del Test");

        // Guarded because getSupportActionBar can return null. The up arrow it enables is handled
        // in onOptionsItemSelected, and the built-in title is hidden so only the custom TextView
        // text shows.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            //Set custom title
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null ){
            //REFERENCIAS
            vista_test_imagen = findViewById(R.id.vista_curso_imagen);
            vista_test_titulo = findViewById(R.id.vista_curso_titulo);
            vista_test_puntos = findViewById(R.id.vista_curso_puntos);
            vista_test_desc = findViewById(R.id.vista_curso_desc);
            vista_button_inicar = findViewById(R.id.vista_button_inicar);

            //ASIGNACIONES DEL INTENT
            Picasso.with(this).load(extras.getString("imagen_test")).into(vista_test_imagen);
            // Each extra is read as a string, so a missing key gives null text, and the points
            // label then reads "Puntos: null".
            vista_test_titulo.setText(extras.getString("titulo_test"));
            vista_test_puntos.setText("Puntos: " + extras.getString("puntos_test"));
            vista_test_desc.setText(extras.getString("descripcion_test"));


            //BOTON INICIAR
            vista_button_inicar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //CARGANDO PREGUNTAS
                    RequestQueue queue = Volley.newRequestQueue(VistaTestActivity.this);
                    // Every click creates a fresh queue, and this listener stops it once its
                    // single request completes, on success or error, so no queue outlives its
                    // request.
                    queue.addRequestFinishedListener(request -> queue.stop());
                    // For an id_test of "7", the URL ends in
                    // "/api/test-go/get-questions?test_id=7"; the id is appended as given, without
                    // encoding.
                    String url = getString(R.string.url_api) + "/api/test-go/get-questions?test_id="+extras.getString("id_test");
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject datajson = new JSONObject(response);
                                        JSONObject data = datajson.getJSONObject("data");
                                        Log.i("test_response2", String.valueOf(data));

                                        //VERIFICAR SI YA SE HA FINALIZADO EL TEST
                                        boolean finish_test = Boolean.parseBoolean(data.getString("finish"));

                                        // "finish" is read as a string and parsed, so only text
                                        // equal to "true", ignoring case, counts as finished. A
                                        // JSON boolean true also works because getString returns
                                        // "true", and a missing key throws into the catch below.
                                        if ( finish_test ){
                                            /*Si ya culmino, el objeto result tenddra el resultado del test
                                            a mostrar al usuario
                                            */

                                            JSONObject result_test = data.getJSONObject("result");

                                            // The result object must supply title, description and
                                            // show_phones. Any missing key throws JSONException
                                            // before startActivity, so no screen opens.
                                            Intent intent = new Intent(VistaTestActivity.this, TestResultadoActivity.class);
                                            //DATOS PARA RESULTADOS DE TEST
                                            intent.putExtra("title", result_test.getString("title"));
                                            intent.putExtra("description", result_test.getString("description"));
                                            intent.putExtra("id_test", extras.getString("id_test"));
                                            intent.putExtra("show_phones", result_test.getString("show_phones"));
                                            startActivity(intent);

                                        }else {
                                            // Only the title and id are forwarded; the questions
                                            // screen learns nothing from this response beyond the
                                            // test being unfinished.
                                            Intent intent = new Intent(VistaTestActivity.this,VistaPreguntasTestActivity.class);

                                            intent.putExtra("titulo_test",extras.getString("titulo_test"));
                                            intent.putExtra("id_test",extras.getString("id_test"));
                                            startActivity(intent);
                                        }



                                    } catch (JSONException e) {
                                        // Malformed JSON or missing keys end here, and the user
                                        // sees a long toast instead of moving to another screen.
                                        e.printStackTrace();
                                        Toast.makeText(VistaTestActivity.this,"Error en el servidor o en su internet",Toast.LENGTH_LONG).show();
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and HTTP errors are only logged; no message is shown and the
                            // user stays on this screen.
                            Log.d("Error.Response", error.toString());

                        }
                    }
                    ) {

                        // Headers are built when Volley sends the request, so the token is read
                        // from prefs at that moment and trimmed before being sent as a Bearer
                        // credential.
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String>  params = new HashMap<String, String>();
                            params.put("Authorization", "Bearer " + getUserToken().trim());
                            return params;
                        }
                    };

                    queue.add(stringRequest);
                }


            });

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home is the up arrow enabled in onCreate, and finishing returns to the previous screen;
        // super is still called for every item.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the stored "token" entry, or the empty default given here when none is saved.
     */
    private String getUserToken() {
        return prefs.getString("token", "");
    }
}
