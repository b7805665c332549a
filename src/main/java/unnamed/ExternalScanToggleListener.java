/*
 * Switch listener that saves the external-scan choice as a preference and moves the capture
 * activity between its camera and an external scanner.
 */
package unnamed;

import android.widget.CompoundButton;

import com.priralor.di.android.activities.CaptureScanActivity;

public class ExternalScanToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final CaptureScanActivity activity;

    public ExternalScanToggleListener(CaptureScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Saved as the text "true" or "false" under externalScanEnabled.
        AndroidUtility.setStringPref(activity, "externalScanEnabled", String.valueOf(isChecked).trim());
        // Camera scanning is always the opposite of the switch state.
        activity.cameraScanEnabled = !isChecked;
        if (!isChecked) {
            activity.checkCameraPermission();
        } else {
            activity.openExternalScanner();
        }
    }
}
