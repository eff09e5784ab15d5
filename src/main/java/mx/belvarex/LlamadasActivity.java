/*
 * Downloads a list of support phone numbers from the app's API and shows them in a RecyclerView.
 * onCreate starts two independent things at once: a CALL_PHONE permission request and a Volley GET
 * that sends the saved token as a bearer header. The response handler turns each entry of "data"
 * into a LlamadasModel tagged with the origen extra, then attaches the adapter.
 * onRequestPermissionsResult closes the screen if the permission is refused. These two can finish
 * in either order.
 */
package mx.belvarex;

import Adapters.LlamadasAdapter;

import Clases.LlamadasModel;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LlamadasActivity extends AppCompatActivity {

    /**
     * Filled only by the response handler; each entry pairs a name, a phone and the origen value.
     */
    public ArrayList<LlamadasModel> llamadas = new ArrayList<>();
    public SharedPreferences prefs;
    /**
     * Replaced in onCreate by the "origen" intent extra, which is null when the caller sets none,
     * so the "P" default holds only until then.
     */
    String origen = "P";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_llamadas);

        prefs = getSharedPreferences("logged", Context.MODE_PRIVATE);

        origen = getIntent().getStringExtra("origen");

        Toolbar toolbar = findViewById(R.id.toolbar_activity_include);
        setSupportActionBar(toolbar);
        TextView titleTextView = findViewById(R.id.toolbar_title_miperfil);
        titleTextView.setText("Teléfonos de apoyo");

        // Request code 1 is the one onRequestPermissionsResult checks; the answer arrives later,
        // while the network request is already running.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        String llamadas_phones_url = getString(R.string.url_api) + "/api/get-phone-emergency";

        RequestQueue queue = Volley.newRequestQueue(LlamadasActivity.this);
        // The queue is built for this one request and stops itself once that request finishes,
        // whether it succeeded or failed.
        queue.addRequestFinishedListener(request -> queue.stop());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, llamadas_phones_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // The value is discarded, but a response without "success" throws
                            // JSONException and ends in the error toast.
                            jsonObject.getString("success");
                            // getString yields the JSON text of "data", whether it is an array or
                            // a string holding one, and that text is then parsed as an array.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));

                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++ ) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    // An entry lacking "name" or "phone" is skipped on its own, so
                                    // the remaining entries still show.
                                    try {
                                        llamadas.add(new LlamadasModel(obj.getString("name"),obj.getString("phone"),origen));
                                    } catch (Exception e) {}
                                }
                            }

                            // The adapter is attached only after a successful parse; on a JSON
                            // error, shown as such, or a network error the list stays empty.
                            RecyclerView recycler = findViewById(R.id.recycler_llamadas);
                            // The adapter receives the same token that the request header uses.
                            LlamadasAdapter adapter = new LlamadasAdapter(llamadas, LlamadasActivity.this, getUserToken());
                            recycler.setAdapter(adapter);
                            recycler.addItemDecoration(new DividerItemDecoration(LlamadasActivity.this, DividerItemDecoration.VERTICAL));
                            recycler.setLayoutManager(new LinearLayoutManager(LlamadasActivity.this));

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(LlamadasActivity.this, "Error en el servidor o en su internet", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.Response", error.toString());
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String>  headers = new HashMap<String, String>();
                // The token is trimmed of surrounding whitespace; with no saved token the header
                // is just "Bearer ".
                headers.put("Authorization", "Bearer " + getUserToken().trim());
                return headers;
            }
        };
        queue.add(stringRequest);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 1, sent from onCreate, is handled; any other code is ignored.
        switch (requestCode) {
            case 1: {
                // An empty result array, as when the request is interrupted, counts as refusal and
                // also closes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    return;
                } else {
                    Toast.makeText(this, "No puede ver esta sección hasta que conceda los permisos necesarios", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }

    private String getUserToken() {
        return prefs.getString("token","");
    }
}
