/*
 * Computes the waist-to-hip ratio from two centimetre fields and labels it against a
 * gender-dependent cutoff. onCreate only wires the toolbar and views, and all the work happens in
 * the button's click listener. That listener parses both fields, divides waist by hip, shows the
 * ratio to two decimals, then writes a risk label followed by a fixed explanatory text. The
 * selected radio button sets the cutoff: 0.94 when its text is "Hombre", 0.85 for any other
 * choice.
 */
package mx.belvarex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class CinturaActivity extends AppCompatActivity {

    public EditText cintura_cm, cadera_cm;
    public TextView resultado_text, resultado_number;
    public Button calcular_button;
    RadioGroup group_genero;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cintura);

        // Opens the "logged" preferences file, which getUserToken reads for the saved token.
        prefs = getSharedPreferences("logged", Context.MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar_activity_include);
        setSupportActionBar(toolbar);
        TextView titleTextView = findViewById(R.id.toolbar_title_miperfil);
        titleTextView.setText("Calculadora");

        // The up arrow is shown, and the bar's own title is hidden because the toolbar's TextView
        // carries the title instead.
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        cintura_cm = findViewById(R.id.cintura_cm);
        cadera_cm = findViewById(R.id.cadera_cm);
        resultado_text = findViewById(R.id.resultado_text);
        resultado_number = findViewById(R.id.resultado_number);
        calcular_button = findViewById(R.id.calcular_button);

        calcular_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Gender is read at click time, so changing the selection and pressing again
                // recomputes the label with the new cutoff.
                group_genero = findViewById(R.id.group_genero);
                int selectedId = group_genero.getCheckedRadioButtonId();


                RadioButton radioButton = findViewById(selectedId);

                String riesgo;

                // Nothing is calculated or shown until both fields hold numbers; an empty field or
                // a lone "." leaves the previous result on screen.
                if(cintura_cm.getText().toString().length() > 0 && cadera_cm.getText().toString().length() > 0){
                    double cintura_resultado, cadera_resultado;
                    try {
                        cintura_resultado = Double.parseDouble(cintura_cm.getText().toString());
                        cadera_resultado = Double.parseDouble(cadera_cm.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // A hip of 0 with a nonzero waist gives Infinity, which falls into the ">="
                    // branch and reads "Con Riesgo". Example: 90 / 100 = 0.90.
                    double total = cintura_resultado / cadera_resultado;
                    // Formatting uses the default locale, so the decimal separator may be a comma;
                    // 0.9 is shown as "0.90" or "0,90".
                    resultado_number.setText(String.format("%.2f", total));

                    // Example: a ratio of 0.90 is "Sin Riesgo" here because it is under 0.94, but
                    // "Con Riesgo" in the other branch, where the cutoff is 0.85.
                    if(radioButton.getText().toString().equals("Hombre")){
                        if (total < 0.94){
                            riesgo = "Sin Riesgo";
                        }else if(total >= 0.94){
                            riesgo = "Con Riesgo";
                        }else{
                            // Only a ratio that is not a number (0 over 0) gets no label, so the
                            // text then begins with ". ".
                            riesgo = "";
                        }
                    }else{
                        if (total < 0.85){
                            riesgo = "Sin Riesgo";
                        }else if(total >= 0.85){
                            riesgo = "Con Riesgo";
                        }else{
                            riesgo = "";
                        }
                    }

                    resultado_text.setText(riesgo + ". La Organización Mundial de la Salud (OMS) establece unos niveles normales de 0,8 en mujeres y 1 en hombres, valores superiores indicarían obesidad abdominal a nivel de los órganos, lo cual se asocia a un riesgo cardiovascular aumentado. Este parámetro es un buen indicativo para ir vigilando tu salud cardiovascular de manera sencilla, si tus niveles se salen de los valores normales ve tomándote en serio empezar con una vida saludable, mejor prevenir que curar");
                }
            }
        });
    }

    /**
     * Returns the stored token, or an empty string when none was saved.
     */
    private String getUserToken() {
        return prefs.getString("token","");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen and returns to the one that started it; the
        // event is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);

    }
}
