/*
 * Fetches the blog entries from the API with the stored bearer token and shows them in a vertical
 * list with dividers. onCreate sets up the toolbar and then queues one GET request. The response
 * listener parses the reply's "data" array into Blogs objects in the blogs field. Only after that
 * does it attach the adapter and layout manager, so the list stays empty until the reply arrives.
 * Parse and network failures are only logged, which leaves the screen without rows.
 */
package Activities;

import Adapters.BlogAdapter;

import Clases.Blogs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

import mx.belvarex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists every blog entry, read as the home strip reads them; a row opens the post.
 */
public class BlogActivity extends AppCompatActivity {

    /**
     * Filled once by the response listener; the adapter is given this same list object.
     */
    private ArrayList<Blogs> blogs = new ArrayList<>();
    /**
     * Opened in onCreate before the request is queued, because getUserToken reads from it when
     * Volley asks for the headers.
     */
    public SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);

        prefs = getSharedPreferences("logged", MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar_activity_include);
        setSupportActionBar(toolbar);
        TextView titleTextView = findViewById(R.id.toolbar_title_miperfil);
        titleTextView.setText("Blog");

        // getSupportActionBar can be null; when it exists, the up arrow is shown and the default
        // title is hidden, since the custom TextView carries the title.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // A new queue is made for this single request, and the finished listener stops it once the
        // request completes, whether it succeeded or failed.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.addRequestFinishedListener(request -> queue.stop());
        String url_blogs = getString(R.string.url_api) + "/api/blogs/get-data";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_blogs, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply is a JSON object whose "data" value is read as text and reparsed
                    // as an array. A missing key or malformed text throws JSONException, and then
                    // nothing is shown.
                    JSONArray resultado_array = new JSONArray(new JSONObject(response).getString("data"));
                    for (int i = 0; i < resultado_array.length(); i++) {
                        JSONObject object_todo = resultado_array.getJSONObject(i);
                        // This catch applies to one entry at a time: an entry missing any of the
                        // five keys is dropped, and the loop goes on to the next one.
                        try {
                            // As on the home strip, entries with an empty name are skipped.
                            if (object_todo.getString("name").length() > 0) {
                                // The arguments are positional: name, descriptionNoHtml,
                                // description, created_at, url_picture.
                                blogs.add(new Blogs(
                                        object_todo.getString("name"),
                                        object_todo.getString("descriptionNoHtml"),
                                        object_todo.getString("description"),
                                        object_todo.getString("created_at"),
                                        object_todo.getString("url_picture")));
                            }
                        } catch (Exception e) {
                        }
                    }

                    // The adapter and layout manager are set only after the loop, so the adapter
                    // starts with the complete list.
                    RecyclerView recycler = findViewById(R.id.recycler_blogs);
                    recycler.setAdapter(new BlogAdapter(blogs, BlogActivity.this));
                    recycler.addItemDecoration(new DividerItemDecoration(BlogActivity.this, DividerItemDecoration.VERTICAL));
                    recycler.setLayoutManager(new LinearLayoutManager(BlogActivity.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged, and the user sees an empty list.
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
        // The toolbar's up arrow arrives as android.R.id.home, and the screen finishes to return
        // to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
