/*
 * Tests the report mailbox tab and what happens when the server rejects a stored token. modulo
 * logs in, opens MainActivity, waits for the log line "HERE 2" under tag CHECK, and then selects a
 * bottom tab. enviar clicks a report button, types the description on the screen that opens and
 * presses send. servidor.reportes holds the accepted reports in order, so its index matches the
 * loop below.
 */
package mx.belvarex;

import Activities.MainActivity;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The report mailbox, and a stored token that the server does not know. */
public class BuzonTest extends PruebaApp {

    /** MainActivity with the session once its module permissions arrived, on the given tab. */
    private MainActivity modulo(int pestana) {
        sesion("ana.lopez@empresa.mx");
        MainActivity main = abrir(MainActivity.class);
        esperar(() -> ShadowLog.getLogsForTag("CHECK").stream().anyMatch(l -> l.msg.equals("HERE 2")));
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(pestana);
        esperar(() -> true);
        return main;
    }

    private Activity enviar(Activity main, int boton, String texto) throws Exception {
        main.findViewById(boton).performClick();
        Activity reporte = siguiente(main);
        ((EditText) reporte.findViewById(R.id.descripcion_reporte)).setText(texto);
        reporte.findViewById(R.id.button_enviar_reporte).performClick();
        return reporte;
    }

    @Test
    public void reportesDelBuzon() throws Exception {
        MainActivity main = modulo(R.id.buzon);
        // tipos and botones pair by index; the same index reads the report stored by each pass.
        String[] tipos = {"acoso", "riesgo", "violencia"};
        int[] botones = {R.id.button_acoso, R.id.button_riesgo, R.id.button_violencia};
        for (int i = 0; i < 3; i++) {
            Activity reporte = enviar(main, botones[i], "Sucedió algo de " + tipos[i]);
            assertTrue(textos(reporte).contains("Reporte de " + tipos[i]));
            // The report screen finishes only after a successful send, so this waits for the
            // server's answer.
            esperar(reporte::isFinishing);
            assertEquals("Su reporte se envió correctamente", ShadowToast.getTextOfLatestToast());
            Map<String, String> r = servidor.reportes.get(i);
            assertEquals(tipos[i], r.get("type"));
            assertEquals("Sucedió algo de " + tipos[i], r.get("description"));
        }
        // An empty report is not sent.
        Activity vacio = enviar(main, R.id.button_acoso, "   ");
        // The pause gives a request, had one been made for the blank text, time to arrive before
        // the count is checked.
        Thread.sleep(300);
        esperar(() -> true);
        assertEquals("Escriba su reporte antes de enviarlo", ShadowToast.getTextOfLatestToast());
        assertEquals(3, servidor.reportes.size());
        // Text of only spaces counts as empty: the screen stays open, and the count stays at
        // three.
        assertTrue(!vacio.isFinishing());
    }

    @Test
    public void tokenDesconocido() throws Exception {
        MainActivity main = modulo(R.id.home_action);
        // The server forgets the session: the stored token is no longer known.
        RuntimeEnvironment.getApplication().getSharedPreferences("logged", 0).edit().putString("token", "desconocido").commit();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.encuesta);
        esperar(() -> ShadowLog.getLogsForTag("Error.Response").size() > 0);
        // Volley's error for a 401 answer; the list stays empty.
        assertTrue(ShadowLog.getLogsForTag("Error.Response").get(0).msg.contains("AuthFailureError"));
        // No adapter means the survey list was never filled after the refused request.
        assertNull(((RecyclerView) main.findViewById(R.id.encuestaRecyclerView)).getAdapter());
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.buzon);
        esperar(() -> true);
        Activity reporte = enviar(main, R.id.button_violencia, "Me amenazaron");
        // The report screen's own request fails with the same token, which gives this toast
        // instead of the success toast.
        esperar(() -> "Error en el servidor o en su internet".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(servidor.reportes.isEmpty());
        // A failed send keeps the report screen open so the text is not lost.
        assertTrue(!reporte.isFinishing());
    }
}
