/*
 * Displays a test result taken from the launching intent's string extras under a toolbar whose up
 * arrow closes the screen. The phones button is left as the layout defines it unless "show_phones"
 * parses as true. In that case the button is made visible, and its click opens LlamadasActivity
 * with the extra "id_test" passed on as "origen". With no extras at all, every view keeps its
 * layout text.
 */
package Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import mx.belvarex.LlamadasActivity;
import mx.belvarex.R;

/**
 * Shows a test's result; when "show_phones" is true, a button opens the support phones.
 */
public class TestResultadoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_resultado);

        Toolbar toolbar = findViewById(R.id.toolbar_activity_include);
        setSupportActionBar(toolbar);
        TextView titleTextView = findViewById(R.id.toolbar_title_miperfil);
        titleTextView.setText("Resultado del test");

        if (getSupportActionBar() != null) {
            // The up arrow is enabled, and the platform title is hidden because the layout's own
            // TextView above carries the title.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Declared final so the click listener created below can read "id_test" from it later,
        // when the button is pressed.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ((TextView) findViewById(R.id.titulo_resultado_test)).setText(extras.getString("title"));
            ((TextView) findViewById(R.id.descripcion_resultado_test)).setText(extras.getString("description"));

            // Boolean.parseBoolean is true only for "true" in any letter case; a missing key makes
            // getString return null, which parses as false. The flag must be sent as a String,
            // since getString returns null for a boolean extra.
            if (Boolean.parseBoolean(extras.getString("show_phones"))) {
                Button button_telefonos = findViewById(R.id.button_telefonos);
                button_telefonos.setVisibility(View.VISIBLE);
                button_telefonos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TestResultadoActivity.this, LlamadasActivity.class);
                        // The same "origen" key that EncuestaAyudaActivity fills with "E" here
                        // carries the test's id.
                        intent.putExtra("origen", extras.getString("id_test"));
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes this screen, but super is still called and its result returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
