package mx.belvarex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.ServidorApi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app runs under Robolectric against the backend stand-in of stubs/, started
 * fresh for each test where url_api points.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {

    protected ServidorApi servidor;

    @Before
    public void iniciarServidor() throws Exception {
        servidor = ServidorApi.iniciar();
    }

    @After
    public void detenerServidor() {
        servidor.detener();
    }

    /** Stores the session that LoginActivity leaves, with a token the stand-in knows. */
    protected void sesion(String email) {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("logged", Context.MODE_PRIVATE).edit()
                .putString("token", servidor.sesion(email))
                .putString("nombre_usuario", "Ana López")
                .putString("politicas_aceptadas", "aceptado")
                .commit();
    }

    protected static <T extends Activity> T abrir(Class<T> pantalla, Intent intent) {
        return Robolectric.buildActivity(pantalla, intent).setup().get();
    }

    protected static <T extends Activity> T abrir(Class<T> pantalla) {
        return abrir(pantalla, new Intent(RuntimeEnvironment.getApplication(), pantalla));
    }

    /** Opens the screen that the given one started last, with the intent it was started with. */
    @SuppressWarnings("unchecked")
    protected static Activity siguiente(Activity desde) throws ClassNotFoundException {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertTrue("no abrió otra pantalla", intent != null);
        // As on Android, only a screen that the manifest declares can be started.
        assertTrue("no declarada: " + intent.getComponent(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0) != null);
        return abrir((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Runs the main looper until the condition holds, so that the server's answers arrive. */
    protected static void esperar(BooleanSupplier condicion) {
        long limite = System.currentTimeMillis() + 10000;
        while (!condicion.getAsBoolean()) {
            assertTrue("tiempo agotado", System.currentTimeMillis() < limite);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many of Volley's dispatcher threads are alive; a queue whose requests have ended must have stopped its own. */
    protected static long hilosDeVolley() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
    }

    /** The texts that the screen shows, in the order of its views. */
    protected static List<String> textos(Activity pantalla) {
        List<String> textos = new ArrayList<>();
        agregar(pantalla.getWindow().getDecorView(), textos);
        return textos;
    }

    private static void agregar(View vista, List<String> textos) {
        if (!vista.isShown()) return;
        if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
            textos.add(((TextView) vista).getText().toString());
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                agregar(((ViewGroup) vista).getChildAt(i), textos);
            }
        }
    }
}
