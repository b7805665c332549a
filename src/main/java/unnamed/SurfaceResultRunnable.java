/*
 * A Runnable that, when run, gives the consumer a SurfaceRequest result built from the fixed code
 * 3 and the stored surface.
 */
package unnamed;

import android.view.Surface;

import androidx.camera.core.SurfaceRequest;
import androidx.core.util.Consumer;

public final class SurfaceResultRunnable implements Runnable {
    public final Consumer consumer;
    public final Surface surface;

    public SurfaceResultRunnable(Consumer consumer, Surface surface) {
        this.consumer = consumer;
        this.surface = surface;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.consumer.accept(SurfaceRequest.Result.of(3, this.surface));
    }
}
