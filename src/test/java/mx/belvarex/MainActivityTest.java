/*
 * Exercises MainActivity and its home feed against the per-test server. The tests cover bottom-bar
 * tabs and their toolbar titles, the toolbar's menu targets, back moving the task instead of
 * finishing, and the policy box after a fresh login. They also check the feed's topics, blogs and
 * announcements, including modules refused for a user. main() stores a session, routes through
 * SplashActivity and pumps the looper until both permission replies and two feed texts are in, so
 * each test starts from a loaded screen. The helpers find a view by its exact visible text, climb
 * to a clickable ancestor and read the newest dialog.
 */
package mx.belvarex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import Activities.LoginActivity;
import Activities.MainActivity;
import Activities.MiPerfilActivity;
import Activities.NotificacionesActivity;
import Activities.SplashActivity;
import Activities.VistaBlogActivity;
import Clases.Permiso;
import Fragments.BuzonFragment;
import Fragments.CursosFragment;
import Fragments.EncuestaFragment;
import Fragments.InicioFragment;
import Fragments.ObjetivosFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen (bottom bar, policy box, toolbar, back) and its home feed. */
@Config(qualifiers = "w1200dp-h2000dp")
public class MainActivityTest extends PruebaApp {

    /** Opens MainActivity as SplashActivity does for a stored session, once the feed and both permission replies are in. */
    private MainActivity main(String email) throws Exception {
        // Routing through the splash gives MainActivity the intent the app itself builds for a
        // stored session.
        sesion(email);
        MainActivity main = (MainActivity) siguiente(abrir(SplashActivity.class));
        // Readiness needs four things: the activity's cursos Permiso answered, the content
        // fragment's blog Permiso answered, and the texts "Ver más" and "Vacunación" on screen.
        esperar(() -> permisos(main, "cursos") && permisos(contenido(main), "blog") && textos(main).contains("Ver más")
                && textos(main).contains("Vacunación"));
        return main;
    }

