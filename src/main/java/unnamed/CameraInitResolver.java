/*
 * Resolver for a CallbackToFutureAdapter future that passes the completer, with the stored CameraX
 * and Context, to CameraX's initialization lambda, and labels the future CameraX-initialize for
 * debugging.
 */
package unnamed;

import android.content.Context;

import androidx.camera.core.CameraX;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CameraInitResolver implements CallbackToFutureAdapter.Resolver {
    public final CameraX cameraX;
    public final Context context;

    public CameraInitResolver(CameraX cameraX, Context context) {
        this.cameraX = cameraX;
        this.context = context;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        CameraX._lambda$initializeInstanceLocked$3(this.cameraX, this.context, completer);
        return "CameraX-initialize";
    }
}
