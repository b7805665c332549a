/*
 * Resolver that connects a CallbackToFutureAdapter future to a session capture callback. When
 * attached, it builds a callback bound to the observer, the completer and the camera info. It then
 * records that callback in the shared list and registers it on the camera. The returned string is
 * the label the adapter uses for the future.
 */
package unnamed;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.view.PreviewStreamStateObserver;
import androidx.camera.view.PreviewStreamStateObserver$2;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.List;
import java.util.Objects;

public final class SessionCaptureWaiter implements CallbackToFutureAdapter.Resolver {
    public final PreviewStreamStateObserver observer;
    public final CameraInfo cameraInfo;
    public final List captureCallbacks;

    public SessionCaptureWaiter(PreviewStreamStateObserver previewStreamStateObserver, CameraInfo cameraInfo, List list) {
        this.observer = previewStreamStateObserver;
        this.cameraInfo = cameraInfo;
        this.captureCallbacks = list;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        PreviewStreamStateObserver previewStreamStateObserver = this.observer;
        CameraInfo cameraInfo = this.cameraInfo;
        List list = this.captureCallbacks;
        // Fails fast on a null observer, before any callback is created or registered.
        Objects.requireNonNull(previewStreamStateObserver);
        PreviewStreamStateObserver$2 captureCallback = new PreviewStreamStateObserver$2(previewStreamStateObserver, completer, cameraInfo);
        // The callback goes into the caller-supplied list as well as onto the camera, so its
        // holder keeps a reference to every callback registered this way.
        list.add(captureCallback);
        ((CameraInfoInternal) cameraInfo).addSessionCaptureCallback(CameraXExecutors.directExecutor(), captureCallback);
        return "waitForCaptureResult";
    }
}
