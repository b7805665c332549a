/*
 * Hands a future's completer to a camera as its release notifier, so the camera can complete the
 * release future later.
 */
package unnamed;

import androidx.camera.camera2.internal.Camera2CameraImpl;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Preconditions;

/** A {@link CallbackToFutureAdapter.Resolver} to create the future completer for camera release. */
public final class CameraReleaser implements CallbackToFutureAdapter.Resolver {
  public final Camera2CameraImpl camera;

  public CameraReleaser(Camera2CameraImpl camera2CameraImpl) {
    this.camera = camera2CameraImpl;
  }

  @Override
  public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
    Camera2CameraImpl camera = this.camera;
    // A second attach would overwrite the first completer, so a non-null notifier fails with
    // IllegalStateException.
    Preconditions.checkState(
        camera.mUserReleaseNotifier == null,
        "Camera can only be released once, so release completer should be null on creation.");
    camera.mUserReleaseNotifier = completer;
    // The returned string serves as the future's debug tag.
    return "Release[camera=" + camera + "]";
  }
}
