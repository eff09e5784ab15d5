/*
 * Divides a savings goal by a number of months and shows the monthly amount with two decimals.
 * onCreate binds the two inputs, the result view and the button. The button's listener does the
 * whole calculation on each press. Empty or unparsable input leaves the previous result on screen.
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
 * Savings calculator: a goal amount and a number of months give the saving needed each month.
 */
public class FinanzasActivity extends AppCompatActivity {

    /**
     * Public fields, bound once in onCreate and read by the click listener on each press.
     */
    public EditText meta_ahorro, meses_ahorro;
    public TextView resultado_number;
    public Button calcular_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finanzas);

        Toolbar toolbar = findViewById(R.id.toolbar_activity_include);
        setSupportActionBar(toolbar);
        TextView titleTextView = findViewById(R.id.toolbar_title_miperfil);
        titleTextView.setText("Finanzas");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        meta_ahorro = findViewById(R.id.meta_ahorro);
        meses_ahorro = findViewById(R.id.meses_ahorro);
        resultado_number = findViewById(R.id.resultado_number);
        calcular_button = findViewById(R.id.calcular_button);

        calcular_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is calculated until both fields hold numbers.
                if (meta_ahorro.getText().toString().length() > 0 && meses_ahorro.getText().toString().length() > 0) {
                    // Example: 12000 in 12 months gives 1000.00 a month.
                    double mensual;
                    try {
                        // Zero months does not throw, because floating division by zero gives
                        // Infinity, or NaN when the goal is also 0, and that text is shown.
                        mensual = Double.parseDouble(meta_ahorro.getText().toString()) / Double.parseDouble(meses_ahorro.getText().toString());
                    } catch (NumberFormatException e) {
                        // Text that is not a number, such as "12a", ends the press with no change
                        // to the result.
                        return;
                    }
                    // String.format uses the device's default locale, so the decimal separator may
                    // be a comma.
                    resultado_number.setText(String.format("%.2f", mensual));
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
