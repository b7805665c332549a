/*
 * Handles a failed barcode-detection task. It clears every graphic on the overlay and asks it to
 * redraw, then shows the error in a short toast and writes it to the log. Finally it passes the
 * exception to the processor's scan callback, if one is set.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.priralor.mlscanner.GraphicOverlay;

import java.util.Objects;

public final class BarcodeFailureListener implements OnFailureListener {
    public final VisionProcessorBase processor;
    public final GraphicOverlay graphicOverlay;

    public BarcodeFailureListener(VisionProcessorBase processor, GraphicOverlay graphicOverlay) {
        this.processor = processor;
        this.graphicOverlay = graphicOverlay;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception e) {
        VisionProcessorBase baseLoader = this.processor;
        GraphicOverlay graphicOverlay = this.graphicOverlay;
        // The processor must be non-null, and the cast further down requires it to be a
        // BarcodeScanLoader.
        Objects.requireNonNull(baseLoader);
        // The graphics list is cleared while holding the overlay's lock object, so no other holder
        // of that lock sees it half-changed.
        synchronized (graphicOverlay.lock) {
            graphicOverlay.graphics.clear();
        }
        graphicOverlay.postInvalidate();
        graphicOverlay.postInvalidate();
        String message = "Failed to process. Error: " + e.getLocalizedMessage();
        Toast.makeText(graphicOverlay.getContext(), StringHelpers.newBuilderOfTwo(message, "\nCause: ").append(e.getCause()).toString(), Toast.LENGTH_SHORT).show();
        Log.d("VisionProcessorBase", message);
        e.printStackTrace();
        BarcodeScanLoader barcodeScanLoader = (BarcodeScanLoader) baseLoader;
        Log.e("BarcodeProcessor", "Barcode detection failed " + e);
        ScanCallback scanCallback = barcodeScanLoader.listener;
        // With no listener, the failure is only shown to the user and logged.
        if (scanCallback != null) {
            scanCallback.onScanFailed(e);
        }
    }
}
