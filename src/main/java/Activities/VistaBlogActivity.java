/*
 * Renders one blog post whose fields all arrive as string extras: date and title go straight into
 * TextViews, the body is turned from HTML into styled text, and the image URL is handed to
 * Picasso. Picasso fetches the image and fills the ImageView once it is ready, so the text shows
 * before the picture. Without extras the layout's defaults stay.
 */
package Activities;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import mx.belvarex.R;

/**
 * Shows one blog post from the extras: its date, title, picture and HTML text.
 */
public class VistaBlogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vista_blog);

        Toolbar toolbar = findViewById(R.id.toolbar_activity_include);
        setSupportActionBar(toolbar);
        TextView titleTextView = findViewById(R.id.toolbar_title_miperfil);
        titleTextView.setText("Blog");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        Bundle extras = getIntent().getExtras();
        // All four views are filled only when extras exist; a missing single key gives null for
        // that view.
        if (extras != null) {
            ((TextView) findViewById(R.id.fecha_blog)).setText(extras.getString("fecha_blog"));
            ((TextView) findViewById(R.id.titulo_blog)).setText(extras.getString("titulo_blog"));
            ((TextView) findViewById(R.id.descripcion_blog)).setText(Html.fromHtml(extras.getString("descripcion")));
            // Picasso gets this activity as its context and loads the image apart from onCreate,
            // so this returns at once.
            Picasso.with(this).load(extras.getString("imagen_blog")).into((ImageView) findViewById(R.id.imagen_blog));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish returns to the activity that opened the post.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
