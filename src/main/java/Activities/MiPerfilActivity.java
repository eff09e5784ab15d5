/*
 * Fills a profile screen from values in the "logged" preferences, with no network request. The
 * name, job, age, e-mail text and two images come from stored keys. Three buttons open the terms
 * screen, the about screen and the login screen. Logging out starts LoginActivity with flags that
 * clear the whole task, so back cannot return to this screen or any earlier one.
 */
package Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import mx.belvarex.R;

/**
 * Shows the profile stored at login; opens the terms and the about screen, and logs out.
 */
public class MiPerfilActivity extends AppCompatActivity {

    /**
     * Opened in onCreate, and every shown value is read from it once, so values saved later appear
     * only when the screen is created again.
     */
    public SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mi_perfil);

        prefs = getSharedPreferences("logged", MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar_activity_include);
        setSupportActionBar(toolbar);
        TextView titleTextView = findViewById(R.id.toolbar_title_miperfil);
        titleTextView.setText("Mi perfil");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        ((TextView) findViewById(R.id.nombre_perfil)).setText(prefs.getString("nombre_usuario", ""));
        ((TextView) findViewById(R.id.puesto_perfil)).setText(prefs.getString("puesto_trabajo_usuario", ""));
        ((TextView) findViewById(R.id.edad_perfil)).setText("Edad: " + prefs.getString("edad_usuario", "") + " años");
        ((TextView) findViewById(R.id.correo_perfil)).setText(prefs.getString("username_usuario", ""));
        // Picasso loads both stored image URLs asynchronously into the two image views, so the
        // text can appear before the pictures do.
        Picasso.with(this).load(prefs.getString("picture", "")).into((ImageView) findViewById(R.id.imagen_perfil));
        Picasso.with(this).load(prefs.getString("company_picture", "")).into((ImageView) findViewById(R.id.imagen_empresa));

        findViewById(R.id.button_terminos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MiPerfilActivity.this, TerminosActivity.class));
            }
        });

        findViewById(R.id.button_sobre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MiPerfilActivity.this, SobrePGOActivity.class));
            }
        });

        // LoginActivity wipes the stored session when it opens.
        findViewById(R.id.button_cerrar_sesion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MiPerfilActivity.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity of the task before
                // LoginActivity starts, so back leaves the app instead of reopening the profile.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen without touching the stored session.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
