/*
 * Hosts the main screen: a bottom navigation bar swaps section fragments into one container, and
 * the toolbar opens notifications, calls and the profile. On creation it shows the home fragment,
 * then asks the API, using the stored token, which sections the user may open. The four Permiso
 * fields filled from that answer decide whether a tapped section opens or an alert shows the
 * server's message. A policies box covers the screen until the user accepts it, and that
 * acceptance is kept in the "logged" preferences written at login.
 */
package Activities;

import Clases.Permiso;

import Fragments.BuzonFragment;
import Fragments.CursosFragment;
import Fragments.EncuestaFragment;
import Fragments.InicioFragment;
import Fragments.ObjetivosFragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;
import java.util.Map;

import mx.belvarex.LlamadasActivity;
import mx.belvarex.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Created fresh in getPermissionUser and filled asynchronously from the modules response; the
     * navigation listener reads permiso and mensaje from them.
     */
    Permiso buzon;
    Permiso cursos;
    Permiso encuestas;
    Permiso objetivos;

    boolean doubleBackToExitPressedOnce=false;
    private SharedPreferences prefs;
    private TextView hola;
    private TextView mTextMessage,politicastextobox;
    private BottomNavigationView navView;

    private Switch politicas_switch;
    private Button boton_aceptar_politicas;

    private String getRolUser() {
        return prefs.getString("user_role","");
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case android.R.id.home:

                // The home slot of the toolbar carries the notifications icon set in setToolbar,
                // so the up button opens notifications instead of navigating up.
                Intent intent1 = new Intent(MainActivity.this, NotificacionesActivity.class);
                startActivity(intent1);

                break;

            case R.id.action_llamada:

                Intent intentLlamada = new Intent(MainActivity.this, LlamadasActivity.class);
                // LlamadasActivity receives "P" in the "origen" extra when it is opened from this
                // menu.
                intentLlamada.putExtra("origen", "P");
                startActivity(intentLlamada);

                break;

            case R.id.action_miperfil:
                Intent miPerfil = new Intent(MainActivity.this, MiPerfilActivity.class);
                startActivity(miPerfil);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(){
        // Back sends the whole task to the background instead of finishing, so the main screen
        // stays alive rather than closing.
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setToolbar();

        navView = findViewById(R.id.nav_view);
        mTextMessage = findViewById(R.id.message);

        // setDefaults later points mTextMessage at the toolbar title, so the titles set by this
        // listener land in the toolbar rather than in the message view.
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        prefs = getSharedPreferences("logged", MODE_PRIVATE);

        // Runs after prefs is assigned, because the request built by getPermissionUser reads the
        // token from prefs for its header.
        setDefaults();

        politicastextobox = findViewById(R.id.politicastextobox);


        // Shows the company policy text saved at login, falling back to the bundled prevention
        // text when that value is empty or absent.
        if (!"".equals(prefs.getString("company_policy", ""))){
            politicastextobox.setText(prefs.getString("company_policy", ""));
        } else {
            politicastextobox.setText(getString(R.string.prevenciontexto));
        }

        // An empty flag means not yet accepted, which is the state saveOnPreferences writes at
        // every login; any other value hides the box straight away.
        if ("".equals(getPoliticasAceptadas())) {
            politicas_switch = findViewById(R.id.politicas_switch);
            boton_aceptar_politicas = findViewById(R.id.boton_aceptar_politicas);

            boton_aceptar_politicas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Accepting stores the flag before hiding the box, so later launches skip it
                    // until the next login resets it.
                    if (politicas_switch.isChecked()) {
                        savePoliticasOnPreferences();
                        hidePoliticas();
                    } else {
                        Toast.makeText(MainActivity.this, "Favor de aceptar las políticas antes de continuar", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            hidePoliticas();
        }

    }

    private void hidePoliticas() {
        RelativeLayout politicas_box = findViewById(R.id.politicas_box);
        politicas_box.setVisibility(View.GONE);
    }

    private String getPoliticasAceptadas() {
        return prefs.getString("politicas_aceptadas", "");
    }

    /**
     * Writes the marker checked by getPoliticasAceptadas; onCreate only cares that it is
     * non-empty.
     */
    private void savePoliticasOnPreferences() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("politicas_aceptadas", "aceptado");
        editor.commit();
        editor.apply();
    }

    public void setDefaults(){
        // Shows the home fragment and checks the third menu item (index 2) as home. The navigation
        // listener uses the same index, so reordering the menu means changing both places.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new InicioFragment()).commit();
        MenuItem itemInicio = navView.getMenu().getItem(2);
        itemInicio.setChecked(true);
        mTextMessage = findViewById(R.id.toolbar_title);
        mTextMessage.setText(itemInicio.getTitle());
        // Permissions are requested after home is shown, so sections can be tapped before the
        // answer arrives; until then each Permiso holds whatever a new Permiso starts with.
        getPermissionUser();

    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            // For a denied section, returning false keeps the tapped item unselected and the home
            // item is checked instead, while the fragment already shown stays in place.
            Fragment fragmentSeleccionado = null;
            boolean canShow = false;
            MenuItem itemInicio = navView.getMenu().getItem(2);

            switch (item.getItemId()) {
                case R.id.home_action:
                    fragmentSeleccionado = new InicioFragment();
                    canShow = true;
                    break;
                case R.id.buzon:
                    if (!buzon.permiso){
                        showAlertPermiso(buzon.mensaje);
                        itemInicio.setChecked(true);
                        return false;
                    }
                    fragmentSeleccionado = new BuzonFragment();
                    canShow = true;
                    break;
                case R.id.cursos:
                    if (!cursos.permiso){
                        showAlertPermiso(cursos.mensaje);
                        itemInicio.setChecked(true);
                        return false;
                    }
                    fragmentSeleccionado = new CursosFragment();
                    canShow = true;
                    break;
                case R.id.objetivos:
                    if (!objetivos.permiso){
                        showAlertPermiso(objetivos.mensaje);
                        itemInicio.setChecked(true);
                        return false;
                    }
                    fragmentSeleccionado = new ObjetivosFragment();
                    canShow = true;
                    break;
                case R.id.encuesta:
                    if (!encuestas.permiso){
                        showAlertPermiso(encuestas.mensaje);
                        itemInicio.setChecked(true);
                        return false;
                    }
                    fragmentSeleccionado = new EncuestaFragment();
                    canShow = true;
                    break;
            }

            // canShow stays false for an id not listed above. Then nothing is replaced, but true
            // is still returned, so that item appears selected.
            if (canShow){
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragmentSeleccionado).commit();
                mTextMessage.setText(item.getTitle());
            }

            return true;
        }
    };


    private void setToolbar(){

        Toolbar miToolbar = findViewById(R.id.toolbar);

            setSupportActionBar(miToolbar);

            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_notificaciones);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);


            }
    }

    private void showAlertPermiso(String mensaje){
        // A plain informational dialog whose neutral button only dismisses it.
        new AlertDialog.Builder(MainActivity.this)
                .setIcon(R.drawable.logopgo)
                .setTitle("Permisos")
                .setMessage(mensaje)
                .setNeutralButton("Entendido", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * Each call replaces the four Permiso objects, and the response listener then fills these new
     * objects when the answer arrives.
     */
    private void getPermissionUser(){
        Log.w("CHECK","HERE 0");
        buzon = new Permiso();
        objetivos = new Permiso();
        encuestas = new Permiso();
        cursos = new Permiso();
        RequestQueue queue = Volley.newRequestQueue(MainActivity.this);
        // The per-call queue is stopped once this one request finishes, releasing its worker
        // threads.
        queue.addRequestFinishedListener(request -> queue.stop());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, getString(R.string.url_api) + "/api/get-modules", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    Log.w("CHECK","HERE 1");
                    JSONObject json_respuesta = new JSONObject(response);
                    // Each section key must hold a boolean "status" and a string "message". A
                    // missing key throws and leaves the later objects unfilled: with "Encuestas"
                    // missing, buzon and objetivos are set while encuestas and cursos keep their
                    // initial values.
                    buzon.permiso = json_respuesta.getJSONObject("Buzon").getBoolean("status");
                    buzon.mensaje = json_respuesta.getJSONObject("Buzon").getString("message");
                    objetivos.permiso = json_respuesta.getJSONObject("Objetivos").getBoolean("status");
                    objetivos.mensaje = json_respuesta.getJSONObject("Objetivos").getString("message");
                    encuestas.permiso = json_respuesta.getJSONObject("Encuestas").getBoolean("status");
                    encuestas.mensaje = json_respuesta.getJSONObject("Encuestas").getString("message");
                    cursos.permiso = json_respuesta.getJSONObject("Cursos").getBoolean("status");
                    cursos.mensaje = json_respuesta.getJSONObject("Cursos").getString("message");
                    Log.w("CHECK","HERE 2");




                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.w("CHECK","HERE 3");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network or HTTP error the Permiso objects keep their initial values.
                Log.d("Error.Response", error.toString());

            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // Sends the token saved at login as a bearer credential, with trim removing stray
                // whitespace around the stored value.
                params.put("Authorization", "Bearer " + getUserToken().trim());

                return params;
            }
        };

        queue.add(stringRequest);

    }

    private String getUserToken() {
        return prefs.getString("token","");
    }
}
