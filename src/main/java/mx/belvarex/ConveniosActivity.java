/*
 * Shows the agreements screen, whose text comes wholly from the layout. The code only installs the
 * toolbar titled "Convenios" and closes the screen on the up arrow.
 */
package mx.belvarex;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The agreements screen: a fixed text.
 */
public class ConveniosActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenios);

        Toolbar toolbar = findViewById(R.id.toolbar_activity_include);
        setSupportActionBar(toolbar);
        TextView titleTextView = findViewById(R.id.toolbar_title_miperfil);
        titleTextView.setText("Convenios");

        if (getSupportActionBar() != null) {
            // The platform title is hidden; the included toolbar TextView shows "Convenios"
            // instead.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish returns to whichever screen launched this one.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
