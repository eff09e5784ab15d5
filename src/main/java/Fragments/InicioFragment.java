/*
 * Builds the home screen from one fixed list and three independent server calls. A horizontal
 * topic strip is filled at once from hard-coded Temas entries. A GET to the blogs endpoint fills a
 * vertical list with up to three posts plus a trailing "vermas" row. A GET to the releases
 * endpoint fills a horizontal strip of Resumen rows. getPermissionUser fetches module permissions
 * into the test and blog Permiso objects that the topic and blog adapters hold. Each request has
 * its own one-shot queue, so responses can arrive in any order and each part of the screen fills
 * on its own.
 */
package Fragments;

import Adapters.BlogHAdapter;
import Adapters.ResumenAdapter;
import Adapters.TemasPAdapter;

import Clases.Blogs;
import Clases.Permiso;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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

public class InicioFragment extends Fragment {

    private RecyclerView recyclerViewResumen;
    private RecyclerView recyclerViewTemas;
    private RecyclerView recycler_blog;
    private LinearLayout blogsLinear;
    /**
     * Filled from the releases response, and cleared on each response before it is refilled.
     */
    private ArrayList<Resumen> resumen = new ArrayList<>();
    private ArrayList<Temas> temas = new ArrayList<>();
    /**
     * Filled from the blogs response, with a placeholder "vermas" entry always added last.
     */
    private ArrayList<Blogs> blogs = new ArrayList<>();
    private SharedPreferences prefs;

    private TextView contenido_seccion1;
    private TextView titulo_seccion1;
    private TextView titulo_tips;
    private TextView contenido_tips;
    /**
     * Handed to TemasPAdapter while the view is built. Later getPermissionUser writes its permiso
     * and mensaje fields in place from the "Test" module. Until that response arrives, the fields
     * keep the values Permiso's constructor gives them.
     */
    Permiso test = new Permiso();
    /**
     * Handed to BlogHAdapter in the blogs response, and filled in place from the "Buzon" module by
     * getPermissionUser. The two responses can arrive in either order.
     */
    Permiso blog = new Permiso();

    //RECYCLE ELEMENT CLASSES
    public class Temas {
        /**
         * In the fixed list this is a key string such as "psicologia", not a URL. It is passed to
         * TemasPAdapter as is.
         */
        private String imagen;
        private String titulo;
        /**
         * In each fixed entry this holds the same key as imagen.
         */
        private String action;

        Temas(String imagen, String titulo, String action) {
            this.imagen = imagen;
            this.titulo = titulo;
            this.action = action;
        }

        public String getImagen() {
            return imagen;
        }

        public String getTitulo() { return titulo; }

        public String getAction() { return action; }
    }

    /**
     * Row model for the releases strip. Every row built in this file gets "comunicado" as its
     * entity and "1" as its id; only the title, description and date come from the server.
     */
    public class Resumen {

        private String titulo_resumen;
        private String contenido_resumen;
        private String id_entidad_resumen;
        private String id;
        private String date;

        Resumen(String titulo_resumen, String contenido_resumen, String id_entidad_resumen, String id, String date) {

            this.titulo_resumen = titulo_resumen;
            this.contenido_resumen = contenido_resumen;
            this.id_entidad_resumen = id_entidad_resumen;
            this.id = id;
            this.date = date;

        }


        public String getTitulo_resumen() {
            return titulo_resumen;
        }

        public String getContenido_resumen() {
            return contenido_resumen;
        }

        public String getId_entidad_resumen() {
            return id_entidad_resumen;
        }

        public String getId() {
            return id;
        }

        public String getDate() {
            return date;
        }


    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_inicio,container,false);
        // Must be assigned before any request below is queued, because each getHeaders reads the
        // token through prefs.
        prefs = getActivity().getSharedPreferences("logged", Context.MODE_PRIVATE);
        titulo_tips = v.findViewById(R.id.titulo_tips);



        // The tips header is set to fixed text here, before any response arrives.
        titulo_tips.setText("Blog");

