/*
 * Robolectric tests that drive the app from the home screen: each topic tile must open a section
 * screen with the right title, image and next target, and Psicología's first test (Ansiedad) is
 * then taken end to end. The helpers chain screens together. Each step clicks a view, waits until
 * the activity records a started intent, then moves to the screen that intent opens. contestar
 * reports a confirmation dialog only when tapping "Finalizar test" shows a new one, and enviar
 * accepts that dialog. fila lays out a RecyclerView by hand so that its rows exist before they are
 * clicked.
 */
package mx.belvarex;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import Activities.FinanzasActivity;
import Activities.MainActivity;
import Activities.TemaPActivity;
import Activities.TestIntermedioActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A topic's section from its tile on the home screen, and taking one of its tests. */
public class TestsTest extends PruebaApp {

    @Test
    public void cadaTemaAbreSuSeccion() throws Exception {
        Activity main = inicio();
        // The tiles in InicioFragment's order; convenios (the sixth) opens its own screen.
        Object[][] temas = {
                {R.string.texto_psicologia, R.drawable.psicologia, TemaPActivity.class, "1"},
                {R.string.texto_nutricion, R.drawable.nutricion, NutricionActivity.class, null},
                {R.string.texto_pulso, R.drawable.pulso, TemaPActivity.class, "5"},
                {R.string.texto_finanzas, R.drawable.finanzas, FinanzasActivity.class, null},
                {R.string.texto_desempeno, R.drawable.desempeno, TemaPActivity.class, "3"}};
        // Row i of temas must describe tile i. A reordered tile list fails here on the title or
        // drawable before any click.
        for (int i = 0; i < temas.length; i++) {
            TestIntermedioActivity seccion = (TestIntermedioActivity) tema(main, i);
            assertEquals(seccion.getString((int) temas[i][0]), seccion.texto_intermedio.getText().toString());
            // Compares the resource id the ImageView's drawable was built from, not the bitmap
            // itself.
            assertEquals(temas[i][1], shadowOf(seccion.imagen_intermedio.getDrawable()).getCreatedFromResId());
            seccion.boton_intermedio.performClick();
            Intent siguiente = shadowOf(seccion).getNextStartedActivity();
            assertEquals(((Class<?>) temas[i][2]).getName(), siguiente.getComponent().getClassName());
            // For nutrición and finanzas the expected extra is null, which is what getStringExtra
            // returns when the intent carries no such extra.
            assertEquals(temas[i][3], siguiente.getStringExtra("id_test_enviado"));
        }
        // Compared as a class, not cast, because the convenios tile does not open a section
        // screen.
        assertEquals(ConveniosActivity.class, tema(main, 5).getClass());
    }

    @Test
    public void testContestadoMuestraResultadoYTelefonos() throws Exception {
        Activity vista = vistaTest();
        assertTrue(textos(vista).containsAll(List.of("Ansiedad", "Puntos: 0", "Conozca su nivel de ansiedad.")));
        Activity preguntas = tras(vista, R.id.vista_button_inicar);
        // Marks radioButton5 in rows 0, 1 and 2. That answers every question, so contestar returns
        // the confirmation dialog that enviar accepts.
        Activity resultado = enviar(preguntas, contestar(preguntas, R.id.radioButton5, 0, 1, 2));
        assertTrue(textos(resultado).containsAll(List.of("Ansiedad alta", "Le recomendamos hablar con un especialista.")));
        // clic returns the result screen itself, so its shadow can read the intent that the phones
        // button started.
        Intent llamadas = shadowOf(clic(resultado, R.id.button_telefonos)).getNextStartedActivity();
        assertEquals(LlamadasActivity.class.getName(), llamadas.getComponent().getClassName());
        assertEquals("1", llamadas.getStringExtra("origen"));
        // Taken already: the test's button opens its result straight away.
        assertTrue(textos(tras(vista, R.id.vista_button_inicar)).contains("Ansiedad alta"));
    }

