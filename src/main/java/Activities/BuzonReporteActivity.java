/*
 * Runs the mailbox report form shared by several screens: a subclass fixes the report type through
 * the constructor, and onCreate shows that type in the title. Pressing send with blank text shows
 * a toast and sends nothing. Otherwise the type and the description are posted as form parameters
 * to the mailbox endpoint with the stored bearer token. The server's message is shown as a toast,
 * and the screen closes only when the reply's success field parses as true. Network errors show a
 * generic toast and leave the form open, with its text, for another try.
 */
package Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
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

/**
 * The report form of the mailbox; each subclass gives only its report type.
 */
public abstract class BuzonReporteActivity extends AppCompatActivity {

    /**
     * Fixed per subclass and used in two places: the toolbar title and the "type" parameter of the
     * post.
     */
    private final String tipo;
    public SharedPreferences prefs;

    /**
     * Protected, so only subclasses call it. Android creates the subclass through its public
     * no-argument constructor, which passes the type here.
     */
    protected BuzonReporteActivity(String tipo) {
        this.tipo = tipo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buzon_reporte);

        prefs = getSharedPreferences("logged", MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar_activity_include);
        setSupportActionBar(toolbar);
        TextView titleTextView = findViewById(R.id.toolbar_title_miperfil);
        titleTextView.setText("Reporte de " + tipo);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Declared final so the click listener can read it each time it fires.
        final EditText descripcion_reporte = findViewById(R.id.descripcion_reporte);

        findViewById(R.id.button_enviar_reporte).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time and captured as final, so getParams sends exactly the text
                // that passed the blank check.
                final String descripcion = descripcion_reporte.getText().toString();
                // Whitespace-only text counts as empty: "   " trims to length 0 and triggers the
                // toast. For any other text, the untrimmed text is what gets sent.
                if (descripcion.trim().length() == 0) {
                    Toast.makeText(BuzonReporteActivity.this, "Escriba su reporte antes de enviarlo", Toast.LENGTH_LONG).show();
                    return;
                }

                // Each press builds a new queue, which is stopped once its single request
                // finishes.
                RequestQueue queue = Volley.newRequestQueue(BuzonReporteActivity.this);
                queue.addRequestFinishedListener(request -> queue.stop());
                String url = getString(R.string.url_api) + "/api/mailbox/create";
                StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject respuesta = new JSONObject(response);
                            // The message toast comes before the success check, so it appears
                            // whether or not the reply reports success.
                            Toast.makeText(BuzonReporteActivity.this, respuesta.getString("message"), Toast.LENGTH_LONG).show();
                            // getString turns a JSON boolean into "true" or "false", and
                            // parseBoolean accepts "true" in any letter case. Any other value
                            // keeps the form open so the user can edit and resend.
                            if (Boolean.parseBoolean(respuesta.getString("success"))) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // This covers timeouts, lost connections and HTTP error codes, and the
                        // form stays open.
                        Log.d("Error.Response", error.toString());
                        Toast.makeText(BuzonReporteActivity.this, "Error en el servidor o en su internet", Toast.LENGTH_LONG).show();
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        // The stored token is trimmed so that stray whitespace does not reach the
                        // header value.
                        headers.put("Authorization", "Bearer " + getUserToken().trim());
                        return headers;
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        // For a POST, StringRequest sends these pairs as form-encoded body fields.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("type", tipo);
                        params.put("description", descripcion);
                        return params;
                    }
                };
                queue.add(postRequest);
            }
        });
    }

    private String getUserToken() {
        // Returns the "token" preference, or an empty string when the key is absent.
        return prefs.getString("token", "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the form, and whatever was typed is discarded.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
