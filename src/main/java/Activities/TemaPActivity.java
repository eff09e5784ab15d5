/*
 * Lists the tests for one topic; two string extras of the starting intent give the topic's id and
 * title. The toolbar shows "tipo_test", and "id_test_enviado" becomes the id_test query parameter
 * of a single authenticated GET. Each element of the reply's "data" array becomes a Tests object
 * in the list, and the adapter is attached after the loop. A missing key in any entry stops the
 * parse, and then nothing is shown. Network errors are only logged.
 */
package Activities;

import Adapters.TestsAdapter;

import Clases.Tests;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mx.belvarex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the tests of the topic "id_test_enviado" under the title "tipo_test".
 */
public class TemaPActivity extends AppCompatActivity {

    /**
     * Filled by the response listener and passed to TestsAdapter as the same list object.
     */
    private ArrayList<Tests> tests = new ArrayList<>();
    public SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tema_p);

        // Opened before the request is queued, because getUserToken reads it when the headers are
        // built.
        prefs = getSharedPreferences("logged", MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar_activity_include);
        setSupportActionBar(toolbar);
        TextView titleTextView = findViewById(R.id.toolbar_title_miperfil);
        // An absent extra gives null, which leaves the title empty.
        titleTextView.setText(getIntent().getStringExtra("tipo_test"));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // A new queue is made for this single request and stopped once the request finishes.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.addRequestFinishedListener(request -> queue.stop());
        // The id is appended without URL encoding, so it should hold only characters allowed in a
        // query value. If the extra is absent, string concatenation sends the text "null".
        String url = getString(R.string.url_api) + "/api/test-go/get-tests?id_test=" + getIntent().getStringExtra("id_test_enviado");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray data = new JSONArray(new JSONObject(response).getString("data"));
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        // The arguments are positional: name, url_picture, score, id, description.
                        // getString also turns numeric JSON values such as the score or id into
                        // text.
                        tests.add(new Tests(obj.getString("name"), obj.getString("url_picture"), obj.getString("score"),
                                obj.getString("id"), obj.getString("description")));
                    }

                    RecyclerView recycler = findViewById(R.id.recycler_tests);
                    // The adapter is set after the loop, so it receives the complete list.
                    recycler.setAdapter(new TestsAdapter(tests, TemaPActivity.this));
                    recycler.setLayoutManager(new LinearLayoutManager(TemaPActivity.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, and the list stays empty.
                Log.d("Error.Response", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The stored token is trimmed so that stray whitespace does not reach the header
                // value.
                headers.put("Authorization", "Bearer " + getUserToken().trim());
                return headers;
            }
        };
        queue.add(stringRequest);
    }

    private String getUserToken() {
        // Returns the "token" preference, or an empty string when the key is absent.
        return prefs.getString("token", "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen and returns to the topic list or whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
