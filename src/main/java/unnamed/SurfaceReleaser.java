/*
 * Runnable that releases a Surface and then a SurfaceTexture, both fixed at construction, on
 * whatever thread or executor runs it.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class SurfaceReleaser implements Runnable {
    public final Surface surface;
    public final SurfaceTexture surfaceTexture;

    public SurfaceReleaser(Surface surface, SurfaceTexture surfaceTexture) {
        this.surface = surface;
        this.surfaceTexture = surfaceTexture;
    }

    @Override
    public final void run() {
        surface.release();
        surfaceTexture.release();
    }
}
