/*
 * Wraps CameraX shutdown as a CallbackToFutureAdapter resolver: attachCompleter passes the
 * completer and the stored CameraX to CameraX._lambda$shutdownLocked$5, and the returned string
 * labels the future for debugging.
 */
package unnamed;

import androidx.camera.core.CameraX;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CameraShutdownResolver implements CallbackToFutureAdapter.Resolver {
    public final CameraX cameraX;

    public CameraShutdownResolver(CameraX cameraX) {
        this.cameraX = cameraX;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        CameraX._lambda$shutdownLocked$5(this.cameraX, completer);
        return "CameraX shutdown";
    }
}
