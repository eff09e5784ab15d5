/*
 * Shows one section of a survey and sends the user's answers for it. onCreate reads the survey id
 * and name from the launching intent and fetches the section over HTTP, using a bearer token from
 * the "logged" preferences. Each question becomes a PreguntasSiNo, and the list goes to one of two
 * adapters chosen by the section type. The save button submits only when the adapter reports as
 * many checked items as there are questions. The server's reply then opens a result or help
 * screen, or relaunches this activity. verificarAyuda is a separate lookup that opens the help
 * screen when results exist.
 */
package Activities;

import Adapters.PreguntaAdapter;
import Adapters.PreguntaMAdapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mx.belvarex.EncuestaAyudaActivity;
import mx.belvarex.EncuestaResultadoActivity;
import mx.belvarex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VistaEncuestaActivity extends AppCompatActivity {

    /**
     * The two labels are filled from different sources: tituloEncuesta from the intent extra, and
     * titulo_seccion_encuesta from the server's name_section once the fetch returns;
     * tituloEncuesta is only looked up when extras exist.
     */
    private TextView tituloEncuesta, titulo_seccion_encuesta;
    /**
     * Questions of the current section, in server order. The GET response fills this list once,
     * and both the adapter and the completeness check use it; the checked count must equal its
     * size before anything is sent.
     */
    private ArrayList<PreguntasSiNo> preguntas = new ArrayList();
    //Preferencias compartidas
    private SharedPreferences prefs;
    //Botón de guardar y continuar!
    private Button guardarycontinuar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vista_encuesta);

        // getUserToken reads this same preferences file, so prefs must be set before any request
        // is queued, since every getHeaders call goes through it.
        prefs = getSharedPreferences("logged",MODE_PRIVATE);
        guardarycontinuar = findViewById(R.id.guardarycontinuar);

        Toolbar toolbar = findViewById(R.id.toolbar_activity_include);
        setSupportActionBar(toolbar);

        TextView toolbar_title_miperfil = findViewById(R.id.toolbar_title_miperfil);
        this.titulo_seccion_encuesta = findViewById(R.id.titulo_seccion_encuesta);

        // Without extras no request is made, so the screen keeps an empty list and the save button
        // never gets a listener.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {

            // Both extras are read as strings; id_survey is appended as is to the query and later
            // posted back unchanged, so a missing id shows up as the text "null" in the URL.
            String name_survey = extras.getString("name_survey");
            String id_survey = extras.getString("id_survey");

            toolbar_title_miperfil.setText("Encuesta");
            this.tituloEncuesta = findViewById(R.id.tituloEncuesta);
            this.tituloEncuesta.setText(name_survey);

            // Each request gets its own queue; the finished listener stops the queue once its
            // single request completes, whether it succeeded or failed, so its worker threads do
            // not outlive the call.
            RequestQueue queue = Volley.newRequestQueue(this);
            queue.addRequestFinishedListener(request -> queue.stop());
            // Example: with id_survey "7" the GET targets the url_api string followed by
            // "/api/survey/get-data?id_survey=7".
            String url = getString(R.string.url_api) + "/api/survey/get-data?id_survey="+id_survey;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        // Recorriendo los datos:
                        JSONObject rootObject = new JSONObject(response);
                        // The value is discarded; the call's only effect is that a reply without a
                        // success key throws JSONException and skips everything below.
                        rootObject.getString("success");

                        // data and questions are read with getString and parsed again, which works
                        // whether the server nests them as JSON or sends them as JSON text inside
                        // a string.
                        JSONObject data = new JSONObject(rootObject.getString("data"));
                        titulo_seccion_encuesta.setText(data.getString("name_section"));
                        final JSONArray questions = new JSONArray(data.getString("questions"));
                        String type = data.getString("type");
                        // Captured by the submit request's getParams, so the POST refers to the
                        // same personal survey the server returned here.
                        final String id_personal_survey = data.getString("id_personal_survey");

                        // Each question object must carry id_survey, question, id_question and
                        // section. One missing key throws and aborts the whole parse, leaving the
                        // list partly filled and no adapter or button listener set.
                        for(int i=0;i<questions.length();i++) {
                            JSONObject item = questions.getJSONObject(i);
                            preguntas.add(new PreguntasSiNo(item.getString("id_survey"),item.getString("question"),
                                    item.getString("id_question"),item.getString("section")));
                        }

                        // Only the exact, case-sensitive text "Multiple" selects PreguntaMAdapter;
                        // every other type, including an empty one, falls to PreguntaAdapter. Both
                        // branches then run the same submit flow.
                        if(type.equals("Multiple")) {
                            RecyclerView reciclador = findViewById(R.id.preguntas_recycler);
                            final PreguntaMAdapter preguntasMultiple = new PreguntaMAdapter(VistaEncuestaActivity.this,preguntas);

                            reciclador.setAdapter(preguntasMultiple);
                            reciclador.setLayoutManager(new LinearLayoutManager(VistaEncuestaActivity.this));

                            // The listener is attached only after the questions arrive, so taps
                            // before the fetch completes do nothing. On a tap, the adapter's
                            // checked-item count is compared with the number of questions: with 5
                            // questions and 4 answered, 4 != 5, so the required-answers toast is
                            // shown instead of the dialog.
                            guardarycontinuar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Aqui mandamos todas los datos seleccionados por el usuario

                                    if(preguntasMultiple.getCheckedItems().size() == preguntas.size()) {

                                        // Nothing is sent until the user confirms; "Cancelar" has
                                        // a null listener, so it only dismisses the dialog.
                                        AlertDialog infoAlerta = new AlertDialog.Builder(VistaEncuestaActivity.this)
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .setTitle("Enviando encuesta")
                                                .setMessage("¿Confirma usted enviar esta sección de la encuesta ahora?")
                                                .setPositiveButton("Enviar ahora", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        // Serialized at confirmation time, so answers
                                                        // changed while the dialog was open are included;
                                                        // Gson turns the adapter's checked items into a JSON
                                                        // array string sent as the questions form field.
                                                        final String questions = new Gson().toJson(preguntasMultiple.getCheckedItems());
                                                        // Same one-request queue pattern as the initial
                                                        // fetch, created fresh on each confirmation.
                                                        RequestQueue queue2 = Volley.newRequestQueue(VistaEncuestaActivity.this);
                                                        queue2.addRequestFinishedListener(request -> queue2.stop());
                                                        // POST to validate-data; the form fields come from
                                                        // getParams below and the Authorization header from
                                                        // getHeaders.
                                                        StringRequest valuesEncuesta = new StringRequest(Request.Method.POST, getString(R.string.url_api) + "/api/survey/validate-data", new Response.Listener<String>() {
                                                            @Override
                                                            public void onResponse(String response) {
                                                                try {
                                                                    JSONObject json_respuesta = new JSONObject(response);

                                                                    Log.d("respuestasencuesta",response);
                                                                    // The server's message is shown as is; a reply
                                                                    // without message throws before finish runs, so in
                                                                    // this branch the activity stays open.
                                                                    Toast.makeText(VistaEncuestaActivity.this, json_respuesta.getString("message"), Toast.LENGTH_SHORT).show();

                                                                    // In this branch the activity finishes before the
                                                                    // rest of the reply is read; finish() does not stop
                                                                    // this callback, so the navigation below still runs.
                                                                    VistaEncuestaActivity.this.finish();

                                                                    //Terminamos el análisis:
                                                                    if(Boolean.parseBoolean(json_respuesta.getString("finish"))) {


                                                                        // finish is parsed with Boolean.parseBoolean, so
                                                                        // only "true" in any letter case ends the survey;
                                                                        // any other text takes the relaunch branch. When it
                                                                        // ends, extra 0 opens the result screen and extra 1
                                                                        // opens the help screen, passing date_survey_1 on as
                                                                        // date_survey; any other number opens nothing.
                                                                        if(Integer.parseInt(json_respuesta.getString("extra")) == 0) {
                                                                            Intent intent = new Intent(VistaEncuestaActivity.this, EncuestaResultadoActivity.class);
                                                                            startActivity(intent);
                                                                        }

                                                                        if(Integer.parseInt(json_respuesta.getString("extra")) == 1){
                                                                            Intent intent = new Intent(VistaEncuestaActivity.this, EncuestaAyudaActivity.class);
                                                                            intent.putExtra("date_survey",json_respuesta.getString("date_survey_1"));
                                                                            startActivity(intent);

                                                                        }


                                                                    }
                                                                    else {
                                                                        //Hay que refrescar un poco!
                                                                        overridePendingTransition(0, 0);
                                                                        // Relaunches with the same intent, so the new
                                                                        // instance repeats the GET for the same id_survey
                                                                        // and shows whatever section the server returns
                                                                        // then; the zero transitions on both sides hide the
                                                                        // animation.
                                                                        startActivity(getIntent());
                                                                        overridePendingTransition(0, 0);
                                                                    }

                                                                } catch (JSONException e) {
                                                                    // Parsing failures are only logged; the user gets no
                                                                    // message beyond any toast already shown.
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }, new Response.ErrorListener() {
                                                            @Override
                                                            public void onErrorResponse(VolleyError error) {
                                                                // Network or HTTP errors are only logged; the dialog
                                                                // has already been dismissed by its positive button,
                                                                // so the user can press save again.
                                                                Log.d("Error.Response",error.toString());
                                                            }
                                                        })
                                                        {
                                                            @Override
                                                            public Map<String, String> getHeaders()throws AuthFailureError {
                                                                Map<String, String>  params = new HashMap<String, String>();
                                                                // When no token is stored getUserToken returns "",
                                                                // and the header is then "Bearer " with nothing
                                                                // after it.
                                                                params.put("Authorization", "Bearer "+getUserToken().trim());
                                                                return params;
                                                            }

                                                            @Override
                                                            protected Map<String, String> getParams() {
                                                                Map<String, String>  params = new HashMap<String, String>();
                                                                // Volley calls getParams when it builds the
                                                                // form-encoded body; the three values are the final
                                                                // locals captured from onCreate and from the fetch
                                                                // response.
                                                                Log.i("parametros_enviados",id_survey+"|"+ questions+"|"+id_personal_survey);

                                                                params.put("id_survey",id_survey);
                                                                params.put("questions",questions);
                                                                params.put("id_personal_survey",id_personal_survey);
                                                                return params;
                                                            }
                                                        };

                                                        queue2.add(valuesEncuesta);
                                                    }
                                                })
                                                .setNegativeButton("Cancelar", null)
                                                .show();

                                    }
                                    else {
                                        Toast.makeText(VistaEncuestaActivity.this, "Todas las preguntas son requeridas.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                        }
                        else {

                            // Same flow as the Multiple branch but with PreguntaAdapter; the
                            // difference is in the reply handling below, where finish runs only
                            // after the reply has been read.
                            RecyclerView reciclador = findViewById(R.id.preguntas_recycler);
                            final PreguntaAdapter preguntaAdapter = new PreguntaAdapter(VistaEncuestaActivity.this,preguntas);

                            reciclador.setAdapter(preguntaAdapter);
                            reciclador.setLayoutManager(new LinearLayoutManager(VistaEncuestaActivity.this));

                            guardarycontinuar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Aqui mandamos todas los datos seleccionados por el usuario

                                    if(preguntaAdapter.getCheckedItems().size() == preguntas.size()) {

                                        AlertDialog infoAlerta = new AlertDialog.Builder(VistaEncuestaActivity.this)
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .setTitle("Enviar respuestas")
                                                .setMessage("¿Confirma usted enviar esta sección de la encuesta ahora?")
                                                .setPositiveButton("Enviar ahora", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        // Serialized when the user confirms, as in the
                                                        // Multiple branch.
                                                        final String questions = new Gson().toJson(preguntaAdapter.getCheckedItems());
                                                        RequestQueue queue2 = Volley.newRequestQueue(VistaEncuestaActivity.this);
                                                        queue2.addRequestFinishedListener(request -> queue2.stop());
                                                        StringRequest valuesEncuesta = new StringRequest(Request.Method.POST, getString(R.string.url_api) + "/api/survey/validate-data", new Response.Listener<String>() {
                                                            @Override
                                                            public void onResponse(String response) {
                                                                // The raw reply is logged before parsing, so it is
                                                                // visible even when parsing fails.
                                                                Log.d("respuestasencuesta",response);
                                                                try {
                                                                    JSONObject json_respuesta = new JSONObject(response);

                                                                    Toast.makeText(VistaEncuestaActivity.this, json_respuesta.getString("message"), Toast.LENGTH_SHORT).show();

                                                                    //Terminamos el análisis:
                                                                    if(Boolean.parseBoolean(json_respuesta.getString("finish"))) {


                                                                        // Same finish and extra rules as the Multiple
                                                                        // branch: "true" ends the survey, extra 0 opens the
                                                                        // result screen, extra 1 opens help, any other
                                                                        // number opens nothing.
                                                                        if(Integer.parseInt(json_respuesta.getString("extra")) == 0) {
                                                                            Intent intent = new Intent(VistaEncuestaActivity.this, EncuestaResultadoActivity.class);
                                                                            startActivity(intent);
                                                                        }

                                                                        if(Integer.parseInt(json_respuesta.getString("extra")) == 1){
                                                                            Intent intent = new Intent(VistaEncuestaActivity.this, EncuestaAyudaActivity.class);
                                                                            intent.putExtra("date_survey",json_respuesta.getString("date_survey_1"));
                                                                            startActivity(intent);

                                                                        }

                                                                        // Here finish follows the navigation, so a reply
                                                                        // missing message or finish throws first and leaves
                                                                        // this screen open.
                                                                        VistaEncuestaActivity.this.finish();

                                                                    }
                                                                    else {
                                                                        //Hay que refrescar un poco!
                                                                        VistaEncuestaActivity.this.finish();
                                                                        // The activity finishes first and then relaunches
                                                                        // the same intent without animation, so only one
                                                                        // instance of this screen stays on the back stack.
                                                                        overridePendingTransition(0, 0);
                                                                        startActivity(getIntent());
                                                                        overridePendingTransition(0, 0);
                                                                    }

                                                                } catch (JSONException e) {
                                                                    // A parse failure is only logged; this screen stays
                                                                    // open because finish had not run yet.
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }, new Response.ErrorListener() {
                                                            @Override
                                                            public void onErrorResponse(VolleyError error) {
                                                                // Errors are only logged, as in the other branch.
                                                                Log.d("Error.Response",error.toString());
                                                            }
                                                        })
                                                        {
                                                            @Override
                                                            public Map<String, String> getHeaders()throws AuthFailureError {
                                                                Map<String, String>  params = new HashMap<String, String>();
                                                                params.put("Authorization", "Bearer "+getUserToken().trim());
                                                                return params;
                                                            }

                                                            @Override
                                                            protected Map<String, String> getParams() {
                                                                Map<String, String>  params = new HashMap<String, String>();
                                                                // Same three form fields as the Multiple branch,
                                                                // built from the same captured values.
                                                                Log.i("parametros_enviados",id_survey+"|"+ questions+"|"+id_personal_survey);

                                                                params.put("id_survey",id_survey);
                                                                params.put("questions",questions);
                                                                params.put("id_personal_survey",id_personal_survey);
                                                                return params;
                                                            }
                                                        };

                                                        queue2.add(valuesEncuesta);
                                                    }
                                                })
                                                .setNegativeButton("Cancelar", null)
                                                .show();

                                    }
                                    else {
                                        Toast.makeText(VistaEncuestaActivity.this, "Todas las preguntas son requeridas.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                        }

                    } catch (JSONException e) {
                        // Any missing or malformed field in the fetch reply lands here. The list
                        // may be partly filled, but no adapter or submit listener has been set, so
                        // the screen stays empty and the button does nothing.
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed fetch is only logged; the section title and the list stay empty.
                    Log.d("Error.Response",error.toString());
                }
            })
            {
                @Override
                public Map<String, String> getHeaders()throws AuthFailureError {
                    Map<String, String>  params = new HashMap<String, String>();
                    // Same token header as every other request in this class; the GET sends no
                    // body.
                    params.put("Authorization", "Bearer "+getUserToken().trim());
                    return params;
                }
            };
            // The request runs asynchronously; onCreate goes on to set up the action bar without
            // waiting for it.
            queue.add(stringRequest);
        }


        // Enables the up arrow, which onOptionsItemSelected turns into finish. The built-in title
        // is hidden, leaving toolbar_title_miperfil as the only title, and that is set to
        // "Encuesta" only when extras exist.
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }



    }



    /**
     * Fetches all survey results and, if the first one has a result, opens the help screen. The
     * queue and the launched activity use the given context, but the URL and the token come from
     * this activity, so its prefs must already be set.
     */
    public void verificarAyuda(final Context context, final String date_survey) {

        RequestQueue queue = Volley.newRequestQueue(context);
        queue.addRequestFinishedListener(request -> queue.stop());
        String url = getString(R.string.url_api) + "/api/survey/all-results";
        StringRequest valueProceso = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject obj = new JSONObject(response);
                    JSONArray array = new JSONArray(obj.getString("data"));

                    // Reads element 0 as text and parses it again, which works whether it is an
                    // object or a JSON string; an empty data array throws JSONException, which is
                    // only logged, and nothing opens.
                    JSONObject item = new JSONObject(array.getString(0));

                    // Exact, case-sensitive comparison: any value other than "N/A", even "n/a",
                    // counts as a result and opens the help screen with the given date_survey.
                    if(!item.getString("result").equals("N/A")) {
                        //Hay resultados de la encuesta: se abre la ayuda
                        Intent lanzar = new Intent(context, EncuestaAyudaActivity.class);
                        lanzar.putExtra("date_survey",date_survey);
                        context.startActivity(lanzar);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response",error.toString());
            }
        })
        {
            @Override
            public Map<String, String> getHeaders()throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                // The same "Bearer " plus trimmed-token header as the other requests.
                params.put("Authorization", "Bearer "+getUserToken().trim());
                return params;
            }
        };
        queue.add(valueProceso);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled: it closes the screen, and the event is still passed to
        // super, whose result is returned.
        int id = item.getItemId();
        if(id == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the value stored under "token" in the "logged" preferences, or "" when absent; prefs
     * is assigned at the top of onCreate, before any request is built.
     */
    private String getUserToken() {
        return this.prefs.getString("token","");
    }


    /**
     * Holder for one question from get-data, keeping all four values as the strings the server
     * sent. As a non-static inner class, each instance holds a reference to its enclosing
     * activity.
     */
    public class PreguntasSiNo {
        private String id_survey;
        private String question;
        private String id_question;
        private String section;

        /**
         * Package-private; instances are created only in the fetch loop, in the field order
         * id_survey, question, id_question, section.
         */
        PreguntasSiNo(String id_survey, String question,String id_question,String section) {
            this.id_survey = id_survey;
            this.question = question;
            this.id_question = id_question;
            this.section = section;
        }

        public String getId_survey() {
            return id_survey;
        }

        public String getQuestion() {
            return question;
        }

        public String getId_question() {
            return id_question;
        }

        public String getSection() {
            return section;
        }
    }
}
