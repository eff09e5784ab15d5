package Activities;

/**
 * The mailbox's acoso report form.
 */
public class BuzonAcosoActivity extends BuzonReporteActivity {

    public BuzonAcosoActivity() {
        super("acoso");
    }
}
