package unnamed;

import androidx.camera.core.ImageProxy;

import com.google.mlkit.common.MlKitException;
import com.priralor.mlscanner.GraphicOverlay;

/**
 * Processes one analysed camera frame and shows what it finds on the overlay.
 */
public interface BarcodeProcessor {
    void processImage(ImageProxy image, GraphicOverlay overlay) throws MlKitException;
}
