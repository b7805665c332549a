package unnamed;

import android.content.DialogInterface;

import com.priralor.di.android.activities.CaptureScanActivity;

/**
 * OK on ScanModule's item-exists alert: resumes the capture screen's active input (the camera or
 * the external scanner), as the screen's own already-scanned alert does.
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
