/*
 * Runnable that delivers one video-save failure, with its code, message and cause, to the wrapped
 * listener's onError callback, so whoever runs it can defer the report.
 */
package unnamed;

import androidx.camera.core.VideoCapture;

public final class VideoSavedErrorRunnable implements Runnable {
  public final VideoCapture.VideoSavedListenerWrapper listenerWrapper;
  public final int errorCode;
  public final String message;
  public final Throwable error;

  public VideoSavedErrorRunnable(
      VideoCapture.VideoSavedListenerWrapper listenerWrapper, int errorCode, String message,
      Throwable error) {
    this.listenerWrapper = listenerWrapper;
    this.errorCode = errorCode;
    this.message = message;
    this.error = error;
  }

  @Override
  public final void run() {
    listenerWrapper.mOnVideoSavedCallback.onError(errorCode, message, error);
  }
}
