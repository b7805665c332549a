/*
 * Reacts to a capture session error for an ImageAnalysis use case. It clears the use case's
 * pipeline. While the same camera is still current, it rebuilds the pipeline from the camera id,
 * config and resolution captured at construction, installs the resulting session config and
 * signals a reset.
 */
package unnamed;

import android.util.Size;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.impl.ImageAnalysisConfig;
import androidx.camera.core.impl.SessionConfig;

public final class ImageAnalysisErrorListener implements SessionConfig.ErrorListener {
    public final ImageAnalysis imageAnalysis;
    public final String cameraId;
    public final ImageAnalysisConfig config;
    public final Size resolution;

    public ImageAnalysisErrorListener(ImageAnalysis imageAnalysis, String cameraId, ImageAnalysisConfig config, Size resolution) {
        this.imageAnalysis = imageAnalysis;
        this.cameraId = cameraId;
        this.config = config;
        this.resolution = resolution;
    }

    @Override
    public final void onError(SessionConfig sessionConfig, SessionConfig.SessionError error) {
        // Clearing runs for any camera, so an error that arrives for a camera that is no longer
        // current leaves the use case with no pipeline from this listener.
        imageAnalysis.clearPipeline();
        // rebuild the pipeline only while this camera is still bound
        if (imageAnalysis.isCurrentCamera(cameraId)) {
            imageAnalysis.updateSessionConfig(imageAnalysis.createPipeline(cameraId, config, resolution).build());
            // The reset is signalled only after the new session config is in place.
            imageAnalysis.notifyReset();
        }
    }
}
