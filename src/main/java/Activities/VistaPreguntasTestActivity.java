/*
 * Fetches a test's questions, shows each with five answer options, and submits the chosen answers
 * to get a result. onCreate needs an id_test extra, loads questions with a bearer token, and
 * builds one PreguntasTestModel per question from answer_1 to answer_5. PreguntasTestAdapter shows
 * them and records the answers. The finalizar_test button posts the adapter's checked items once
 * every question is answered and the user confirms. A successful reply closes this screen and
 * opens TestResultadoActivity with the result's text and the test id.
 */
package Activities;

import Adapters.PreguntasTestAdapter;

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

import mx.belvarex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VistaPreguntasTestActivity extends AppCompatActivity {

    //Preferencias compartidas
    public SharedPreferences prefs;
    /**
     * Assigned only after the fetch is queued; the response handler looks the RecyclerView up
     * again itself rather than reading this field.
     */
    public RecyclerView preguntas_tests_recycler;
    /**
     * One model per question, in server order; its size is the count the answered items must reach
     * before submitting.
     */
    public ArrayList<PreguntasTestModel> preguntas_test = new ArrayList<>();
    /**
     * Looked up only when extras exist, so without them the button never gets a listener.
     */
    public Button finalizar_test;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vista_preguntas_test);

        // getUserToken reads the same "logged" file, so this must run before any request is
        // queued.
        this.prefs = getSharedPreferences("logged",MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar_activity_include);
        setSupportActionBar(toolbar);

        TextView toolbar_title_miperfil = findViewById(R.id.toolbar_title_miperfil);
        toolbar_title_miperfil.setText("Preguntas");

        // Shows the up arrow handled in onOptionsItemSelected and hides the built-in title in
        // favour of the custom toolbar text.
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        Bundle extras = getIntent().getExtras();
        // Without extras nothing is fetched, and the screen keeps only the toolbar.
        if(extras != null) {

            //Mandamos a llamar las preguntas del test y las presentamos:
            finalizar_test = findViewById(R.id.finalizar_test);
            RequestQueue queue = Volley.newRequestQueue(this);
            queue.addRequestFinishedListener(request -> queue.stop());
            // Example: with id_test "3" the GET targets the url_api string followed by
            // "/api/test-go/get-questions?test_id=3"; a missing id_test would put "null" there.
            String url = getString(R.string.url_api) + "/api/test-go/get-questions?test_id="+extras.getString("id_test");
            final StringRequest valueProceso = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject obj = new JSONObject(response);
                        // Boolean.parseBoolean treats only "true", in any letter case, as success;
                        // anything else skips the whole block, leaving no list and no button
                        // listener, with no message to the user.
                        boolean success = Boolean.parseBoolean(obj.getString("success"));

                        if(success) {
                            //Obtenida la información:
                            JSONObject data = obj.getJSONObject("data");
                            // Unlike the survey screen, data and questions are read as JSON values
                            // rather than parsed from strings, so the server must nest them
                            // directly.
                            JSONArray questions = data.getJSONArray("questions");

                            for(int a = 0; a < questions.length();a++) {
                                JSONObject item = questions.getJSONObject(a);

                                //Creamos un array especial:
                                ArrayList<String> preguntas = new ArrayList<>();
                                // Exactly five answers are read per question; if any of answer_1
                                // to answer_5 is missing, JSONException aborts this question and
                                // every later one.
                                for (int i = 1;i<=5;i++)
                                    preguntas.add(item.getString("answer_"+i));

                                // The server's id and test_id are stored as strings next to the
                                // question text and its five-answer list.
                                preguntas_test.add(new PreguntasTestModel(item.getString("id"),item.getString("test_id"),item.getString("question"),preguntas));

                            }

                            // Diagnostic logging only: each question's answers are wrapped in a
                            // JSONArray just to print them.
                            for( int i = 0;i< preguntas_test.size();i++) {
                                Log.i("item_valor_question",preguntas_test.get(i).getQuestion());
                                JSONArray preguntas_json = new JSONArray(preguntas_test.get(i).getPreguntas());
                                Log.i("item_valores_preguntas", String.valueOf(preguntas_json));
                            }

                            RecyclerView reciclador = findViewById(R.id.preguntas_tests_recycler);
                            final PreguntasTestAdapter preguntasTestAdapter = new PreguntasTestAdapter(VistaPreguntasTestActivity.this, preguntas_test);

                            reciclador.setAdapter(preguntasTestAdapter);
                            reciclador.setLayoutManager(new LinearLayoutManager(VistaPreguntasTestActivity.this));

                            // Attached only after a successful load, so taps made earlier do
                            // nothing.
                            finalizar_test.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Aqui mandamos todas los datos seleccionados por el usuario

                                    //Convertir el array en un JSON:
                                    final String data_test = new Gson().toJson(preguntasTestAdapter.getCheckedItems());

                                    // data_test is serialized before this check, so each tap reads
                                    // the current selections. With 10 questions and 9 answered the
                                    // check fails and the required-answers toast is shown instead
                                    // of the dialog.
                                    if(preguntas_test.size() == preguntasTestAdapter.getCheckedItems().size()) {
                                        Log.i("data_test",data_test);
                                        Log.i("test_id",extras.getString("id_test"));



                                        // The POST starts only after confirmation; "Cancelar" has
                                        // a null listener and just dismisses the dialog.
                                        AlertDialog infoAlerta = new AlertDialog.Builder(VistaPreguntasTestActivity.this)
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .setTitle("Enviando test")
                                                .setMessage("¿Confirma usted enviar esta sección del test ahora?")
                                                .setPositiveButton("Enviar ahora", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        RequestQueue queue1 = Volley.newRequestQueue(VistaPreguntasTestActivity.this);
                                                        queue1.addRequestFinishedListener(request -> queue1.stop());
                                                        // The test is submitted as form fields built in
                                                        // getParams below, with the usual token header.
                                                        String url = getString(R.string.url_api) + "/api/test-go/set-test";
                                                        StringRequest valueProceso = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                                                            @Override
                                                            public void onResponse(String response) {


                                                                try {

                                                                    JSONObject respuesta_ = new JSONObject(response);
                                                                    Log.i("test_response",respuesta_.toString());

                                                                    boolean success_ = Boolean.parseBoolean(respuesta_.getString("success"));

                                                                    if(success_) {

                                                                        // Finishes before the result is read; the callback
                                                                        // keeps running, so the result screen still opens.
                                                                        // If data or result lacks a field, though, the
                                                                        // caught JSONException leaves this screen closed
                                                                        // with nothing opened.
                                                                        VistaPreguntasTestActivity.this.finish();
                                                                        //Tenemos su resultado!!


                                                                        //Obtenemos su result!!
                                                                        JSONObject data = respuesta_.getJSONObject("data");
                                                                        JSONObject result = data.getJSONObject("result");

                                                                        // All three result values are passed on as strings,
                                                                        // show_phones included, along with the original
                                                                        // id_test.
                                                                        Intent intent = new Intent(VistaPreguntasTestActivity.this, TestResultadoActivity.class);
                                                                        intent.putExtra("title",result.getString("title"));
                                                                        intent.putExtra("description",result.getString("description"));
                                                                        intent.putExtra("show_phones",result.getString("show_phones"));
                                                                        intent.putExtra("id_test",extras.getString("id_test"));

                                                                        startActivity(intent);

                                                                        Toast.makeText(VistaPreguntasTestActivity.this,"Test enviado correctamente",Toast.LENGTH_LONG).show();

                                                                    }
                                                                    else {
                                                                        // A reply whose success is not "true" only shows a
                                                                        // toast and keeps the screen open, so the user can
                                                                        // submit again.
                                                                        Toast.makeText(VistaPreguntasTestActivity.this,"Error en el servidor o en su internet",Toast.LENGTH_LONG).show();
                                                                    }

                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }



                                                                //This code is executed if the server responds, whether or not the response contains data.
                                                                //The String 'response' contains the server's response.



                                                            }
                                                        }, new Response.ErrorListener() { //Create an error listener to handle errors appropriately.
                                                            @Override
                                                            public void onErrorResponse(VolleyError error) {
                                                                //This code is executed if there is an error.
                                                                Log.d("Error.Response",error.toString());
                                                                // Unlike the initial fetch, a failed submit tells
                                                                // the user with a toast as well as logging.
                                                                Toast.makeText(VistaPreguntasTestActivity.this,"Error en el servidor o en su internet",Toast.LENGTH_LONG).show();
                                                            }
                                                        })
                                                        {
                                                            @Override
                                                            public Map<String, String> getHeaders()throws AuthFailureError {
                                                                Map<String, String>  params = new HashMap<String, String>();
                                                                // Same header rule as the survey screen: an empty
                                                                // stored token yields "Bearer " alone.
                                                                params.put("Authorization", "Bearer "+getUserToken().trim());
                                                                return params;
                                                            }

                                                            @Override
                                                            protected Map<String, String> getParams() {
                                                                Map<String, String>  params = new HashMap<String, String>();

                                                                // extras is effectively final and captured from
                                                                // onCreate; Volley reads these fields when it builds
                                                                // the form-encoded body.
                                                                params.put("test_id",extras.getString("id_test"));
                                                                params.put("data_test",data_test);

                                                                return params;
                                                            }
                                                        };

                                                        queue1.add(valueProceso);

                                                    }
                                                })
                                                .setNegativeButton("Cancelar", null)
                                                .show();

                                    }
                                    else {

                                        Toast.makeText(VistaPreguntasTestActivity.this,"Todas las preguntas son obligatorias de contestar",Toast.LENGTH_LONG).show();
                                    }
                                }
                            });




                        }



                    } catch (JSONException e) {
                        // A malformed reply is only logged; whatever was parsed stays in
                        // preguntas_test, but no adapter or listener is set.
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {


                    // A failed fetch is only logged, so the user sees an empty list without any
                    // message.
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
            };
            // Runs asynchronously; onCreate returns before the questions arrive.
            queue.add(valueProceso);

            preguntas_tests_recycler = findViewById(R.id.preguntas_tests_recycler);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes the screen; the event is still passed to super and its result
        // returned.
        if(id == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the stored "token" value, or "" when none is saved; prefs is set at the start of
     * onCreate.
     */
    private String getUserToken() {
        return this.prefs.getString("token","");
    }

}
