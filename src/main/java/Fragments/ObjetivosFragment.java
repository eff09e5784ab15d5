/*
 * Offers four buttons, each of which fetches one filtered list of goals and opens
 * ListaObjetivosActivity with the raw response. Each click builds a URL with its own status query
 * value and calls request. request sends an authenticated GET on a fresh queue and hands the body
 * to a VolleyCallback, whose onSuccess puts the body and a section title into the Intent. prefs is
 * set in onCreateView and read by getUserToken when each request builds its headers.
 */
package Fragments;

import Activities.ListaObjetivosActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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

public class ObjetivosFragment extends Fragment {

    public Button button_objetivos_activos;
    public Button button_objetivos_cumplidos;
    public Button button_objetivos_parcialmente;
    public Button button_objetivos_fallados;

    private SharedPreferences prefs;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_objetivos,container,false);
        // Must be assigned before any button is clicked, since each request's headers read the
        // token through prefs.
        prefs = getActivity().getSharedPreferences("logged", Context.MODE_PRIVATE);

        button_objetivos_activos = v.findViewById(R.id.button_objetivos_activos);
        button_objetivos_cumplidos = v.findViewById(R.id.button_objetivos_cumplidos);
        button_objetivos_parcialmente = v.findViewById(R.id.button_objetivos_parcialmente);
        button_objetivos_fallados = v.findViewById(R.id.button_objetivos_fallados);

        // The listener's parameter v hides the root view, so inside the listener v is the clicked
        // button.
        button_objetivos_activos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status value 1 goes with the title "Activos". The other three buttons differ
                // only in the status value and the title.
                final String url_todos = getString(R.string.url_api) + "/api/goals/get-data?status=1";

                request(url_todos, v.getContext(), new VolleyCallback(){
                    @Override
                    public void onSuccess(String response){
                        Intent openObjetivosLista = new Intent(v.getContext(), ListaObjetivosActivity.class);
                        // The body is passed unparsed under "response", with the section title
                        // under "nombre_seccion".
                        openObjetivosLista.putExtra("response",response);
                        openObjetivosLista.putExtra("nombre_seccion","Activos");
                        v.getContext().startActivity(openObjetivosLista);
                    }});


            }
        });

        button_objetivos_cumplidos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status value 14 goes with the title "Superados".
                final String url_todos = getString(R.string.url_api) + "/api/goals/get-data?status=14";

                request(url_todos, v.getContext(), new VolleyCallback(){
                    @Override
                    public void onSuccess(String response){
                        Log.i("response_objetivos_l",response);
                        Intent openObjetivosLista = new Intent(v.getContext(), ListaObjetivosActivity.class);
                        openObjetivosLista.putExtra("nombre_seccion","Superados");
                        openObjetivosLista.putExtra("response",response);
                        v.getContext().startActivity(openObjetivosLista);
                    }});
            }
        });


        button_objetivos_parcialmente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status value 15 goes with the title "Parcialmente cumplidos".
                final String url_todos = getString(R.string.url_api) + "/api/goals/get-data?status=15";

                request(url_todos, v.getContext(), new VolleyCallback(){
                    @Override
                    public void onSuccess(String response){
                        Log.i("response_objetivos_f",response);

                        Intent openObjetivosLista = new Intent(v.getContext(), ListaObjetivosActivity.class);
                        openObjetivosLista.putExtra("response",response);
                        openObjetivosLista.putExtra("nombre_seccion","Parcialmente cumplidos");
                        v.getContext().startActivity(openObjetivosLista);
                    }});

            }
        });

        button_objetivos_fallados.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status value 16 goes with the title "No concluidos".
                final String url_todos = getString(R.string.url_api) + "/api/goals/get-data?status=16";

                request(url_todos, v.getContext(), new VolleyCallback(){
                    @Override
                    public void onSuccess(String response){
                        Log.i("response_objetivos_f",response);

                        Intent openObjetivosLista = new Intent(v.getContext(), ListaObjetivosActivity.class);
                        openObjetivosLista.putExtra("response",response);
                        openObjetivosLista.putExtra("nombre_seccion","No concluidos");
                        v.getContext().startActivity(openObjetivosLista);
                    }});

            }
        });

        return v;
    }

    /**
     * Sends an authenticated GET and passes the body to callback on success. It always returns "",
     * so results come only through the callback. Each call builds a new queue on the application
     * context, stopped once its request ends.
     */
    private String request(final String url, final Context context, final VolleyCallback callback) {
        // The queue is built on the application context, so it is not tied to the clicked view.
        // The context argument is still used for the toast.
        RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());
        queue.addRequestFinishedListener(request -> queue.stop());

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                Log.i("url_inner",url);
                Log.i("inner_response",response);
                // Volley delivers responses on the main thread, so the callback can start an
                // activity directly. Any HTTP success reaches it, whatever the body contains.
                callback.onSuccess(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are logged and shown. The callback is never called, so no screen opens.
                Log.d("Error.Response", error.toString());
                Toast.makeText(context, "Error en el servidor o en su internet", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String> headers = new HashMap<>();
                // With no stored token, the header is "Bearer " with nothing after it.
                headers.put("Authorization", "Bearer " + getUserToken().trim());
                return headers;
            }
        };

        queue.add(stringRequest);

        return "";
    }
    /**
     * Callback used by request. It has only a success method, so failures are handled inside
     * request and never reach the caller.
     */
    public interface VolleyCallback{
        void onSuccess(String response);
    }
    /**
     * Falls back to "" when no "token" key is saved in the "logged" preferences.
     */
    private String getUserToken() {
        return prefs.getString("token", "");
    }
}
