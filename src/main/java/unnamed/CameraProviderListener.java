package unnamed;

import android.util.Log;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

/**
 * Keeps the camera provider once CameraX has started; the use cases are bound later, in
 * CameraScanner.bindCameraUseCases. A camera that fails to start leaves the provider unset.
 */
public final class CameraProviderListener implements Runnable {
    public final CameraScanner scanner;
    public final ListenableFuture<ProcessCameraProvider> future;
    public final LifecycleOwner lifecycleOwner;

    public CameraProviderListener(CameraScanner scanner, ListenableFuture<ProcessCameraProvider> future, LifecycleOwner lifecycleOwner) {
        this.scanner = scanner;
        this.future = future;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public void run() {
        try {
            scanner.cameraProvider = future.get();
        } catch (ExecutionException | InterruptedException e) {
            Log.e("MLBarcodeScanner", "Camera provider failed to start: " + e.getMessage());
        }
    }
}
