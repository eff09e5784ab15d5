/*
 * Lists a course's questions, parsed from a JSON string extra, in a RecyclerView and submits the
 * user's answers once every question has one. onCreate builds the list of CursosPreguntas and
 * hands it to PreguntasCursosAdapter; the confirm button compares the adapter's checked items with
 * the question count. After a confirmation dialog, the checked items are serialized with Gson and
 * posted with the stored bearer token. A successful reply opens ResultadoCursoActivity. It passes
 * on the course extras received here plus the score and certificate URL from the reply, so that
 * screen can rebuild the course details later.
 */
package Activities;

import Adapters.PreguntasCursosAdapter;

import Clases.CursosPreguntas;

import android.app.AlertDialog;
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

public class PreguntasCursoActivity extends AppCompatActivity {
    public SharedPreferences prefs;
    public Button button_confirmar_respuestas_curso;
    public RecyclerView recycler_preguntas_curso;
    /**
     * Filled once in onCreate; its size is the number of answers the adapter must report before
     * submission is allowed.
     */
    public ArrayList<CursosPreguntas> cursos_preguntas = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preguntas_curso);

        prefs = getSharedPreferences("logged", Context.MODE_PRIVATE);
        Toolbar toolbar = findViewById(R.id.toolbar_activity_include);
        setSupportActionBar(toolbar);
        TextView titleToolbar = findViewById(R.id.toolbar_title_miperfil);
        titleToolbar.setText("Preguntas del curso");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        //Obtenemos los datos enviados de la activity anterior
        final Bundle extras = getIntent().getExtras();
        // Without extras only the toolbar is set up: no questions are listed and the confirm
        // button gets no listener.
        if(extras != null) {
            button_confirmar_respuestas_curso = findViewById(R.id.button_confirmar_respuestas_curso);
            try {
                // Each element must have question_id, question and answer_1 to answer_5. For
                // example, one object with those seven keys yields one CursosPreguntas with five
                // options.
                JSONArray listArray = new JSONArray(extras.getString("questions"));
                for(int i=0; i < listArray.length(); i++) {
                    JSONObject object_questions = listArray.getJSONObject(i);
                    ArrayList<String> preguntas = new ArrayList<>();
                    // Options are read in fixed order 1 to 5; an object with only four answers
                    // throws at answer_5.
                    for(int j = 1; j<=5;j++){
                        preguntas.add(object_questions.getString("answer_"+j));
                    }
                    // The question is added only after all five options are read, so a malformed
                    // object is never half-added.
                    cursos_preguntas.add(new CursosPreguntas(object_questions.getString("question_id"),object_questions.getString("question"),preguntas));
                }
            } catch (JSONException e) {
                // A parse error stops the loop at the failing element. Questions before it stay in
                // the list and are shown; later ones are dropped.
                e.printStackTrace();
            }


            Log.i("questions_recibidas",extras.getString("questions"));

            //Acomodamos las preguntas del curso en el RecyclerView
            RecyclerView recycler_preguntas_curso = findViewById(R.id.recycler_preguntas_curso);
            // The adapter receives the same list instance that the submit check below measures,
            // and tracks which answer is chosen per question.
            final PreguntasCursosAdapter recyclerAdaptercurse = new PreguntasCursosAdapter(cursos_preguntas, this);
            recycler_preguntas_curso.setAdapter(recyclerAdaptercurse);
            recycler_preguntas_curso.setLayoutManager(new LinearLayoutManager(this));

            button_confirmar_respuestas_curso.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Submission needs one checked item per question. With 4 questions and 3
                    // answered, 3 != 4, so the mandatory-answers toast below is shown instead of
                    // the dialog.
                    if(recyclerAdaptercurse.getCheckedItems().size() == cursos_preguntas.size()){
                        new AlertDialog.Builder(PreguntasCursoActivity.this).
                                setIcon(android.R.drawable.ic_dialog_alert).
                                setTitle("Enviando respuestas"). setMessage("¿Confirma usted enviar sus respuestas de este curso?").
                                setPositiveButton("Enviar", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Gson gson = new Gson();
                                        // Serialized at confirmation time; the same JSON string is
                                        // later logged and sent.
                                        final String respuestas =  gson.toJson(recyclerAdaptercurse.getCheckedItems());

                                        RequestQueue requestQueue = Volley.newRequestQueue(PreguntasCursoActivity.this);
                                        // As on each confirmation, a new queue is created and
                                        // stopped after its one request finishes.
                                        requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
                                        // Posts to the set-questions-curse endpoint; the whole
                                        // answer set travels as one form field holding the Gson
                                        // JSON.
                                        StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.url_api) + "/api/curses/set-questions-curse",
                                                new Response.Listener<String>() {

                                                    @Override
                                                    public void onResponse(String response) {
                                                        try {

                                                            JSONObject test_response = new JSONObject(response);
                                                            Log.i("respuestas_enviadas", respuestas);

                                                            Log.i("test_response", String.valueOf(test_response));
                                                            // Only "true" in any letter case counts as success;
                                                            // any other value shows the retry toast.
                                                            String success_request = test_response.getString("success");
                                                            if(Boolean.parseBoolean(success_request)) {
                                                                // On success, data must hold score and pdf_url. If
                                                                // either is missing, getString throws, the catch
                                                                // only prints the exception, and no screen opens.
                                                                JSONObject object_result = test_response.getJSONObject("data") ;
                                                                // Every course extra received here is forwarded so
                                                                // ResultadoCursoActivity can restart
                                                                // DetailsCursoActivity when the user goes Up. This
                                                                // screen is not finished and stays below the result.
                                                                Intent intent = new Intent(PreguntasCursoActivity.this,ResultadoCursoActivity.class);
                                                                intent.putExtra("contenido_resultado_curso",object_result.getString("score") );
                                                                intent.putExtra("picture_url",extras.getString("picture_url"));
                                                                intent.putExtra("title",extras.getString("title"));
                                                                intent.putExtra("description",extras.getString("description"));
                                                                intent.putExtra("video_url",extras.getString("video_url"));
                                                                intent.putExtra("score_curse",extras.getString("score_curse"));
                                                                intent.putExtra("minimum_score",extras.getString("minimum_score"));
                                                                intent.putExtra("score_user",extras.getString("score_user"));
                                                                intent.putExtra("status",extras.getString("status"));
                                                                intent.putExtra("questions",extras.getString("questions"));
                                                                intent.putExtra("curse_id",extras.getString("curse_id"));
                                                                // The result screen shows its certificate button
                                                                // only when this string is non-empty.
                                                                intent.putExtra("pdf",object_result.getString("pdf_url"));
                                                                startActivity(intent);

                                                            }else{
                                                                Toast.makeText(PreguntasCursoActivity.this, "Las respuestas no pudieron ser enviadas. Favor de intentarlo de nuevo.", Toast.LENGTH_LONG).show();
                                                            }


                                                        } catch (JSONException e) {
                                                            // A body that is not JSON, or that lacks success, is
                                                            // only printed; no toast or navigation follows.
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                },
                                                new Response.ErrorListener() {

                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        // Transport and HTTP errors get the same retry toast
                                                        // as a false success.
                                                        Log.d("Error.Response",error.toString());
                                                        Toast.makeText(PreguntasCursoActivity.this, "Las respuestas no pudieron ser enviadas. Favor de intentarlo de nuevo.", Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                        ) {

                                            @Override
                                            public Map<String, String> getHeaders() throws AuthFailureError {
                                                Map<String, String> headers = new HashMap<>();
                                                String token = getUserToken().trim(); //Token obtenido por las SharedPreferences
                                                headers.put("Authorization", ("Bearer "+token));
                                                return headers;
                                            }
                                            @Override
                                            protected Map<String, String> getParams() {

                                                Map<String, String>  params = new HashMap<String, String>();
                                                // The map has one entry, so the form body is data
                                                // followed by the URL-encoded JSON.
                                                params.put("data", respuestas);
                                                return params;


                                            }
                                        };
                                        requestQueue.add(postRequest);

                                    }

                                }).setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }

                        }).show();


                    }else{
                        Toast.makeText(PreguntasCursoActivity.this, "Todas las respuestas son obligatorias", Toast.LENGTH_LONG).show();
                    }


                }
            });
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        // Up finishes this screen and returns to whatever launched it; control then falls through
        // to super.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Returns the stored bearer token, or an empty string when none is saved.
     */
    private String getUserToken(){
        return prefs.getString("token","");
    }
}
