package Activities;

/**
 * The mailbox's riesgo report form.
 */
public class BuzonRiesgoActivity extends BuzonReporteActivity {

    public BuzonRiesgoActivity() {
        super("riesgo");
    }
}
