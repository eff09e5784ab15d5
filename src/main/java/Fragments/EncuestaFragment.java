/*
 * Fetches the user's surveys and lists them, or shows a "Sin encuestas" label when the server
 * returns none. onCreateView hides the label and sends an authenticated GET. When "success" parses
 * as true, the response fills encuestas from the "data" array, may append one extra entry, and
 * attaches an EncuestasAdapter. The inner Encuestas class is the row model handed to that adapter.
 * Both JSON and network errors are only logged, so the label stays hidden and no adapter is set.
 */
package Fragments;

import Adapters.EncuestasAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class EncuestaFragment extends Fragment {

    private SharedPreferences prefs;
    /**
     * Cleared before each non-empty response refills it.
     */
    private ArrayList<Encuestas> encuestas = new ArrayList<>();
    /**
     * Hidden when the view is created, and shown only when "data" comes back empty.
     */
    private TextView sin_encuestas_texto;

    //RECYCLE ELEMENT CLASS

    public class Encuestas {

        /**
         * Server entries carry the server's id. The appended extra entry uses "-1" for both this
         * and status.
         */
        private String id_survey;
        private String status;
        private String name_survey;
        /**
         * Left "" for every server entry. Only the appended extra entry gets a date, taken from
         * "date_survey_1".
         */
        private String dateAdd;

        Encuestas(String id_survey, String status,String name_survey, String dateAdd) {

            this.id_survey = id_survey;
            this.status = status;
            this.name_survey = name_survey;
            this.dateAdd = dateAdd;

        }


        public String getDateAdd() {
            return dateAdd;
        }

        public String getId_survey() { return id_survey; }

        public String getStatus() {
            return status;
        }

        public String getName_survey() {
            return name_survey;
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_encuesta,container,false);
        prefs = getActivity().getSharedPreferences("logged", Context.MODE_PRIVATE);
        sin_encuestas_texto = v.findViewById(R.id.sin_encuestas_texto);
        // Hidden up front so the label does not appear while the request is still in flight.
        sin_encuestas_texto.setVisibility(View.GONE);


        RequestQueue queue = Volley.newRequestQueue(v.getContext());
        // The queue holds only this request, so it is stopped as soon as that request finishes.
        queue.addRequestFinishedListener(request -> queue.stop());

        final String url = getString(R.string.url_api) + "/api/survey/has-survey";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject rootObject = new JSONObject(response);
                    // Kept as a string because the server's value is tested below with
                    // Boolean.parseBoolean.
                    String success = rootObject.getString("success");


                    Log.i("encuestasreponse",rootObject.toString());
                    // parseBoolean is true only for "true", ignoring letter case. Any other value,
                    // "1" for example, skips the whole block and leaves both the list and the
                    // label hidden.
                    if(Boolean.parseBoolean(success)){


                        final JSONArray resultado_array = new JSONArray(rootObject.getString("data"));
                        final RecyclerView encuestaRecyclerView;
                        encuestaRecyclerView = v.findViewById(R.id.encuestaRecyclerView);

                        // For example, two entries in "data" show the list and hide the label. An
                        // empty array takes the else branch and shows the label with "Sin
                        // encuestas".
                        if(resultado_array.length() > 0) {
                            encuestaRecyclerView.setVisibility(View.VISIBLE);
                            sin_encuestas_texto.setVisibility(View.GONE);

                            encuestas.clear();
                            for (int i = 0; i < resultado_array.length(); i++) {
                                JSONObject object_todo = resultado_array.getJSONObject(i);
                                encuestas.add(new Encuestas(
                                        object_todo.getString("id_survey"),
                                        object_todo.getString("status"),
                                        object_todo.getString("name_survey"),
                                        ""
                                ));
                            }


                            // A missing "extra" key throws JSONException here. In that case
                            // nothing is shown, even though encuestas already holds the server
                            // entries.
                            int extra = Integer.parseInt(rootObject.getString("extra"));

                            // When extra is 1, one more row goes after the server entries. For
                            // example, two entries plus extra 1 give three rows, the last one
                            // dated from "date_survey_1".
                            if(extra == 1){

                                encuestas.add(new Encuestas(
                                        "-1",
                                        "-1",
                                        "Acontecimientos Traumáticos Severos",
                                        rootObject.getString("date_survey_1")
                                ));
                            }


                            // Each response builds a new adapter over the same encuestas list.
                            EncuestasAdapter listAdapter = new EncuestasAdapter(v.getContext(), encuestas);
                            encuestaRecyclerView.setAdapter(listAdapter);

                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(v.getContext());
                            encuestaRecyclerView.setLayoutManager(mLayoutManager);

                        }else{
                            // This branch runs only when "success" is true and "data" is empty. A
                            // false "success" sets neither view.
                            encuestaRecyclerView.setVisibility(View.GONE);
                            sin_encuestas_texto.setVisibility(View.VISIBLE);
                            sin_encuestas_texto.setText("Sin encuestas");
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", error.toString());
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String> headers=new HashMap<String, String>();
                headers.put("Authorization", "Bearer "+getUserToken().trim());
                return headers;
            }

            @Override
            protected Map<String, String> getParams()  {
                HashMap<String,String> params=new HashMap<String, String>();
                return params;

            }

        };

        queue.add(stringRequest);

        return v;
    }

    /**
     * Falls back to "" when no "token" is stored, which makes the header "Bearer " with nothing
     * after it.
     */
    private String getUserToken() {
        return prefs.getString("token", "");
    }

}
