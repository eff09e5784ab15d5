/*
 * Signs a user in against the API and stores the returned profile for the rest of the app. Opening
 * the screen clears the "logged" preferences, which drops any earlier session. When the terms
 * switch is on, a tap on the login button posts the email, password and Firebase token with
 * Volley. A successful answer is copied into preferences by saveOnPreferences, and the app
 * restarts on MainActivity in a fresh task. The terms label opens the terms page in a browser.
 */
package Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import mx.belvarex.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    private EditText input_email, input_password;
    private Button button_login;
    /**
     * Copied from the input fields just before the request is built, because getParams reads them
     * later when Volley assembles the body.
     */
    String texto_email, texto_password;

    private Switch switch_terminos;
    private TextView aceptar_terminos;


    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        prefs = getSharedPreferences("logged", MODE_PRIVATE);

        // Clearing happens before anything else reads preferences. Every key written by a previous
        // login is gone while this screen is shown, including the token MainActivity sends as its
        // bearer credential and the policies flag.
        removeSharedPreferences();
        bindUI();

        aceptar_terminos = findViewById(R.id.aceptar_terminos);

        aceptar_terminos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the terms page in the device's browser or whichever app handles the link.
                Intent intentterminos = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example/terminos"));
                startActivity(intentterminos);
            }
        });

        button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(button_login.isEnabled()) {

                    // The button is disabled at once so repeated taps can't queue a second
                    // request. It is re-enabled when the terms are unchecked, the server refuses
                    // the login, its answer can't be read, or the request fails.
                    button_login.setEnabled(false);
                    // The switch is looked up on each tap rather than in bindUI. The check comes
                    // after the button was disabled, so the else branch has to re-enable it.
                    switch_terminos = findViewById(R.id.switch_terminos);
                    if (switch_terminos.isChecked()) {
                        texto_email =input_email.getText().toString();
                        texto_password =input_password.getText().toString();

                        // The Firebase registration token is sent with the credentials in the
                        // "token_firebase" field, empty while Firebase has not issued one yet.
                        final String refreshedToken = Objects.toString(FirebaseInstanceId.getInstance().getToken(), "");

                        // Each tap gets its own queue, which the finished listener stops once this
                        // single request completes so its worker threads don't stay alive.
                        RequestQueue queue = Volley.newRequestQueue(LoginActivity.this);
                        queue.addRequestFinishedListener(request -> queue.stop());
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.url_api) + "/api/login", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("loginresponse", "respuesta de " + response.length() + " caracteres");
                                try {
                                    JSONObject json_respuesta = new JSONObject(response);
                                    // The "success" value is read as text and parsed, so a JSON
                                    // true or the string "true" in any letter case counts as
                                    // success and every other value as failure.
                                    if(Boolean.parseBoolean(json_respuesta.getString("success"))){
                                        // Reading "user" with getString and parsing it again
                                        // accepts either a nested object or an object encoded as a
                                        // string.
                                        JSONObject userInfo = new JSONObject(json_respuesta.getString("user"));
                                        Log.i("user_info", "id " + userInfo.optString("id"));

                                        // The order of this list is the index contract with
                                        // saveOnPreferences: 0 id, 1 token, 2 url_picture, 3 rol,
                                        // 4 age, 5 job, 6 name, 7 email, 8 company_picture, 9
                                        // company_policy, 10 user_role. Adding or removing an
                                        // entry means shifting both places.
                                        ArrayList<String> dataUser = new ArrayList<>();
                                        // If any of these eleven keys is missing, JSONException
                                        // skips saving and navigation and the catch re-enables the
                                        // button.
                                        dataUser.add(userInfo.getString("id"));
                                        dataUser.add(userInfo.getString("token"));
                                        dataUser.add(userInfo.getString("url_picture"));
                                        dataUser.add(userInfo.getString("rol"));
                                        dataUser.add(userInfo.getString("age"));
                                        dataUser.add(userInfo.getString("job"));
                                        dataUser.add(userInfo.getString("name"));
                                        dataUser.add(userInfo.getString("email"));
                                        dataUser.add(userInfo.getString("company_picture"));
                                        dataUser.add(userInfo.getString("company_policy"));
                                        dataUser.add(userInfo.getString("user_role"));

                                        saveOnPreferences(dataUser);
                                        // Navigation happens only after the profile is saved,
                                        // because MainActivity reads the token and policy text
                                        // from preferences as it starts.
                                        goToMain();
                                    }else{
                                        button_login.setEnabled(true);
                                        Toast.makeText(LoginActivity.this, json_respuesta.getString("message"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    button_login.setEnabled(true);
                                }

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                // Volley routes both network failures and non-success HTTP
                                // statuses here.
                                Log.d("Error.Response", error.toString());
                                button_login.setEnabled(true);

                            }
                        }
                        ) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();

                                params.put("email", texto_email);
                                params.put("password", texto_password);
                                params.put("token_firebase", refreshedToken);

                                Log.i("login_enviados", texto_email+"|"+refreshedToken);
                                Log.i("firebtkn", refreshedToken);

                                return params;
                            }
                        };

                        queue.add(stringRequest);
                    } else {
                        button_login.setEnabled(true);
                        Toast.makeText(LoginActivity.this, "Por favor acepte los términos y condiciones", Toast.LENGTH_LONG ).show();
                    }
                }
            }
        });
    }

    private void bindUI() {
        input_email = findViewById(R.id.input_email);
        input_password = findViewById(R.id.input_password);
        button_login = findViewById(R.id.button_login);
    }

    private void goToMain() {
        Intent intentGoToMain = new Intent(this, MainActivity.class);
        // Starting MainActivity in a cleared task removes this screen from the back stack, so the
        // login form is not underneath the main screen.
        intentGoToMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentGoToMain);
    }

    private void removeSharedPreferences() {
        prefs.edit().clear().apply();
    }

    private void setCredentialsIfExists() {
        
    }

    /**
     * Maps list positions to preference keys in the order built in onResponse.
     * "politicas_aceptadas" is reset to empty, so MainActivity shows the policies box again after
     * every login.
     */
    private void saveOnPreferences(ArrayList<String> data) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("id_user", data.get(0));
        editor.putString("token", data.get(1));
        editor.putString("picture", data.get(2));
        editor.putString("rol_usuario", data.get(3));
        editor.putString("edad_usuario", data.get(4));
        editor.putString("puesto_trabajo_usuario", data.get(5));
        editor.putString("nombre_usuario", data.get(6));
        editor.putString("username_usuario", data.get(7));
        editor.putString("company_picture", data.get(8));
        editor.putString("company_policy", data.get(9));
        editor.putString("politicas_aceptadas", "");
        editor.putString("user_role",data.get(10));
        editor.commit();
        editor.apply();
    }
}
