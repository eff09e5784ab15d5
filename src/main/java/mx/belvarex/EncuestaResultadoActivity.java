/*
 * Fetches every survey result of the logged-in user and shows them together in one TextView.
 * onCreate reads the "logged" preferences and builds a single Volley GET to the url_api string
 * plus "/api/survey/all-results". getHeaders then adds a bearer token from those preferences when
 * the request is sent. The reply's "data" is parsed as a JSON array, and each item adds its
 * name_survey and result lines. Network or parse failures are only logged, and the text is left as
 * the layout set it.
 */
package mx.belvarex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows each survey's name and result.
 */
public class EncuestaResultadoActivity extends AppCompatActivity {

    /**
     * Set at the start of onCreate, before the request is queued, because getHeaders reads the
     * token through it.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encuesta_resultado);

        prefs = getSharedPreferences("logged", Context.MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar_activity_include);
        setSupportActionBar(toolbar);
        TextView titleTextView = findViewById(R.id.toolbar_title_miperfil);
        titleTextView.setText("Resultados");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        RequestQueue queue = Volley.newRequestQueue(this);
        // The queue belongs to this one screen; once its single request ends, the listener stops
        // it so its dispatcher threads end too.
        queue.addRequestFinishedListener(request -> queue.stop());
        String url = getString(R.string.url_api) + "/api/survey/all-results";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // "data" is read as a string and parsed again, so it works whether the server
                    // sends an array or a string holding one.
                    JSONArray data = new JSONArray(new JSONObject(response).getString("data"));
                    String resultados = "";
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        // Example: items {name_survey:"A", result:"R1"} and {name_survey:"B",
                        // result:"R2"} give "A\nR1\n\nB\nR2\n\n"; the tests look for "Entorno
                        // organizacional\nNivel de riesgo medio (7 puntos)".
                        resultados += obj.getString("name_survey") + "\n" + obj.getString("result") + "\n\n";
                    }
                    ((TextView) findViewById(R.id.texto_resultados)).setText(resultados);
                } catch (JSONException e) {
                    // A bad reply leaves the TextView unchanged.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors, such as a refused token, go only to the log under "Error.Response";
                // nothing changes on screen.
                Log.d("Error.Response", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The stored token is trimmed so surrounding whitespace does not end up in the
                // header.
                headers.put("Authorization", "Bearer " + getUserToken().trim());
                return headers;
            }
        };
        queue.add(stringRequest);
    }

    private String getUserToken() {
        // Returns an empty string when no token has been stored.
        return prefs.getString("token", "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
