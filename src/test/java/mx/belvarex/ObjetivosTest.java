/*
 * Follows one goal through the Objetivos tab. The test opens the active list, views a goal,
 * confirms it as done and then checks every status list. The main screen is opened directly with a
 * stored session. Each status button starts a new list activity, whose visible texts, minus
 * points, dates and "Ver" labels, are compared in order.
 */
package mx.belvarex;

import Activities.MainActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goals listed by status, one sent to review. */
public class ObjetivosTest extends PruebaApp {

    private static View fila(Activity pantalla, int i) {
        RecyclerView r = pantalla.findViewById(R.id.recycler_lista_objetivos);
        // Measuring and laying out in a fixed 1000 by 5000 box binds holders for the first rows.
        // Without a layout, the row has no holder and reading itemView throws
        // NullPointerException.
        r.measure(0, 0);
        r.layout(0, 0, 1000, 5000);
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps a status button of the Objetivos tab and opens the list it starts. */
    private static Activity lista(MainActivity main, int boton) throws Exception {
        main.findViewById(boton).performClick();
        // peek leaves the started intent queued, so siguiente can take it.
        esperar(() -> shadowOf(main).peekNextStartedActivity() != null);
        return siguiente(main);
    }

    /** The goal titles of a list screen (its toolbar title first). */
    private static List<String> titulos(Activity lista) {
        List<String> t = new ArrayList<>(textos(lista));
        // Drops row texts starting with "Puntos" or "Fecha" and the "Ver" labels. What remains is
        // the toolbar title followed by the goal titles.
        t.removeIf(s -> s.startsWith("Puntos") || s.startsWith("Fecha") || s.equals("Ver"));
        return t;
    }

    @Test
    public void objetivoActivoARevision() throws Exception {
        long hilos = hilosDeVolley();
        sesion("ana.lopez@empresa.mx");
        MainActivity main = abrir(MainActivity.class);
        // Tabs are switched only after the app logs "HERE 2" under the CHECK tag.
        esperar(() -> ShadowLog.getLogsForTag("CHECK").stream().anyMatch(l -> l.msg.equals("HERE 2")));
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.objetivos);
        esperar(() -> true);
        Activity activos = lista(main, R.id.button_objetivos_activos);
        assertEquals(List.of("Activos", "Reducir mermas", "Capacitar al equipo"), titulos(activos));
        // Every Volley thread started since the beginning of the test must have ended before a row
        // is tapped.
        esperar(() -> hilosDeVolley() <= hilos);
        fila(activos, 0).findViewById(R.id.ver_objetivo).performClick();
        Activity detalle = siguiente(activos);
        assertTrue(textos(detalle).containsAll(List.of("Reducir mermas", "Activo", "Bajar las mermas de la línea 2 a menos del 3 %.")));
        detalle.findViewById(R.id.button_realizado).performClick();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        // After confirmation the detail screen finishes. Waiting on isFinishing ensures the toast
        // below has been shown.
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(detalle::isFinishing);
        assertEquals("El objetivo se envió a revisión correctamente", ShadowToast.getTextOfLatestToast());
        // Now under review: no button lists it any more.
        assertEquals(List.of("Activos", "Capacitar al equipo"), titulos(lista(main, R.id.button_objetivos_activos)));
        // The other three status lists each still show their own single goal, unchanged by the
        // review.
        assertEquals(List.of("Superados", "Auditoría interna"), titulos(lista(main, R.id.button_objetivos_cumplidos)));
        assertEquals(List.of("Parcialmente cumplidos", "Manual de procesos"), titulos(lista(main, R.id.button_objetivos_parcialmente)));
        assertEquals(List.of("No concluidos", "Inventario trimestral"), titulos(lista(main, R.id.button_objetivos_fallados)));
    }
}
