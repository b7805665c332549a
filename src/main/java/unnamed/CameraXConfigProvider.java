/*
 * Hands CameraX a configuration fixed at construction; getCameraXConfig returns that same stored
 * instance on every call.
 */
package unnamed;

import androidx.camera.core.CameraX;
import androidx.camera.core.CameraXConfig;

public final class CameraXConfigProvider implements CameraXConfig.Provider {
    public final CameraXConfig cameraXConfig;

    @Override
    public final CameraXConfig getCameraXConfig() {
        CameraXConfig cameraXConfig = this.cameraXConfig;
        Object lock = CameraX.INSTANCE_LOCK;
        return cameraXConfig;
    }

    /**
     * The given configuration is stored as is, without a null check.
     */
    public CameraXConfigProvider(CameraXConfig cameraXConfig2) {
        this.cameraXConfig = cameraXConfig2;
    }
}
