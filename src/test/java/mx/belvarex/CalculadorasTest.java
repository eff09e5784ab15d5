/*
 * Drives the body-mass, waist-to-hip and savings calculators by filling two EditTexts and pressing
 * calcular_button, then reading resultado_number and resultado_text. The cases cover each class
 * limit and the waist threshold for each sex. They also cover inputs left empty or set to "."; the
 * checks expect such input to leave the previous result in place, or nothing when there is none.
 */
package mx.belvarex;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import Activities.FinanzasActivity;
import Activities.IMCActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The nutrition and finance calculators, opened as their sections open them (no extras). */
public class CalculadorasTest extends PruebaApp {

    @Test
    public void nutricionAbreIMCyCintura() throws Exception {
        Activity nutricion = abrir(NutricionActivity.class);
        nutricion.findViewById(R.id.masa_corporal).performClick();
        // 70 / 1.75² = 70 / 3.0625 = 22.857…, shown with two decimals as "22.86", which is in the
        // Normal class.
        Activity imc = calcular(siguiente(nutricion), R.id.peso_kg, "70", R.id.altura_m, "1.75");
        assertEquals("22.86 Normal", texto(imc, R.id.resultado_number) + " " + texto(imc, R.id.resultado_text));
        nutricion.findViewById(R.id.cintura_button).performClick();
        // 80 / 100 = 0.80, below both thresholds.
        Activity cintura = calcular(siguiente(nutricion), R.id.cintura_cm, "80", R.id.cadera_cm, "100");
        assertEquals("0.80", texto(cintura, R.id.resultado_number));
        assertTrue(texto(cintura, R.id.resultado_text).startsWith("Sin Riesgo. La Organización Mundial de la Salud"));
    }

    @Test
    public void clasesDelIMC() {
        Activity imc = abrir(IMCActivity.class);
        calcular(imc, R.id.peso_kg, "70", R.id.altura_m, "");
        assertEquals("", texto(imc, R.id.resultado_number) + texto(imc, R.id.resultado_text));
        // A height of "1" makes the index equal the weight, so each weight falls on one side of a
        // class limit: 18.5, 25 and 30 each begin a class.
        String[][] casos = {{"18.4", "Bajo peso"}, {"18.5", "Normal"}, {"24.9", "Normal"}, {"25", "Sobrepeso"},
                {"29.9", "Sobrepeso"}, {"30", "Obesidad"}};
        for (String[] caso : casos) {
            assertEquals(caso[1], texto(calcular(imc, R.id.peso_kg, caso[0], R.id.altura_m, "1"), R.id.resultado_text));
        }
        calcular(imc, R.id.peso_kg, "", R.id.altura_m, "1");
        calcular(imc, R.id.peso_kg, "70", R.id.altura_m, ".");
        // Neither the empty weight nor the "." height changed the last result, 30 / 1² = 30.00.
        assertEquals("30.00 Obesidad", texto(imc, R.id.resultado_number) + " " + texto(imc, R.id.resultado_text));
    }

    @Test
    public void umbralDeCinturaPorSexo() {
        Activity cintura = abrir(CinturaActivity.class);
        calcular(cintura, R.id.cintura_cm, "", R.id.cadera_cm, "100");
        assertEquals("", texto(cintura, R.id.resultado_number) + texto(cintura, R.id.resultado_text));
        // Hombre is checked at first: 0.94 is his threshold; 0.85 is hers.
        assertTrue(riesgo(cintura, "93").startsWith("Sin Riesgo."));
        // 95 / 100 = 0.95 passes the 0.94 threshold.
        assertTrue(riesgo(cintura, "95").startsWith("Con Riesgo."));
        // Clicking the radio button checks it and switches the threshold to 0.85.
        cintura.findViewById(R.id.radio_mujer).performClick();
        assertTrue(riesgo(cintura, "84").startsWith("Sin Riesgo."));
        assertTrue(riesgo(cintura, "86").startsWith("Con Riesgo."));
        calcular(cintura, R.id.cintura_cm, "50", R.id.cadera_cm, "");
        calcular(cintura, R.id.cintura_cm, ".", R.id.cadera_cm, "100");
        // The last valid result, 86 / 100, remains after both invalid inputs.
        assertEquals("0.86", texto(cintura, R.id.resultado_number));
    }

    @Test
    public void ahorroMensual() {
        Activity finanzas = abrir(FinanzasActivity.class);
        calcular(finanzas, R.id.meta_ahorro, "12000", R.id.meses_ahorro, "");
        assertEquals("", texto(finanzas, R.id.resultado_number));
        calcular(finanzas, R.id.meta_ahorro, "12000", R.id.meses_ahorro, "12");
        calcular(finanzas, R.id.meta_ahorro, ".", R.id.meses_ahorro, "12");
        // 12000 / 12 = 1000, shown with two decimals; the "." target afterwards leaves it.
        assertTrue(textos(finanzas).contains("1000.00"));
    }

    private static String riesgo(Activity cintura, String cm) {
        return texto(calcular(cintura, R.id.cintura_cm, cm, R.id.cadera_cm, "100"), R.id.resultado_text);
    }

    /**
     * Fills both fields before the click and returns the same screen so that calls can be chained.
     */
    private static Activity calcular(Activity pantalla, int campo1, String valor1, int campo2, String valor2) {
        ((EditText) pantalla.findViewById(campo1)).setText(valor1);
        ((EditText) pantalla.findViewById(campo2)).setText(valor2);
        pantalla.findViewById(R.id.calcular_button).performClick();
        return pantalla;
    }

    private static String texto(Activity pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }
}
