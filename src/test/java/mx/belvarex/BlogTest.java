/*
 * Robolectric tests that log a session in, open MainActivity and go from its home lists into the
 * blog list, a post and a release. Each test then checks the texts the opened screen shows. fila
 * measures and lays out a RecyclerView on a large area so that holders exist for the rows asked
 * for before they are clicked.
 */
package mx.belvarex;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.List;

import Activities.MainActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The blog and a release, opened from their rows on the home screen. */
public class BlogTest extends PruebaApp {

    @Test
    public void verMasListaTodosYAbreUno() throws Exception {
        Activity main = inicio();
        RecyclerView inicio = main.findViewById(R.id.recycler_blog);
        // The home lists get their adapters only after the server's reply.
        esperar(() -> inicio.getAdapter() != null);
        // Row 3, after three posts, is "Ver más"; it opens once the modules' answer allows it.
        esperar(() -> fila(inicio, 3).performClick() && shadowOf(main).peekNextStartedActivity() != null);
        Activity blog = siguiente(main);
        RecyclerView lista = blog.findViewById(R.id.recycler_blogs);
        esperar(() -> lista.getAdapter() != null);
        // Laying the list out here also attaches its rows, so the post titles are among the
        // screen's texts checked next.
        View fila = fila(lista, 1);
        assertTrue(textos(blog).containsAll(List.of("Pausas activas", "Dormir bien", "Hidratación", "Finanzas personales")));
        fila.performClick();
        List<String> post = textos(siguiente(blog));
        assertTrue(post.toString(), post.containsAll(List.of("Blog", "2024-05-08", "Dormir bien")));
        // The body passed through Html.fromHtml, so only its plain wording is searched for, within
        // the joined text list.
        assertTrue(post.toString(), post.toString().contains("Dormir de 7 a 8 horas mejora la concentración y el ánimo."));
    }

    @Test
    public void comunicadoSeAbreDesdeSuTarjeta() throws Exception {
        Activity main = inicio();
        RecyclerView resumen = main.findViewById(R.id.resumen_recycler);
        esperar(() -> resumen.getAdapter() != null);
        fila(resumen, 0).performClick();
        assertTrue(textos(siguiente(main)).containsAll(List.of("Comunicado", "Día de campo", "2024-05-21",
                "El sábado 15 de junio tendremos el día de campo familiar.")));
    }

    private Activity inicio() {
        sesion("ana.lopez@empresa.mx");
        return abrir(MainActivity.class);
    }

    private static View fila(RecyclerView lista, int i) {
        // Measure specs of 0 mean UNSPECIFIED; the 5000 by 5000 layout is large enough to create
        // the rows used, since findViewHolderForAdapterPosition returns null for a row that was
        // never laid out.
        lista.measure(0, 0);
        lista.layout(0, 0, 5000, 5000);
        return lista.findViewHolderForAdapterPosition(i).itemView;
    }
}
