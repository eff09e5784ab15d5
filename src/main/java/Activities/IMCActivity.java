/*
 * Computes the body-mass index as weight divided by height squared and shows it with two decimals
 * next to a category. onCreate binds the views once, and the button's listener does the work on
 * each press. The listener reads both fields and stops without changes on empty or unparsable
 * input. It then picks the first band the value falls under: below 18.5, below 25, below 30, or
 * otherwise the last.
 */
package Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import mx.belvarex.R;

/**
 * Calculates the body-mass index from weight (kg) and height (m) and names its class.
 */
public class IMCActivity extends AppCompatActivity {

    /**
     * Public fields, bound once in onCreate and read by the click listener.
     */
    public EditText peso_kg, altura_m;
    public TextView resultado_text, resultado_number;
    public Button calcular_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imc);

        Toolbar toolbar = findViewById(R.id.toolbar_activity_include);
        setSupportActionBar(toolbar);
        TextView titleTextView = findViewById(R.id.toolbar_title_miperfil);
        titleTextView.setText("Calculadora");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        peso_kg = findViewById(R.id.peso_kg);
        altura_m = findViewById(R.id.altura_m);
        resultado_text = findViewById(R.id.resultado_text);
        resultado_number = findViewById(R.id.resultado_number);
        calcular_button = findViewById(R.id.calcular_button);

        calcular_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is calculated until both fields hold numbers.
                if (peso_kg.getText().toString().length() > 0 && altura_m.getText().toString().length() > 0) {
                    double peso, altura;
                    try {
                        // Both parses share one try, so a single bad field leaves both results
                        // untouched.
                        peso = Double.parseDouble(peso_kg.getText().toString());
                        altura = Double.parseDouble(altura_m.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Example: 70 kg and 1.75 m give 22.86, "Normal".
                    double imc = peso / (altura * altura);
                    // Height must be in metres. Entering 175 gives 70 / 30625, which shows as 0.00
                    // and is classed as "Bajo peso". The default locale sets the decimal
                    // separator.
                    resultado_number.setText(String.format("%.2f", imc));

                    // The bands include their lower bound: exactly 18.5 is "Normal" and exactly
                    // 25.0 is "Sobrepeso". A height of 0 gives Infinity, which lands in the last
                    // band.
                    if (imc < 18.5) {
                        resultado_text.setText("Bajo peso");
                    } else if (imc < 25) {
                        resultado_text.setText("Normal");
                    } else if (imc < 30) {
                        resultado_text.setText("Sobrepeso");
                    } else {
                        resultado_text.setText("Obesidad");
                    }
                }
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
