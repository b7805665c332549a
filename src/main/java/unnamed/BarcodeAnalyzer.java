package unnamed;

import android.util.Log;
import android.widget.Toast;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.mlkit.common.MlKitException;
import com.priralor.mlscanner.GraphicOverlay;

/**
 * Runs each camera frame through the owner's barcode processor. While analysisBound is set, it
 * first sizes the overlay from the frame, then clears the flag so the sizing happens once.
 */
public final class BarcodeAnalyzer implements ImageAnalysis.Analyzer {
    public final CameraScanner owner;

    @Override
    public final void analyze(ImageProxy image) {
        GraphicOverlay overlay;
        if (owner.analysisBound) {
            boolean landscapeMode;
            int rotation;
            // A rotation of 0 or 180 keeps the width and height order. A rotation of 90 or 270
            // swaps them, so a 640x480 frame rotated 90 sizes the overlay as 480x640.
            landscapeMode = (rotation = image.getImageInfo().getRotationDegrees()) == 0 || rotation == 180;
            overlay = owner.graphicOverlay;
            if (landscapeMode) {
                overlay.setImageSize(image.getWidth(), image.getHeight(), false);
            } else {
                overlay.setImageSize(image.getHeight(), image.getWidth(), false);
            }

            owner.analysisBound = false;
        }

        try {
            BaseLoader loader = owner.analyzer;
            overlay = owner.graphicOverlay;
            ((BarcodeProcessor) loader).processImage(image, overlay);
        } catch (MlKitException e) {
            // ML Kit failures are logged and shown as a short toast; the frame is not retried.
            String message = e.getLocalizedMessage();
            Log.e("MLBarcodeScanner", StringHelpers.newBuilderOf("Failed to process image. Error: ").append(message).toString());
            Toast.makeText(owner.context, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public BarcodeAnalyzer(CameraScanner owner) {
        this.owner = owner;
    }
}