    @Test
    public void preguntaSinContestarBloqueaYSinShowPhonesNoHayTelefonos() throws Exception {
        Activity preguntas = tras(vistaTest(), R.id.vista_button_inicar);
        // Rows 0 and 1 only, leaving row 2 blank. No new dialog appears, so contestar returns
        // null, and the string is the failure message if one does.
        assertNull("pidió confirmar", contestar(preguntas, R.id.radioButton1, 0, 1));
        assertEquals("Todas las preguntas son obligatorias de contestar", ShadowToast.getTextOfLatestToast());
        // Same screen, so the earlier choices stay checked. Answering row 2 completes the test and
        // brings up the confirmation this time.
        Activity resultado = enviar(preguntas, contestar(preguntas, R.id.radioButton1, 2));
        assertTrue(textos(resultado).contains("Ansiedad baja"));
        assertFalse(resultado.findViewById(R.id.button_telefonos).isShown());
    }

    private Activity inicio() {
        sesion("ana.lopez@empresa.mx");
        return abrir(MainActivity.class);
    }

    /** Taps the topic's tile once the modules' answer lets it open, and opens the screen it starts. */
    private static Activity tema(Activity main, int posicion) throws Exception {
        RecyclerView temas = main.findViewById(R.id.temas_recycler);
        // The condition both taps and checks, so every evaluation retries the tap until the tile
        // responds. peek leaves the intent queued for siguiente.
        esperar(() -> fila(temas, posicion).performClick() && shadowOf(main).peekNextStartedActivity() != null);
        return siguiente(main);
    }

    /** Psicología's first test (Ansiedad) as its row in the tests list opens it. */
    private Activity vistaTest() throws Exception {
        // Tile 0 is psicología; its section button opens the list of that topic's tests.
        Activity lista = tras(tema(inicio(), 0), R.id.boton_intermedio);
        RecyclerView tests = lista.findViewById(R.id.recycler_tests);
        esperar(() -> tests.getAdapter() != null);
        fila(tests, 0).findViewById(R.id.realizar_curso).performClick();
        return siguiente(lista);
    }

    /** Checks the option in the given rows and taps "Finalizar test"; the confirmation it asks, if any. */
    private static Dialog contestar(Activity preguntas, int opcion, int... filas) {
        RecyclerView lista = preguntas.findViewById(R.id.preguntas_tests_recycler);
        esperar(() -> lista.getAdapter() != null);
        for (int i : filas) ((RadioButton) fila(lista, i).findViewById(opcion)).performClick();
        // getLatestDialog keeps returning the last dialog ever shown. Comparing identity before
        // and after the tap tells whether the tap opened a new one.
        Dialog antes = ShadowDialog.getLatestDialog();
        clic(preguntas, R.id.finalizar_test);
        return ShadowDialog.getLatestDialog() == antes ? null : ShadowDialog.getLatestDialog();
    }

    private static Activity enviar(Activity preguntas, Dialog confirmacion) throws Exception {
        ((AlertDialog) confirmacion).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(() -> shadowOf(preguntas).peekNextStartedActivity() != null);
        return siguiente(preguntas);
    }

    private static Activity clic(Activity pantalla, int boton) {
        pantalla.findViewById(boton).performClick();
        return pantalla;
    }

    private static Activity tras(Activity pantalla, int boton) throws Exception {
        clic(pantalla, boton);
        esperar(() -> shadowOf(pantalla).peekNextStartedActivity() != null);
        return siguiente(pantalla);
    }

    private static View fila(RecyclerView lista, int i) {
        // Measuring with 0 (UNSPECIFIED) and laying out a 5000×5000 frame makes the RecyclerView
        // bind its rows. Without this, findViewHolderForAdapterPosition returns null and the
        // itemView access throws.
        lista.measure(0, 0);
        lista.layout(0, 0, 5000, 5000);
        return lista.findViewHolderForAdapterPosition(i).itemView;
    }
}
