package mx.belvarex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android's launcher would (README: the start command), follows the screens it
 * opens and prints the last one's class and visible texts. Not one of the tests.
 */
public class Arranque extends PruebaApp {

    @Test
    public void arrancar() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity pantalla = abrir((Class<Activity>) Class.forName(lanzador.getComponent().getClassName()), lanzador);
        while (shadowOf(pantalla).peekNextStartedActivity() != null) {
            pantalla = siguiente(pantalla);
        }
        esperar(() -> true);
        System.out.println(pantalla.getClass().getName());
        for (String texto : textos(pantalla)) {
            System.out.println("  " + texto);
        }
    }
}
