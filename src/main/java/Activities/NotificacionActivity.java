/*
 * Displays a single notification's title, date and body, all taken from string extras of the
 * starting intent. ComunicadosActivity reuses this screen and only swaps the toolbar title after
 * this onCreate returns. Without extras, the three views keep their layout defaults.
 */
package Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import mx.belvarex.R;

/**
 * Shows one whole notification from the extras title, description and created_at.
 */
public class NotificacionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificacion);

        Toolbar toolbar = findViewById(R.id.toolbar_activity_include);
        setSupportActionBar(toolbar);
        TextView titleTextView = findViewById(R.id.toolbar_title_miperfil);
        titleTextView.setText("Notificación");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // A missing key gives null, and setText shows null as empty text.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ((TextView) findViewById(R.id.titulo_notificacion)).setText(extras.getString("title"));
            ((TextView) findViewById(R.id.fecha_notificacion)).setText(extras.getString("created_at"));
            ((TextView) findViewById(R.id.contenido_notificacion)).setText(extras.getString("description"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen and returns to the list or whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
