/*
 * Tests surveys from the Encuesta tab, section by section, up to the result or help screen. filas
 * selects home and then Encuesta so the tab loads again, and reads each row as title and status.
 * abrirFila clicks a row, and responder clicks the given option ids in question order. enviar
 * saves the section, accepts the dialog, checks that the section finishes and returns the screen
 * it started. A row's status goes from "Nueva encuesta" to "Inconclusa" to "Ver resultados".
 */
package mx.belvarex;

import Activities.MainActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Surveys section by section, to their result or help screen. */
public class EncuestasTest extends PruebaApp {

    private static View fila(RecyclerView r, int i) {
        r.measure(0, 0);
        // The 1000 by 5000 area must hold every row, because filas reads all of them.
        r.layout(0, 0, 1000, 5000);
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    private MainActivity principal() {
        sesion("ana.lopez@empresa.mx");
        MainActivity main = abrir(MainActivity.class);
        esperar(() -> ShadowLog.getLogsForTag("CHECK").stream().anyMatch(l -> l.msg.equals("HERE 2")));
        return main;
    }

    /** Opens the Encuesta tab anew and returns its rows as "name: status". */
    private static List<String> filas(MainActivity main) {
        BottomNavigationView barra = main.findViewById(R.id.nav_view);
        // Moving to home first makes the later selection of Encuesta a real change, so the tab
        // loads fresh statuses.
        barra.setSelectedItemId(R.id.home_action);
        barra.setSelectedItemId(R.id.encuesta);
        esperar(() -> true);
        RecyclerView r = main.findViewById(R.id.encuestaRecyclerView);
        esperar(() -> r.getAdapter() != null);
        List<String> filas = new ArrayList<>();
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) {
            View v = fila(r, i);
            filas.add(((TextView) v.findViewById(R.id.titulo_notificacion)).getText() + ": "
                    + ((TextView) v.findViewById(R.id.estatus_encuesta)).getText());
        }
        return filas;
    }

    private static Activity abrirFila(MainActivity main, int i) throws Exception {
        fila(main.findViewById(R.id.encuestaRecyclerView), i).performClick();
        return siguiente(main);
    }

    /** Checks, in question i of the section, the option with the i-th id. */
    private static void responder(Activity seccion, int... opciones) {
        RecyclerView r = seccion.findViewById(R.id.preguntas_recycler);
        esperar(() -> r.getAdapter() != null);
        // With no ids it clicks nothing but still waits for the adapter, as the finished survey's
        // section needs.
        for (int i = 0; i < opciones.length; i++) fila(r, i).findViewById(opciones[i]).performClick();
    }

    private static Activity enviar(Activity seccion) throws Exception {
        seccion.findViewById(R.id.guardarycontinuar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(() -> shadowOf(seccion).peekNextStartedActivity() != null);
        assertTrue(seccion.isFinishing());
        return siguiente(seccion);
    }

    @Test
    public void encuestaMultipleHastaResultados() throws Exception {
        // The thread count is noted before the tab's requests, and the wait below lets the threads
        // those requests started go away before the survey is opened.
        long hilos = hilosDeVolley();
        MainActivity main = principal();
        assertEquals(List.of("Acontecimientos traumáticos: Nueva encuesta", "Entorno organizacional: Nueva encuesta"), filas(main));
        esperar(() -> hilosDeVolley() <= hilos);
        Activity seccion = abrirFila(main, 1);
        responder(seccion, R.id.siempre, R.id.casinunca);
        assertTrue(textos(seccion).containsAll(List.of("Entorno organizacional", "Carga de trabajo", "Mi trabajo me exige hacer mucho esfuerzo.")));
        seccion = enviar(seccion);
        responder(seccion, R.id.nunca, R.id.algunasveces);
        assertTrue(textos(seccion).containsAll(List.of("Liderazgo", "Mi jefe me trata con respeto.")));
        // After one saved section the survey is partway done, so the status reads "Inconclusa".
        assertEquals("Entorno organizacional: Inconclusa", filas(main).get(1));
        Activity resultado = enviar(seccion);
        assertTrue(resultado instanceof EncuestaResultadoActivity);
        TextView texto = resultado.findViewById(R.id.texto_resultados);
        esperar(() -> texto.getText().length() > 0);
        // Result lines are built as name, newline, result, as EncuestaResultadoActivity joins
        // them.
        assertTrue(texto.getText().toString().contains("Entorno organizacional\nNivel de riesgo medio (7 puntos)"));
        // Both sections are saved, so the row now offers its results.
        assertEquals("Entorno organizacional: Ver resultados", filas(main).get(1));
        // The finished survey's row: a section with no questions whose button opens the result.
        seccion = abrirFila(main, 1);
        // No ids are given: the finished survey's section has no questions to answer.
        responder(seccion);
        assertTrue(textos(seccion).contains("Encuesta terminada"));
        resultado = enviar(seccion);
        assertTrue(resultado instanceof EncuestaResultadoActivity);
        TextView otra = resultado.findViewById(R.id.texto_resultados);
        esperar(() -> otra.getText().length() > 0);
        assertTrue(otra.getText().toString().contains("Entorno organizacional\nNivel de riesgo medio (7 puntos)"));
    }

    @Test
    public void encuestaSiNoPideTodoYTerminaEnAyuda() throws Exception {
        MainActivity main = principal();
        filas(main);
        Activity seccion = abrirFila(main, 0);
        // Only the first of two questions is answered, so the save is refused below.
        responder(seccion, R.id.respuestaA);
        seccion.findViewById(R.id.guardarycontinuar).performClick();
        assertEquals("Todas las preguntas son requeridas.", ShadowToast.getTextOfLatestToast());
        // The refusal shows only the toast, with no confirmation dialog.
        assertNull(ShadowDialog.getLatestDialog());
        responder(seccion, R.id.respuestaA, R.id.respuestaB);
        seccion = enviar(seccion);
        responder(seccion, R.id.respuestaB, R.id.respuestaB);
        // Taken before the last submit; LocalDate.toString gives yyyy-MM-dd, the form expected in
        // the help text's date.
        String hoy = LocalDate.now().toString();
        Activity ayuda = enviar(seccion);
        assertTrue(ayuda instanceof EncuestaAyudaActivity);
        assertTrue(textos(ayuda).toString().contains("encuesta del " + hoy));
        // The help row, flagged by the server, opens the help screen too.
        assertEquals(List.of("Acontecimientos traumáticos: Ver resultados", "Entorno organizacional: Nueva encuesta",
                "Acontecimientos Traumáticos Severos: Ver resultados"), filas(main));
        // Row 2 is the severe-events row the server added after the answers.
        ayuda = abrirFila(main, 2);
        assertTrue(ayuda instanceof EncuestaAyudaActivity);
        assertTrue(textos(ayuda).toString().contains("encuesta del " + hoy));
        // Its own "Ver resultados" row opens the help screen through the survey's button.
        seccion = abrirFila(main, 0);
        responder(seccion);
        ayuda = enviar(seccion);
        assertTrue(ayuda instanceof EncuestaAyudaActivity);
        assertTrue(textos(ayuda).toString().contains("encuesta del " + hoy));
    }
}
