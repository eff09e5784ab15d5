package Activities;

import android.os.Bundle;
import android.widget.TextView;

import mx.belvarex.R;

/**
 * Shows one whole release; the same screen as a notification under its own title.
 */
public class ComunicadosActivity extends NotificacionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.toolbar_title_miperfil)).setText("Comunicado");
    }
}
