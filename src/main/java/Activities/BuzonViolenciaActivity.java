package Activities;

/**
 * The mailbox's violencia report form.
 */
public class BuzonViolenciaActivity extends BuzonReporteActivity {

    public BuzonViolenciaActivity() {
        super("violencia");
    }
}
