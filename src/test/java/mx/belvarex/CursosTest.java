/*
 * Tests the course flow from the Cursos tab. preguntas checks that the second course is shown as
 * unavailable, that a recycled row gets its button back, and then opens the first course's details
 * and questions. responder picks options by their label, and enviar confirms through the dialog's
 * positive button and returns the screen that submission starts. The checks cover the score, the
 * status stored in the fake server's data, the certificate link, the up arrow and the toast for an
 * unanswered question.
 */
package mx.belvarex;

import Activities.DetailsCursoActivity;
import Activities.MainActivity;
import Activities.PreguntasCursoActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Courses, their questions, result and certificate. */
public class CursosTest extends PruebaApp {

    private static View fila(Activity pantalla, int recycler, int i) {
        RecyclerView r = pantalla.findViewById(recycler);
        r.measure(0, 0);
        // Holders exist only for rows that fit this layout; a row outside it would give null and
        // fail on itemView.
        r.layout(0, 0, 1000, 5000);
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Opens the first course's questions from the Cursos tab, after checking the list. */
    private PreguntasCursoActivity preguntas() throws Exception {
        sesion("ana.lopez@empresa.mx");
        MainActivity main = abrir(MainActivity.class);
        esperar(() -> ShadowLog.getLogsForTag("CHECK").stream().anyMatch(l -> l.msg.equals("HERE 2")));
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.cursos);
        esperar(() -> true);
        esperar(() -> ((RecyclerView) main.findViewById(R.id.recycler_cursos)).getAdapter() != null);
        // Row 1 is the unavailable course: its notice is shown and its start button hidden.
        View deshabilitado = fila(main, R.id.recycler_cursos, 1);
        assertTrue(deshabilitado.findViewById(R.id.curso_nodisponible_text).isShown());
        assertTrue(!deshabilitado.findViewById(R.id.realizar_curso).isShown());
        RecyclerView lista = main.findViewById(R.id.recycler_cursos);
        RecyclerView.Adapter adaptador = lista.getAdapter();
        // A detached holder bound first to the unavailable row and then to row 0 must show the
        // button again. This proves each bind resets the visibility instead of relying on a fresh
        // view.
        RecyclerView.ViewHolder reciclada = adaptador.createViewHolder(lista, 0);
        adaptador.bindViewHolder(reciclada, 1);
        adaptador.bindViewHolder(reciclada, 0);
        assertEquals(View.VISIBLE, reciclada.itemView.findViewById(R.id.realizar_curso).getVisibility());
        View curso = fila(main, R.id.recycler_cursos, 0);
        assertTrue(!curso.findViewById(R.id.curso_nodisponible_text).isShown());
        curso.findViewById(R.id.realizar_curso).performClick();
        Activity detalle = siguiente(main);
        assertTrue(textos(detalle).contains("Primeros auxilios"));
        detalle.findViewById(R.id.button_preguntas_curso).performClick();
        return (PreguntasCursoActivity) siguiente(detalle);
    }

    /** Picks the option with that text in question i. */
    private static void responder(Activity pantalla, int i, String opcion) {
        RadioGroup grupo = fila(pantalla, R.id.recycler_preguntas_curso, i).findViewById(R.id.pregunta_curso_radio_g);
        for (int j = 0; j < grupo.getChildCount(); j++) {
            // Every child is compared, and all are cast to RadioButton; a label that matches none
            // leaves the question unanswered.
            if (((RadioButton) grupo.getChildAt(j)).getText().toString().equals(opcion)) grupo.getChildAt(j).performClick();
        }
    }

    private static Activity enviar(PreguntasCursoActivity preguntas) throws Exception {
        preguntas.findViewById(R.id.button_confirmar_respuestas_curso).performClick();
        // The latest dialog is the confirmation the click just raised.
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(() -> shadowOf(preguntas).peekNextStartedActivity() != null);
        return siguiente(preguntas);
    }

    @Test
    public void cursoAprobadoConCertificado() throws Exception {
        PreguntasCursoActivity preguntas = preguntas();
        responder(preguntas, 0, "911");
        responder(preguntas, 1, "Enfriar con agua");
        responder(preguntas, 2, "No");
        Activity resultado = enviar(preguntas);
        // Three right answers give 30; in the other test only "No" is right, and the score is 10.
        assertTrue(textos(resultado).contains("Puntos: 30"));
        // The server's data is read while holding the lock of the servidor object.
        synchronized (servidor) {
            assertEquals("Aprobado", servidor.datos.getAsJsonArray("usuarios").get(0).getAsJsonObject()
                    .getAsJsonObject("cursos").getAsJsonObject("1").get("status").getAsString());
        }
        resultado.findViewById(R.id.btnVerCertificado).performClick();
        Intent certificado = shadowOf(resultado).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, certificado.getAction());
        // The certificate opens in a browser intent for course 1 and user 1 on the fake server's
        // base URL.
        assertEquals(servidor.url + "/certificado?curso=1&usuario=1", certificado.getDataString());
        // The up arrow returns to the course's details.
        resultado.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // The up arrow starts DetailsCursoActivity instead of merely finishing.
        Activity detalle = siguiente(resultado);
        assertTrue(detalle instanceof DetailsCursoActivity);
        assertTrue(textos(detalle).contains("Primeros auxilios"));
    }

    @Test
    public void preguntaSinResponderYCursoReprobado() throws Exception {
        PreguntasCursoActivity preguntas = preguntas();
        responder(preguntas, 0, "070");
        responder(preguntas, 1, "Poner pasta de dientes");
        preguntas.findViewById(R.id.button_confirmar_respuestas_curso).performClick();
        // With question 2 unanswered, only the toast appears and no confirmation dialog is shown.
        assertEquals("Todas las respuestas son obligatorias", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        responder(preguntas, 2, "No");
        Activity resultado = enviar(preguntas);
        assertTrue(textos(resultado).contains("Puntos: 10"));
        // A failing score hides the certificate button.
        assertTrue(!resultado.findViewById(R.id.btnVerCertificado).isShown());
    }
}
