/*
 * Shows one goal passed in through intent extras and, when its status id is 1, lets the user send
 * it to review with an authenticated POST. onCreate does all the work. It fills the toolbar and
 * text views from the extras, hides all five status buttons and then reveals the one that matches
 * status_id. The send flow runs from the visible button through a confirmation dialog to a Volley
 * request, whose headers read the token that getUserToken fetches from the "logged" preferences. A
 * true status in the JSON reply closes the screen; without extras the bare layout is shown and
 * nothing is filled or wired.
 */
package Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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

import java.util.HashMap;
import java.util.Map;

import mx.belvarex.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ObjetivosDetalleActivity extends AppCompatActivity {

    private TextView status_objetivo,puntos_objetivo,puntos_obtenidos_objetivo,descripcion_objetivo,titulo_objetivo;
    private Button button_cumplido,button_parcialmente,button_fallado,button_realizado,button_en_revision;
    /**
     * Opened in onCreate before any request can exist; getUserToken reads it only when Volley
     * builds the headers, so it must be set before a request is queued.
     */
    public SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_objetivos_detalle);
        prefs = getSharedPreferences("logged", Context.MODE_PRIVATE);

        //Obtenemos los datos enviados de la activity anterior
        final Bundle extras = getIntent().getExtras();
        // Everything below, the toolbar setup included, depends on extras being present.
        if(extras != null) {

            //Seteamos el toolbar
            Toolbar toolbar = findViewById(R.id.toolbar_activity_include);
            setSupportActionBar(toolbar);

            TextView titleToolbar = findViewById(R.id.toolbar_title_miperfil);
            titleToolbar.setText(extras.getString("title"));


            //Seteamos el boton para navegar hacia atras
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // The built-in action bar title is hidden because the toolbar's own TextView,
                // filled just above, shows the title instead.
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }

            status_objetivo = findViewById(R.id.status_objetivo);
            puntos_objetivo = findViewById(R.id.puntos_objetivo);
            puntos_obtenidos_objetivo = findViewById(R.id.puntos_obtenidos_objetivo);
            descripcion_objetivo = findViewById(R.id.descripcion_objetivo);

            titulo_objetivo = findViewById(R.id.titulo_objetivo);

            button_fallado = findViewById(R.id.button_fallado);
            button_realizado = findViewById(R.id.button_realizado);
            button_en_revision = findViewById(R.id.button_en_revision);
            button_parcialmente = findViewById(R.id.button_parcialmente);
            button_cumplido = findViewById(R.id.button_cumplido);

            // All five buttons start hidden, so that at most one, chosen by the switch below, is
            // ever visible.
            button_fallado.setVisibility(View.GONE);
            button_realizado.setVisibility(View.GONE);
            button_en_revision.setVisibility(View.GONE);
            button_parcialmente.setVisibility(View.GONE);
            button_cumplido.setVisibility(View.GONE);


           // status_id arrives as a string extra and must be a decimal integer; a missing or
           // non-numeric value makes parseInt throw NumberFormatException and onCreate does not
           // finish.
           final int statusGoalId = Integer.parseInt(extras.getString("status_id"));
            // Exactly one button is revealed for ids 1, 18, 15, 14 and 16; any other id, e.g. 2,
            // matches no case and leaves all five hidden. Only the button shown for id 1 gets a
            // click listener below.
            switch (statusGoalId){
                case 1 : button_realizado.setVisibility(View.VISIBLE);break;
                case 18 : button_en_revision.setVisibility(View.VISIBLE);break;
                case 15 : button_parcialmente.setVisibility(View.VISIBLE);break;
                case 14 : button_cumplido.setVisibility(View.VISIBLE);break;
                case 16 : button_fallado.setVisibility(View.VISIBLE);break;
            }

             status_objetivo.setText(extras.getString("status"));
            // fromHtml renders the score in bold: a score extra of "50" shows as "Puntos: "
            // followed by a bold 50.
            puntos_objetivo.setText(Html.fromHtml("Puntos: <b>"+extras.getString("score")+"</b>"));
            puntos_obtenidos_objetivo.setText(Html.fromHtml("Puntos obtenidos: <b>"+extras.getString("score_user")+"</b>"));

            titulo_objetivo.setText(extras.getString("title"));
            descripcion_objetivo.setText(extras.getString("description"));


            button_realizado.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is sent until the user confirms; Cancelar only dismisses the dialog.
                    new AlertDialog.Builder(ObjetivosDetalleActivity.this).
                            setIcon(android.R.drawable.ic_dialog_alert).
                            setTitle("Objetivo a revisión"). setMessage("¿Confirma usted enviar este objetivo a revisión?").
                            setPositiveButton("Enviar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A new queue is built for each confirmation, and the
                                    // finished-listener stops it once its single request
                                    // completes, so its dispatcher threads do not keep running.
                                    RequestQueue requestQueue = Volley.newRequestQueue(ObjetivosDetalleActivity.this);
                                    requestQueue.addRequestFinishedListener(request -> requestQueue.stop());
                                    // goal_id is copied into a final local so that the anonymous
                                    // getParams override can capture it.
                                    final String s_goal_id = extras.getString("goal_id");
                                    // Posts to the set-active endpoint under the url_api base;
                                    // Volley sends the getParams map as a form-encoded body.
                                    StringRequest postRequest = new StringRequest(Request.Method.POST, getString(R.string.url_api) + "/api/goals/set-active",
                                            new Response.Listener<String>() {

                                                @Override
                                                public void onResponse(String response) {
                                                    try {
                                                        JSONObject test_response = new JSONObject(response);
                                                        // The status field is read as a string and parsed
                                                        // with Boolean.parseBoolean, so only "true" in any
                                                        // letter case counts as success. Any other value
                                                        // leaves the screen open with no message, and a
                                                        // missing field throws into the catch below.
                                                        String success_request = test_response.getString("status");
                                                        Log.i("gload_id_response",test_response.toString());
                                                        if(Boolean.parseBoolean(success_request)) {
                                                            Toast.makeText(ObjetivosDetalleActivity.this, "El objetivo se envió a revisión correctamente", Toast.LENGTH_LONG).show();
                                                            // On success the screen closes and the user returns
                                                            // to the previous activity.
                                                            finish();
                                                        }

                                                    } catch (JSONException e) {
                                                        // A malformed response body is logged and shown as
                                                        // an error.
                                                        e.printStackTrace();
                                                        Toast.makeText(ObjetivosDetalleActivity.this, "Error en el servidor o en su internet", Toast.LENGTH_LONG).show();
                                                    }

                                                }
                                            },
                                            new Response.ErrorListener() {

                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    // Network and HTTP errors are only logged; no toast
                                                    // is shown.
                                                    Log.d("Error.Response",error.toString());
                                                }
                                            }
                                    ) {

                                        @Override
                                        public Map<String, String> getHeaders() throws AuthFailureError {
                                            Map<String, String> headers = new HashMap<>();
                                            // With no stored token this yields the header value
                                            // "Bearer " with nothing after it.
                                            String token = getUserToken().trim(); //Token obtenido por las SharedPreferences
                                            headers.put("Authorization", ("Bearer "+token));
                                            return headers;
                                        }
                                        @Override
                                        protected Map<String, String> getParams() {

                                            Map<String, String>  params = new HashMap<String, String>();
                                            params.put("goal_id",s_goal_id);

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
                }
            });



        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        // Only the toolbar Up arrow is handled. It finishes the activity, and control still falls
        // through to super because the case has no break or return.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Returns the stored bearer token, or an empty string when nothing was saved under "token".
     */
    private String getUserToken(){
        return prefs.getString("token","");
    }
}
