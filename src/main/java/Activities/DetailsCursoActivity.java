/*
 * Shows one course entirely from the extras of the intent that opened it, with no network call of
 * its own. The picture, title, description and a score summary fill the layout. One button opens
 * the video URL in an external viewer, and the other starts PreguntasCursoActivity. When the
 * intent carries no extras, the layout stays empty and neither button gets a listener.
 */
package Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import mx.belvarex.R;

/**
 * Shows a course from its extras; opens its video, and its questions with all the course extras.
 */
public class DetailsCursoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_curso);

        Toolbar toolbar = findViewById(R.id.toolbar_activity_include);
        setSupportActionBar(toolbar);
        TextView titleTextView = findViewById(R.id.toolbar_title_miperfil);
        titleTextView.setText("Curso");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Declared final so both click listeners can use the same Bundle later.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Every extra is read with getString. For example, score_user "40", score_curse "100"
            // and minimum_score "70" give "Puntos: 40 de 100", followed by the needed points and
            // the status on their own lines.
            Picasso.with(this).load(extras.getString("picture_url")).into((ImageView) findViewById(R.id.imagen_curso));
            ((TextView) findViewById(R.id.titulo_curso)).setText(extras.getString("title"));
            ((TextView) findViewById(R.id.descripcion_curso)).setText(extras.getString("description"));
            ((TextView) findViewById(R.id.puntos_curso)).setText("Puntos: " + extras.getString("score_user") + " de " + extras.getString("score_curse")
                    + "\nPuntos necesarios: " + extras.getString("minimum_score") + "\nEstatus: " + extras.getString("status"));

            findViewById(R.id.button_video_curso).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the URL with whatever app handles ACTION_VIEW; startActivity throws if
                    // no app can handle it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(extras.getString("video_url"))));
                }
            });

            // The question screen gets every course extra, to pass them on to the result screen.
            findViewById(R.id.button_preguntas_curso).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DetailsCursoActivity.this, PreguntasCursoActivity.class);
                    // putExtras copies every key of the course bundle, including video_url and
                    // picture_url.
                    intent.putExtras(extras);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just finishes the screen, returning to the course list or whatever started
        // it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
