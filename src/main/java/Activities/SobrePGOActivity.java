/*
 * Shows a static about screen: a toolbar titled from the float_button_sobre string resource with
 * an Up arrow, and one TextView filled with fixed descriptive text.
 */
package Activities;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import mx.belvarex.R;

public class SobrePGOActivity extends AppCompatActivity {

    private TextView defaultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sobre_pgo);


        Toolbar toolbar = findViewById(R.id.toolbar_activity_include);
        setSupportActionBar(toolbar);

        TextView titleToolbar = findViewById(R.id.toolbar_title_miperfil);
        titleToolbar.setText(getString(R.string.float_button_sobre));

        defaultText = findViewById(R.id.defaultText);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

           // The text is HTML, so fromHtml turns each <b> pair into bold and each <br><br> into a
           // blank line between paragraphs. It is written inline rather than read from string
           // resources.
           defaultText.setText(Html.fromHtml("<b>Productivity Go!</b> es una herramienta diseñada por Expertos en Desarrollo organizacional y Calidad de vida de los empleados en su ambiente laboral y psicoemocional, con la experiencia de los consultores que por más de 17 años han colaborado en proyectos de desarrollo humano y productividad. <br><br><b>Productivity Go!</b> está soportada y avalada por expertos en la NOM 035, lo que permite que la atención de empresas se concentre en la acción y toma de decisión de sus negocios. <br><br>Productivity Go! App y Productivity Go! Web, están diseñadas para permitir que las personas desarrollen sus habilidades en Finanzas personales, así como recibir Tips Médicos, Nutricionales, Psicológicos, Liderazgo y Coaching."));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        // Up finishes the screen; control still falls through to super because the case has no
        // break.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);

    }
}
