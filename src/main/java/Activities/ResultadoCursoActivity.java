/*
 * Shows the score a course test produced and, when a certificate URL came with it, a button that
 * opens that URL outside the app. All data comes from intent extras held in the extras field. The
 * Up handler reuses these extras to start DetailsCursoActivity again with the course data. The
 * score is displayed as received and nothing is recomputed here.
 */
package Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import mx.belvarex.R;

public class ResultadoCursoActivity extends AppCompatActivity {

    public SharedPreferences prefs;
    public TextView contenido_resultado_curso;
    public TextView titulo_resultado_curso;

    /**
     * Kept as a field because onOptionsItemSelected needs the same extras after onCreate returns;
     * the Up handler assumes it is non-null.
     */
    public Bundle extras;
    Button btnVerCertificado;
    String urlPDF="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado_curso);

        prefs = getSharedPreferences("logged", Context.MODE_PRIVATE);
        Toolbar toolbar = findViewById(R.id.toolbar_activity_include);
        setSupportActionBar(toolbar);
        TextView titleToolbar = findViewById(R.id.toolbar_title_miperfil);
        titleToolbar.setText("Resultado del curso");

        btnVerCertificado = findViewById(R.id.btnVerCertificado);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }


        //Obtenemos los datos enviados de la activity anterior
        extras = getIntent().getExtras();
        if(extras != null) {
            titulo_resultado_curso = findViewById(R.id.titulo_resultado_curso);
            contenido_resultado_curso = findViewById(R.id.contenido_resultado_curso);
            contenido_resultado_curso.setText("Puntos: "+extras.getString("contenido_resultado_curso"));

            // The pdf extra must be present: a missing one returns null and isEmpty throws. An
            // empty string leaves the button with its layout visibility and no listener.
            urlPDF = extras.getString("pdf");
            if(!urlPDF.isEmpty() ){
                btnVerCertificado.setVisibility(View.VISIBLE);
                btnVerCertificado.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_VIEW with the parsed URL lets the system choose an app to open
                        // the certificate.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPDF));
                        startActivity(browserIntent);
                    }
                });
            }


        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        switch (item.getItemId()){
            case android.R.id.home:
                Intent activity = new Intent(this,DetailsCursoActivity.class);
                // CLEAR_TOP brings back a DetailsCursoActivity already in the task and closes the
                // activities above it, this one included. Otherwise a new instance starts with the
                // forwarded extras. Control then still reaches super.
                activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.putExtra("picture_url",extras.getString("picture_url"));
                activity.putExtra("title",extras.getString("title"));
                activity.putExtra("description",extras.getString("description"));
                activity.putExtra("video_url",extras.getString("video_url"));
                activity.putExtra("score_curse",extras.getString("score_curse"));
                activity.putExtra("minimum_score",extras.getString("minimum_score"));
                activity.putExtra("score_user",extras.getString("score_user"));
                activity.putExtra("status",extras.getString("status"));
                activity.putExtra("questions",extras.getString("questions"));
                activity.putExtra("curse_id",extras.getString("curse_id"));
                startActivity(activity);
        }
        return super.onOptionsItemSelected(item);

    }

    private String getUserToken(){
        return prefs.getString("token","");
    }
}
