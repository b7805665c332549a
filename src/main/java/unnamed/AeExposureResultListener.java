/*
 * Completes a future once a camera capture result shows the requested auto-exposure compensation
 * value. The camera control passes each TotalCaptureResult to onCaptureResult. That method
 * compares the result's compensation with targetExposure and, on a match, sets the completer to
 * the target value and returns true; otherwise it returns false. When the result carries an AE
 * state, the match only counts if that state is CONVERGED, LOCKED or FLASH_REQUIRED.
 */
package unnamed;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class AeExposureResultListener implements Camera2CameraControlImpl.CaptureResultListener {
    public final int targetExposure;
    public final CallbackToFutureAdapter.Completer completer;

    @Override
    public final boolean onCaptureResult(TotalCaptureResult result) {
        int targetExposure = this.targetExposure;
        CallbackToFutureAdapter.Completer completer = this.completer;
        // Although named afState, this holds the auto-exposure state, not the autofocus state.
        Integer afState = result.get(CaptureResult.CONTROL_AE_STATE);
        Integer exposureState = result.get(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION);
        if (afState != null && exposureState != null) {
            int state = afState;
            // Values 2, 3 and 4 are CONTROL_AE_STATE_CONVERGED, LOCKED and FLASH_REQUIRED. For
            // example, with target 2, a result with state 2 and compensation 2 completes with 2,
            // but state 1 (SEARCHING) with compensation 2 returns false.
            if (state == 2 || state == 3 || state == 4) {
                if (exposureState == targetExposure) {
                    completer.set(targetExposure);
                    return true;
                }
            }
        } else if (exposureState != null && exposureState == targetExposure) {
            completer.set(targetExposure);
            return true;
        }

        return false;
    }

    public AeExposureResultListener(int targetExposure, CallbackToFutureAdapter.Completer completer) {
        this.targetExposure = targetExposure;
        this.completer = completer;
    }
}