        //SECTION TOPICS
        temas.clear();
        // The list is cleared first because the fragment's field outlives its view. Without the
        // clear, the six entries would pile up each time the view is created.
        temas.add(new Temas("psicologia", "Psicología","psicologia"));
        temas.add(new Temas("nutricion", "Nutrición","nutricion"));
        temas.add(new Temas("pulso", "Encuestas de Pulso","pulso"));
        temas.add(new Temas("finanzas", "Finanzas","finanzas"));
        temas.add(new Temas("desempeno", "Desempeño laboral","desempeno"));
        temas.add(new Temas("convenios", "Convenios","convenios"));

        blogsLinear = v.findViewById(R.id.linearLayout);
        recycler_blog = v.findViewById(R.id.recycler_blog);


        // The strip comes from the fixed list above, not the network, so it appears even if every
        // request fails. The list is refilled on every view creation.
        recyclerViewTemas = v.findViewById(R.id.temas_recycler);
        TemasPAdapter listAdapter = new TemasPAdapter(v.getContext(),temas,test);
        recyclerViewTemas.setAdapter(listAdapter);
        recyclerViewTemas.setLayoutManager(new LinearLayoutManager(v.getContext(), LinearLayoutManager.HORIZONTAL, false));




        RequestQueue blogsRequest = Volley.newRequestQueue(v.getContext());
        // The queue holds only the blogs request and stops once it finishes.
        blogsRequest.addRequestFinishedListener(request -> blogsRequest.stop());
        String url_blogs = getString(R.string.url_api) + "/api/blogs/get-data";

        Log.i("url_blogs",url_blogs);

        StringRequest blogStringRequest = new StringRequest(Request.Method.GET, url_blogs, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject rootObject = new JSONObject(response);
                    // Read but not used further. A missing "success" key still throws and skips
                    // the whole blogs section.
                    String success = rootObject.getString("success");
                    // getString returns an array's JSON text, which is parsed again, so "data" may
                    // arrive as an array or as a string holding one.
                    final JSONArray resultado_array = new JSONArray(rootObject.getString("data"));

                    // With an empty array, recycler_blog gets no adapter and not even the "vermas"
                    // row.
                    if(resultado_array.length() > 0) {

                        // Show at most three blog entries
                        int total_blogs = 3;
                        // total_blogs becomes the smaller of 3 and the array length. For example,
                        // 5 entries give 3 and 2 entries give 2.
                        if(resultado_array.length() <= 3){
                            total_blogs = resultado_array.length();
                        }


                        blogs.clear();
                        for (int i = 0; i < total_blogs; i++) {
                            // This call is outside the inner try. An element that is not an object
                            // throws to the outer catch, which drops the rest of the response and
                            // sets no adapter, while blogs keeps whatever was already added.
                            JSONObject object_todo = resultado_array.getJSONObject(i);
                            try{
                                Log.i("blogitera", "" + object_todo.getString("name").length());
                                // Entries with an empty name are skipped, and any exception while
                                // reading one entry skips just that entry. So fewer than total_blogs
                                // rows can be added.
                                if(object_todo.getString("name").length() > 0){
                                    blogs.add(new Blogs(
                                            object_todo.getString("name"),
                                            object_todo.getString("descriptionNoHtml"),
                                            object_todo.getString("description"),
                                            object_todo.getString("created_at"),
                                            object_todo.getString("url_picture")
                                    ));
                                }

                            } catch(Exception e){

                            }
                        }

                        // Added after the loop, so the list always ends with it. For example,
                        // three readable posts give four rows, and if every entry is skipped only
                        // this row remains.
                        blogs.add(new Blogs("vermas", "",
                                "",
                                "",
                                ""
                        ));

                        Log.i("blogsresponse", String.valueOf(blogs.size()));


                        // The adapter gets the shared blog object, whose fields getPermissionUser
                        // may fill before or after this point.
                        BlogHAdapter more_blogs_adapter = new BlogHAdapter(blogs, v.getContext(), blog);
                        recycler_blog.setAdapter(more_blogs_adapter);

                        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(v.getContext(),
                                DividerItemDecoration.VERTICAL);

                        // The divider is added inside the response handler. This view sends one
                        // blogs request, so one decoration is added per view.
                        recycler_blog.addItemDecoration(dividerItemDecoration);
                        recycler_blog.setLayoutManager(new LinearLayoutManager(v.getContext()));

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

        };

        blogsRequest.add(blogStringRequest);


        //RESUMEN
        RequestQueue busqueda = Volley.newRequestQueue(getContext());
        // The queue holds only the releases request and stops once it finishes.
        busqueda.addRequestFinishedListener(request -> busqueda.stop());
        // "paginate=3" asks the server for a page of three. The loop below takes every item
        // returned with no limit of its own.
        final String url_busqueda = getString(R.string.url_api) + "/api/releases/get-data?paginate=3";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_busqueda, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject rootObject = new JSONObject(response);
                    String success = rootObject.getString("success");


                    // The releases "data" is an object that holds its own "data" array, one level
                    // deeper than in the blogs response.
                    JSONObject objeto_final = new JSONObject(rootObject.getString("data"));
                    JSONArray resultado_array = objeto_final.getJSONArray("data");
                    // Unlike the blogs branch, this has no length check, so an empty array still
                    // attaches an adapter with no rows.
                    resumen.clear();
                    for (int i = 0; i < resultado_array.length(); i++) {
                        JSONObject object_todo = resultado_array.getJSONObject(i);
                        resumen.add(new Resumen(
                                object_todo.getString("title"),
                                object_todo.getString("description"),
                                "comunicado",
                                "1",
                                object_todo.getString("created_at")
                        ));
                    }


                    // Looked up only when a response parses, so recyclerViewResumen stays null
                    // until then.
                    recyclerViewResumen = v.findViewById(R.id.resumen_recycler);
                    ResumenAdapter listAdapter = new ResumenAdapter(v.getContext(),resumen);
                    recyclerViewResumen.setAdapter(listAdapter);
                    recyclerViewResumen.setLayoutManager(new LinearLayoutManager(v.getContext(), LinearLayoutManager.HORIZONTAL, false));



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

        };

