/*
 * Checks the screens reached from MainActivity's toolbar menu. These are the support phones, with
 * CALL_PHONE handling and calls recorded by the server, the notification list and a single
 * notification, and the profile with its terms, about and sign-out buttons. desdeBarra stores a
 * session, opens MainActivity, selects a menu item through onOptionsItemSelected and opens
 * whatever that started. fila waits for an adapter and forces a layout so a row's views can be
 * clicked.
 */
package mx.belvarex;

import Activities.LoginActivity;
import Activities.MainActivity;
import Activities.NotificacionActivity;
import Activities.SobrePGOActivity;
import Activities.TerminosActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens of MainActivity's toolbar (phones, notifications, profile). */
public class PerfilTest extends PruebaApp {

    private static View fila(Activity pantalla, int recycler, int i) {
        RecyclerView r = pantalla.findViewById(recycler);
        // The looper is pumped until the RecyclerView has an adapter, because without one there is
        // no holder to return. Measure and layout then bind the first rows.
        esperar(() -> r.getAdapter() != null);
        r.measure(0, 0);
        r.layout(0, 0, 1000, 5000);
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    private Activity desdeBarra(int opcion) throws Exception {
        sesion("ana.lopez@empresa.mx");
        MainActivity main = abrir(MainActivity.class);
        main.onOptionsItemSelected(new RoboMenuItem(opcion));
        return siguiente(main);
    }

    /** The phones screen from the toolbar, once it asked for CALL_PHONE. */
    private Activity llamadas() throws Exception {
        Activity llamadas = desdeBarra(R.id.action_llamada);
        // Opening the phones screen requests CALL_PHONE right away, and the first permission in
        // the latest request must be that one.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(llamadas).getLastRequestedPermission().requestedPermissions[0]);
        // Consumes one queued started intent, so later checks see only what a tap starts.
        shadowOf(llamadas).getNextStartedActivity();
        return llamadas;
    }

    @Test
    public void telefonosDeApoyo() throws Exception {
        // Granting CALL_PHONE before the screen opens lets the tap place the call.
        // sinPermisoDeLlamarNoLlama leaves it ungranted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity llamadas = llamadas();
        View fila = fila(llamadas, R.id.recycler_llamadas, 0);
        assertTrue(textos(llamadas).containsAll(List.of("Línea de apoyo psicológico", "8005551234", "Emergencias", "911")));
        fila.findViewById(R.id.buttonLlamar).performClick();
        // Waits until the tap has started an activity, which must be a direct call to the first
        // row's number.
        esperar(() -> shadowOf(llamadas).peekNextStartedActivity() != null);
        Intent llamada = shadowOf(llamadas).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, llamada.getAction());
        assertEquals("tel:8005551234", llamada.getDataString());
        // servidor.llamadas holds the calls the app reported. The first must carry the dialled
        // number and the view value "P".
        Map<String, String> registrada = servidor.llamadas.get(0);
        assertEquals("8005551234", registrada.get("phone"));
        assertEquals("P", registrada.get("view"));
    }

    @Test
    public void sinPermisoDeLlamarNoLlama() throws Exception {
        Activity llamadas = llamadas();
        fila(llamadas, R.id.recycler_llamadas, 1).findViewById(R.id.buttonLlamar).performClick();
        // No activity is expected, so there is no condition to wait on. A fixed sleep gives any
        // request time to run, and one idle then delivers whatever arrived.
        Thread.sleep(300);
        esperar(() -> true);
        assertTrue(servidor.llamadas.isEmpty());
        assertNull(shadowOf(llamadas).getNextStartedActivity());
        // Denying the permission closes the screen.
        llamadas.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("No puede ver esta sección hasta que conceda los permisos necesarios", ShadowToast.getTextOfLatestToast());
        assertTrue(llamadas.isFinishing());
    }

    @Test
    public void notificaciones() throws Exception {
        // From the toolbar, android.R.id.home opens the notification list.
        Activity lista = desdeBarra(android.R.id.home);
        // Row 1 is the second notification. Its title and date must appear on the detail screen it
        // opens.
        View fila = fila(lista, R.id.recycler_notificaciones, 1);
        assertTrue(textos(lista).containsAll(List.of("Nueva encuesta disponible", "Objetivo por vencer", "2024-05-18")));
        fila.performClick();
        Activity notificacion = siguiente(lista);
        assertTrue(notificacion instanceof NotificacionActivity);
        assertTrue(textos(notificacion).containsAll(List.of("Objetivo por vencer", "2024-05-18",
                "Su objetivo «Reducir mermas» vence el 30 de junio.")));
    }

    @Test
    public void miPerfil() throws Exception {
        // The profile that the login stores.
        Activity login = abrir(LoginActivity.class);
        ((EditText) login.findViewById(R.id.input_email)).setText("ana.lopez@empresa.mx");
        ((EditText) login.findViewById(R.id.input_password)).setText("Ana2024");
        ((Switch) login.findViewById(R.id.switch_terminos)).setChecked(true);
        login.findViewById(R.id.button_login).performClick();
        esperar(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity main = siguiente(login);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_miperfil));
        Activity perfil = siguiente(main);
        assertTrue(textos(perfil).containsAll(List.of("Mi perfil", "Ana López", "Analista de calidad", "Edad: 34 años", "ana.lopez@empresa.mx")));
        perfil.findViewById(R.id.button_terminos).performClick();
        Activity terminos = siguiente(perfil);
        assertTrue(textos(terminos).stream().anyMatch(t -> t.startsWith("1. CONDICIONES GENERALES DE USO \nEl presente documento")));
        // The profile stays the current screen across these taps, and each siguiente(perfil) takes
        // the next intent it started.
        perfil.findViewById(R.id.button_sobre).performClick();
        assertTrue(siguiente(perfil) instanceof SobrePGOActivity);
        perfil.findViewById(R.id.button_cerrar_sesion).performClick();
        assertTrue(siguiente(perfil) instanceof LoginActivity);
        // The check runs after siguiente has created LoginActivity, which clears the token on
        // creation as InicioSesionTest shows. So this holds whichever screen removed it.
        assertNull(perfil.getSharedPreferences("logged", 0).getString("token", null));
    }
}
