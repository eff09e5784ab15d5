/*
 * Loads the course list from the server and shows it in a vertical RecyclerView. onCreateView
 * reads the login token from the "logged" preferences, builds a one-shot Volley queue and sends an
 * authenticated GET. The response listener parses the JSON "data" array into Cursos objects in the
 * cursos field, then attaches a CursosAdapter. Malformed JSON shows a toast, while network
 * failures are only logged. prefs must be assigned before the request is queued, because
 * getHeaders reads the token through it.
 */
package Fragments;

import Adapters.CursosAdapter;

import Clases.Cursos;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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

public class CursosFragment extends Fragment {

    /**
     * It is looked up only after a non-empty response arrives, so it stays null until then.
     */
    public RecyclerView recycler_cursos;
    public SharedPreferences prefs;
    /**
     * Cleared before each non-empty response refills it.
     */
    public ArrayList<Cursos> cursos = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.fragment_cursos,container,false);
        // The token that getUserToken reads lives in this preferences file.
        prefs = getActivity().getSharedPreferences("logged", Context.MODE_PRIVATE);
        RequestQueue queue = Volley.newRequestQueue(v.getContext());
        // Each queue carries one request, so stopping it when that request finishes, on success or
        // on failure, shuts down its worker threads.
        queue.addRequestFinishedListener(request -> queue.stop());

        final String url = getString(R.string.url_api) + "/api/curses/get-curses";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject rootObject = new JSONObject(response);
                    // The value is read and thrown away. A response with no "success" key still
                    // throws here and ends in the error toast.
                    rootObject.getString("success");
                    // getString turns an array value into its JSON text, which is parsed again
                    // here. So "data" may arrive as an array or as a string holding one.
                    final JSONArray cursos_json = new JSONArray(rootObject.getString("data"));

                    // With an empty array, cursos is left untouched and no adapter is set, so the
                    // RecyclerView stays blank.
                    if (cursos_json.length() > 0) {
                        cursos.clear();
                        for (int i = 0; i < cursos_json.length(); i++) {

                            JSONObject objeto_curso = cursos_json.getJSONObject(i);

                            // Every key is required. One missing key throws, shows an error and
                            // skips the adapter setup, even though earlier items are already in
                            // cursos.
                            cursos.add(new Cursos(
                                    objeto_curso.getString("curse_id"),
                                    objeto_curso.getString("picture_url"),
                                    objeto_curso.getString("title"),
                                    objeto_curso.getString("description"),
                                    objeto_curso.getString("video_url"),
                                    objeto_curso.getString("score_curse"),
                                    objeto_curso.getString("minimum_score"),
                                    objeto_curso.getString("score_user"),
                                    objeto_curso.getString("status"),
                                    objeto_curso.getString("questions"),
                                    objeto_curso.getString("enable")
                            ));

                        }

                        // v is the view inflated in onCreateView, captured by this listener. The
                        // lookup only succeeds if the layout holds recycler_cursos.
                        recycler_cursos = v.findViewById(R.id.recycler_cursos);

                        // Each response builds a new adapter over the same cursos list instead of
                        // notifying an existing one.
                        CursosAdapter adapter = new CursosAdapter(v.getContext(), cursos);
                        recycler_cursos.setAdapter(adapter);

                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(v.getContext());
                        recycler_cursos.setLayoutManager(mLayoutManager);


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only JSON errors reach this toast. A network or HTTP failure goes to the
                    // error listener below and shows nothing to the user.
                    Toast.makeText(v.getContext(), "Error en el servidor o en su internet", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // With no stored token, the default "" gives the header "Bearer " with nothing
                // after it.
                headers.put("Authorization", "Bearer " + getUserToken().trim());
                return headers;
            }
        };

        queue.add(stringRequest);

        return v;

    }

    /**
     * Falls back to "" when no "token" key is saved.
     */
    private String getUserToken() {
        return prefs.getString("token", "");
    }

}
