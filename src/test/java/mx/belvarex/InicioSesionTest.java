/*
 * Drives the launcher and login screens under Robolectric against the server that PruebaApp starts
 * for each test. It checks where SplashActivity routes with and without a stored token, what a
 * successful login writes into the "logged" preferences and into the server's data, and how a
 * refused login leaves the form. Each login goes through ingresar, which clicks the button and
 * then pumps the main looper until the answer is handled. That way every assertion after it
 * already sees the result.
 */
package mx.belvarex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Switch;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import Activities.LoginActivity;
import Activities.MainActivity;
import Activities.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher screen's routing and the login form. */
public class InicioSesionTest extends PruebaApp {

    /**
     * Opens the same "logged" preferences file that sesion writes, so a test can read or plant
     * session values directly.
     */
    private static SharedPreferences logged() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("logged", Context.MODE_PRIVATE);
    }

    /** Fills the form, sets the terms switch, taps the button and waits until the answer is handled. */
    private static void ingresar(LoginActivity login, String email, String clave, boolean terminos) {
        ((EditText) login.findViewById(R.id.input_email)).setText(email);
        ((EditText) login.findViewById(R.id.input_password)).setText(clave);
        ((Switch) login.findViewById(R.id.switch_terminos)).setChecked(terminos);
        login.findViewById(R.id.button_login).performClick();
        // The wait ends on either outcome: a refused login enables the button again, and a
        // successful one starts another activity. Using peek leaves that intent queued for the
        // caller's own getNextStartedActivity.
        esperar(() -> login.findViewById(R.id.button_login).isEnabled() || shadowOf(login).peekNextStartedActivity() != null);
    }

    @Test
    public void splashAbreLoginSinTokenYMainConToken() {
        Activity splash = abrir(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue("volver desde el login sale de la app", splash.isFinishing());

        // sesion stores a token that the server issued, and that token is what switches the
        // splash's route to MainActivity on the second launch.
        sesion("ana.lopez@empresa.mx");
        splash = abrir(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginGuardaElPerfilYAbreMainEnTareaNueva() throws Exception {
        // With no session stored, the splash leads to the login screen. siguiente also asserts
        // that the manifest declares that screen before opening it.
        LoginActivity login = (LoginActivity) siguiente(abrir(SplashActivity.class));

        // The terms link starts an external VIEW intent. Taking it here keeps it from being read
        // later as the login's result.
        login.findViewById(R.id.aceptar_terminos).performClick();
        Intent enlace = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, enlace.getAction());
        assertTrue(enlace.getData().toString().startsWith("https://"));

        ingresar(login, "ana.lopez@empresa.mx", "Ana2024", true);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Masking keeps only these two bits, so extra flags the app adds do not fail the check,
        // while both bits must be set.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, main.getFlags() & flags);

        SharedPreferences p = logged();
        assertEquals("1", p.getString("id_user", null));
        assertEquals("Ana López", p.getString("nombre_usuario", null));
        assertEquals("ana.lopez@empresa.mx", p.getString("username_usuario", null));
        assertEquals("Colaborador", p.getString("rol_usuario", null));
        assertEquals("Analista de calidad", p.getString("puesto_trabajo_usuario", null));
        assertTrue(p.getString("company_policy", "").startsWith("En nuestra empresa"));
        assertEquals("colaborador", p.getString("user_role", null));
        // A fresh login stores the policies as not accepted, an empty string, unlike the
        // "aceptado" that sesion writes.
        assertEquals("", p.getString("politicas_aceptadas", null));
        assertFalse(p.getString("token", "").isEmpty());
        // Every captured log line is scanned, so the stored session token must not appear in any
        // logged message.
        for (ShadowLog.LogItem linea : ShadowLog.getLogs()) {
            assertFalse(linea.msg, linea.msg.contains(p.getString("token", "")));
        }
        // servidor.datos is read under the servidor monitor, as these tests do whenever they touch
        // it. The first user's token_firebase must match the token FirebaseInstanceId gives now.
        synchronized (servidor) {
            assertEquals(FirebaseInstanceId.getInstance().getToken(),
                    servidor.datos.getAsJsonArray("usuarios").get(0).getAsJsonObject().get("token_firebase").getAsString());
        }
    }

    @Test
    public void loginSinTokenDeFirebaseAunEntra() throws Exception {
        // Reflection sets FirebaseInstanceId's private token field to null. The finally block puts
        // the old value back on the same instance that getInstance returns.
        Field token = FirebaseInstanceId.class.getDeclaredField("token");
        token.setAccessible(true);
        Object antes = token.get(FirebaseInstanceId.getInstance());
        token.set(FirebaseInstanceId.getInstance(), null);
        try {
            // The login screen is opened directly. The only check is that a null push token still
            // lets the login reach MainActivity.
            LoginActivity login = abrir(LoginActivity.class);
            ingresar(login, "ana.lopez@empresa.mx", "Ana2024", true);
            assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        } finally {
            token.set(FirebaseInstanceId.getInstance(), antes);
        }
    }

    @Test
    public void loginRechazadoSinTerminosOPorElServidor() {
        // A stale token is planted first, so the assertion below proves that creating the login
        // screen removes it.
        logged().edit().putString("token", "viejo").commit();
        LoginActivity login = abrir(LoginActivity.class);
        assertNull("abrir el login borra la sesión", logged().getString("token", null));

        // With the terms switch off, this toast is shown. ingresar's wait still ends because the
        // button is enabled.
        ingresar(login, "ana.lopez@empresa.mx", "Ana2024", false);
        assertEquals("Por favor acepte los términos y condiciones", ShadowToast.getTextOfLatestToast());

        // A wrong password gets a different toast. It must leave no started screen and no token,
        // and the button must be enabled again for another try.
        ingresar(login, "ana.lopez@empresa.mx", "otra", true);
        assertEquals("Correo o contraseña incorrectos", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(logged().getString("token", null));
        assertTrue(login.findViewById(R.id.button_login).isEnabled());
    }
}
