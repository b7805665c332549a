package unnamed;

import android.content.DialogInterface;

/**
 * Listener that logs the dismissal of a loading dialog
 * shown by {@link DIBaseActivity}.
 */
public class LoadingDialogDismissListener implements DialogInterface.OnDismissListener {

    public final DIBaseActivity owner;

    public LoadingDialogDismissListener(DIBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissal only writes a log line through the activity's shared logger; the dialog is not
        // touched.
        DIBaseActivity.logger.logger.info("onLoadingDialogDismissed :Loading Dialog has been dismissed");
    }
}
