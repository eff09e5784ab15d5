/*
 * Fetches the user's notifications from the API and lists them with NotificacionesAdapter.
 * onCreate queues one authenticated GET request. The response listener turns each element of the
 * "data" array into a Notificaciones holder and appends it to the list, and only then attaches the
 * adapter and layout manager. Unlike the blog list, one malformed entry aborts the whole parse:
 * the JSONException leaves the loop before the adapter is set, so nothing is shown. Network errors
 * are only logged.
 */
package Activities;

import Adapters.NotificacionesAdapter;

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
 * Lists the user's notifications; a row opens the whole notification.
 */
public class NotificacionesActivity extends AppCompatActivity {

    /**
     * The response listener appends to this list, and the same list object is handed to the
     * adapter.
     */
    private ArrayList<Notificaciones> notificaciones = new ArrayList<>();
    public SharedPreferences prefs;

    /**
     * Holds the title, description and date strings of one notification. It is an inner,
     * non-static class, so each instance keeps a reference to the activity.
     */
    public class Notificaciones {
        private String string_titulo;
        private String string_desc;
        private String string_fecha;

        /**
         * Package-private, so it is built by code in this package, such as the response listener.
         */
        Notificaciones(String string_titulo, String string_desc, String string_fecha) {
            this.string_titulo = string_titulo;
            this.string_desc = string_desc;
            this.string_fecha = string_fecha;
        }

        public String getString_titulo() { return string_titulo; }

        public String getString_desc() { return string_desc; }

        public String getString_fecha() { return string_fecha; }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificaciones);

        prefs = getSharedPreferences("logged", MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar_activity_include);
        setSupportActionBar(toolbar);
        TextView titleTextView = findViewById(R.id.toolbar_title_miperfil);
        titleTextView.setText("Notificaciones");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // A new queue is made for this single request and stopped once the request finishes,
        // whether it succeeded or failed.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.addRequestFinishedListener(request -> queue.stop());
        String url = getString(R.string.url_api) + "/api/notifications/get-data";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // "data" is fetched as text and reparsed, so it must hold array text. Any
                    // JSONException here or inside the loop skips everything after it.
                    JSONArray data = new JSONArray(new JSONObject(response).getString("data"));
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        // Every entry needs all three keys, which are passed to the constructor in
                        // the order title, description, created_at.
                        notificaciones.add(new Notificaciones(obj.getString("title"), obj.getString("description"), obj.getString("created_at")));
                    }

                    // Set after the loop, so the adapter sees the full list at once.
                    RecyclerView recycler = findViewById(R.id.recycler_notificaciones);
                    recycler.setAdapter(new NotificacionesAdapter(notificaciones, NotificacionesActivity.this));
                    recycler.setLayoutManager(new LinearLayoutManager(NotificacionesActivity.this));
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
        // The up arrow finishes the screen and returns to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