    /** Whether the Permiso in the given field was filled by the server's reply. */
    private static boolean permisos(Object pantalla, String campo) {
        try {
            // getDeclaredField looks only at the runtime class, so the field must be declared
            // there and not inherited. A missing field or an access failure becomes an unchecked
            // exception that fails the test.
            Field f = pantalla.getClass().getDeclaredField(campo);
            f.setAccessible(true);
            // A null Permiso field would throw NullPointerException here rather than return false.
            return ((Permiso) f.get(pantalla)).mensaje != null;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Fragment contenido(AppCompatActivity main) {
        // Returns the fragment currently in content_frame, which is whichever tab or home content
        // is shown.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the row or tile that shows the text and returns the screen it started, if any. */
    private static Intent tocar(Activity pantalla, String texto) {
        // buscar returns the first exact match in depth-first order. The loop then climbs parents
        // to the view that owns a click listener, since the matched text view need not be
        // clickable itself. If nothing matches, v is null and the loop throws.
        View v = buscar(pantalla.getWindow().getDecorView(), texto);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // An always-true condition makes esperar idle the main looper once, so anything the click
        // started is recorded. A null result means the tap started nothing.
        esperar(() -> true);
        return shadowOf(pantalla).getNextStartedActivity();
    }

    private static View buscar(View v, String texto) {
        // Matching compares the whole text, and hidden views are searched too, unlike in textos.
        if (v instanceof TextView && texto.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = buscar(((ViewGroup) v).getChildAt(i), texto);
                if (r != null) return r;
            }
        }
        return null;
    }

    private static String dialogo() {
        // The dialog is dismissed after its message is read. A second call with no new dialog
        // would therefore fail the isShowing check, so each call proves that a fresh dialog
        // appeared.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        String m = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        d.dismiss();
        return m;
    }

    private static String titulo(Activity main) {
        return ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void barraInferiorBarraSuperiorYAtras() throws Exception {
        MainActivity main = main("ana.lopez@empresa.mx");
        assertEquals("Inicio", titulo(main));
        BottomNavigationView barra = main.findViewById(R.id.nav_view);
        // Each row holds the menu item id, the expected toolbar title and the expected fragment
        // class. Inicio is last, so the screen is back on home before the toolbar checks.
        Object[][] pestanas = {{R.id.buzon, "Buzón", BuzonFragment.class}, {R.id.cursos, "Cursos", CursosFragment.class},
                {R.id.objetivos, "Objetivos", ObjetivosFragment.class}, {R.id.encuesta, "Encuesta", EncuestaFragment.class},
                {R.id.home_action, "Inicio", InicioFragment.class}};
        for (Object[] p : pestanas) {
            barra.setSelectedItemId((Integer) p[0]);
            // Idling once lets the fragment transaction commit before content_frame is read.
            esperar(() -> true);
            assertEquals(p[2], contenido(main).getClass());
            assertEquals(p[1], titulo(main));
        }

        // android.R.id.home is the toolbar's navigation button, which here opens the notifications
        // screen.
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertEquals(NotificacionesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_llamada);
        Intent llamadas = shadowOf(main).getNextStartedActivity();
        assertEquals(LlamadasActivity.class.getName(), llamadas.getComponent().getClassName());
        assertEquals("P", llamadas.getStringExtra("origen"));
        shadowOf(main).clickMenuItem(R.id.action_miperfil);
        assertEquals(MiPerfilActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Back moves the whole task to the background, and the activity keeps running.
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    @Test
    public void pestanaRechazadaMuestraSuMensajeYQuedaInicio() throws Exception {
        // This user's cursos permission comes back refused, so selecting the tab shows the
        // server's message in a dialog.
        MainActivity main = main("jorge.ruiz@empresa.mx");
        BottomNavigationView barra = main.findViewById(R.id.nav_view);
        barra.setSelectedItemId(R.id.cursos);
        esperar(() -> true);
        assertEquals("Su empresa no tiene contratado el módulo de cursos.", dialogo());
        // The refused tab must not stay selected: the bar, the content and the title all remain on
        // Inicio.
        assertEquals(R.id.home_action, barra.getSelectedItemId());
        assertEquals(InicioFragment.class, contenido(main).getClass());
        assertEquals("Inicio", titulo(main));
    }

    @Test
    public void politicasSeAceptanUnaVezPorLogin() throws Exception {
        // The test logs in through the form rather than with sesion, because sesion stores
        // "aceptado" and only a real login leaves politicas_aceptadas empty.
        LoginActivity login = abrir(LoginActivity.class);
        ((EditText) login.findViewById(R.id.input_email)).setText("ana.lopez@empresa.mx");
        ((EditText) login.findViewById(R.id.input_password)).setText("Ana2024");
        ((Switch) login.findViewById(R.id.switch_terminos)).setChecked(true);
        login.findViewById(R.id.button_login).performClick();
        // Only a started activity is awaited, because this login is expected to succeed.
        esperar(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity main = siguiente(login);
        View caja = main.findViewById(R.id.politicas_box);
        assertTrue(caja.isShown());
        assertTrue(((TextView) main.findViewById(R.id.politicastextobox)).getText().toString().startsWith("En nuestra empresa"));

        main.findViewById(R.id.boton_aceptar_politicas).performClick();
        assertEquals("Favor de aceptar las políticas antes de continuar", ShadowToast.getTextOfLatestToast());
        assertTrue(caja.isShown());

        ((Switch) main.findViewById(R.id.politicas_switch)).setChecked(true);
        main.findViewById(R.id.boton_aceptar_politicas).performClick();
        assertFalse(caja.isShown());
        assertEquals("aceptado", RuntimeEnvironment.getApplication().getSharedPreferences("logged", Context.MODE_PRIVATE)
                .getString("politicas_aceptadas", null));

        // A new launch through the splash reuses the stored "aceptado", so the box stays hidden.
        // Acceptance is asked once per login, not once per launch.
        main = siguiente(abrir(SplashActivity.class));
        assertFalse(main.findViewById(R.id.politicas_box).isShown());
    }

    @Test
    public void inicioMuestraTemasBlogsYComunicados() throws Exception {
        // The Volley thread count is taken before the screen starts. The wait below requires it to
        // fall back, meaning each queue the feed created stopped once its requests ended.
        long hilos = hilosDeVolley();
        MainActivity main = main("ana.lopez@empresa.mx");
        esperar(() -> hilosDeVolley() <= hilos);
        List<String> textos = textos(main);
        // The message argument prints every collected text, which shows the whole screen when an
        // item is missing.
        assertTrue(textos.toString(), textos.containsAll(Arrays.asList("Psicología", "Nutrición", "Encuestas de Pulso", "Finanzas",
                "Desempeño laboral", "Convenios", "Blog", "Pausas activas", "Dormir bien", "Hidratación", "Ver más",
                "Día de campo", "Nuevo comedor", "Vacunación", "El comedor remodelado abre el lunes.")));
        // textos holds whole strings, so these are separate checks from the one above: "Finanzas"
        // must show, while "Finanzas personales" must not.
        assertFalse(textos.contains("Finanzas personales"));
        assertFalse(textos.contains("Horario de verano"));

        // tocar climbs from the blog's title to its clickable row and returns the intent that the
        // tap started.
        Intent blog = tocar(main, "Dormir bien");
        assertEquals(VistaBlogActivity.class.getName(), blog.getComponent().getClassName());
        assertEquals("Dormir bien", blog.getStringExtra("titulo_blog"));
    }

    @Test
    public void temasYBlogsRespetanLosPermisosTestYBuzon() throws Exception {
        // The second user's Test and Buzon flags are edited under the servidor lock before that
        // user's session is created. The main screen's replies therefore arrive with both modules
        // refused.
        synchronized (servidor) {
            JsonObject modulos = servidor.datos.getAsJsonArray("usuarios").get(1).getAsJsonObject().getAsJsonObject("modulos");
            modulos.getAsJsonObject("Test").addProperty("status", false);
            modulos.getAsJsonObject("Test").addProperty("message", "Su empresa no tiene contratado el módulo de test.");
            modulos.getAsJsonObject("Buzon").addProperty("status", false);
            modulos.getAsJsonObject("Buzon").addProperty("message", "Su empresa no tiene contratado el módulo de buzón.");
        }
        MainActivity main = main("jorge.ruiz@empresa.mx");
        // Topic tiles (Psicología, Convenios) answer with the Test refusal and blog entries
        // (Pausas activas, Ver más) with the Buzon one. Each tap starts nothing and shows a dialog
        // instead.
        assertNull(tocar(main, "Psicología"));
        assertEquals("Su empresa no tiene contratado el módulo de test.", dialogo());
        assertNull(tocar(main, "Convenios"));
        assertEquals("Su empresa no tiene contratado el módulo de test.", dialogo());
        assertNull(tocar(main, "Pausas activas"));
        assertEquals("Su empresa no tiene contratado el módulo de buzón.", dialogo());
        assertNull(tocar(main, "Ver más"));
        assertEquals("Su empresa no tiene contratado el módulo de buzón.", dialogo());
    }
}