        busqueda.add(stringRequest);

        // Queued after the other two requests but independent of them. It writes only the test and
        // blog fields and does not refresh any adapter or view.
        getPermissionUser();



        return v;
    }

    /**
     * Reads the "Test" and "Buzon" objects, each holding a boolean "status" and a string
     * "message", into test and blog. The fields are read in order, so a missing "Buzon" key throws
     * after test is already filled and leaves blog unchanged.
     */
    private void getPermissionUser(){
        final RequestQueue queue_modulos = Volley.newRequestQueue(getContext());
        // The queue holds only the modules request and stops once it finishes.
        queue_modulos.addRequestFinishedListener(request -> queue_modulos.stop());

        final String url_modulos = getString(R.string.url_api) + "/api/get-modules";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_modulos, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject objeto_mensaje_modulos = new JSONObject(response);

                    // getBoolean accepts a JSON boolean, or the strings "true" and "false" in any
                    // letter case. Any other value throws before mensaje is set.
                    test.permiso = objeto_mensaje_modulos.getJSONObject("Test").getBoolean("status");
                    test.mensaje = objeto_mensaje_modulos.getJSONObject("Test").getString("message");

                    blog.permiso = objeto_mensaje_modulos.getJSONObject("Buzon").getBoolean("status");
                    blog.mensaje = objeto_mensaje_modulos.getJSONObject("Buzon").getString("message");

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.w("CHECK", "HERE 3");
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
                HashMap<String,String> headers=new HashMap<String, String>();
                headers.put("Authorization", "Bearer "+getUserToken().trim());
                return headers;
            }
        };

        queue_modulos.add(stringRequest);
    }

    /**
     * Falls back to "" when no "token" is stored.
     */
    private String getUserToken() {
        return prefs.getString("token", "");
    }


}
