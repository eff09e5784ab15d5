/*
 * All work happens in onCreate. It sets up a toolbar titled "Ayuda" and puts the sentence
 * recommending a specialist into texto_ayuda. It then wires the call button. After that, the only
 * behaviour is the button's click, which starts LlamadasActivity, and the up arrow, which
 * finishes.
 */
package mx.belvarex;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shown when a finished survey says the user needs help: names the survey's date ("date_survey")
 * and opens the support phones with origen "E".
 */
public class EncuestaAyudaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encuesta_ayuda);

        Toolbar toolbar = findViewById(R.id.toolbar_activity_include);
        setSupportActionBar(toolbar);
        TextView titleTextView = findViewById(R.id.toolbar_title_miperfil);
        titleTextView.setText("Ayuda");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        ((TextView) findViewById(R.id.texto_ayuda)).setText("Según tus respuestas en la encuesta del "
                + getIntent().getStringExtra("date_survey")
                + ", te recomendamos hablar con un especialista. Puedes llamar a nuestros teléfonos de apoyo.");

        // The sentence above reads the date with getStringExtra, so an intent without
        // "date_survey" puts the text "null" into it.
        findViewById(R.id.button_llamar_ayuda).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EncuestaAyudaActivity.this, LlamadasActivity.class);
                // A fixed origin, unlike TestResultadoActivity, which passes the test's own id
                // under this key.
                intent.putExtra("origen", "E");
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
