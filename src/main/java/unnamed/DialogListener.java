package unnamed;

import android.content.DialogInterface;

import com.priralor.di.android.activities.CaptureScanActivity;

/**
 * OK on ScanModule's item-already-scanned alert: scanning goes on with the screen's scan source,
 * as after CaptureScanActivity's own already-scanned alert.
 */
public class DialogListener implements DialogInterface.OnClickListener {

    public final CaptureScanActivity activity;

    public DialogListener(CaptureScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.cameraScanEnabled) activity.checkCameraPermission();
        else activity.openExternalScanner();
    }
}
