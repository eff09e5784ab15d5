/*
 * Menu screen for the nutrition tools. After setting up the toolbar it wires two buttons: one
 * opens IMCActivity and the other opens CinturaActivity, each as a new activity on top of this
 * one. The up arrow closes the screen.
 */
package mx.belvarex;

import Activities.IMCActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class NutricionActivity extends AppCompatActivity {

    private Button masa_corporal, cintura_button;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nutricion);

        // Same "logged" preferences file that the other screens read for the token.
        prefs = getSharedPreferences("logged", Context.MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolbar_activity_include);
        setSupportActionBar(toolbar);
        TextView titleTextView = findViewById(R.id.toolbar_title_miperfil);
        titleTextView.setText("Nutrición");

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        masa_corporal = findViewById(R.id.masa_corporal);
        cintura_button = findViewById(R.id.cintura_button);

        masa_corporal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen stays beneath the started one, so going back from there returns
                // here.
                Intent intent = new Intent(NutricionActivity.this, IMCActivity.class);
                startActivity(intent);
            }
        });

        cintura_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the waist-to-hip calculator in the same way, with this screen left below
                // it.
                Intent intent = new Intent(NutricionActivity.this, CinturaActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Returns the saved token, or an empty string when none exists.
     */
    private String getUserToken() {
        return prefs.getString("token","");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this activity, returning to whatever started it, and the event
        // still reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);

    }
}
