package unnamed;

/**
 * A screen of the app; its helpers log under this shared logger.
 */
public interface BaseActivity {

    AppLogger log = new AppLogger(BaseActivity.class);
}
