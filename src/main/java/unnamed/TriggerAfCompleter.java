/*
 * Links an autofocus trigger to a future. attachCompleter queues the control's e call with the
 * completer on the control's executor. It returns "triggerAf" as the future's debug label.
 */
package unnamed;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class TriggerAfCompleter implements CallbackToFutureAdapter.Resolver {
    private final Camera2CameraControlImpl cameraControl;

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        Camera2CameraControlImpl camera2CameraControlImpl = this.cameraControl;
        camera2CameraControlImpl.mExecutor.execute(() -> camera2CameraControlImpl.e(completer));
        return "triggerAf";
    }

    public TriggerAfCompleter(Camera2CameraControlImpl camera2CameraControlImpl) {
        this.cameraControl = camera2CameraControlImpl;
    }
}
