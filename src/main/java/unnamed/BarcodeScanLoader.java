/*
 * Runs ML Kit barcode detection on camera frames as a VisionProcessorBase. detectInImage hands
 * each frame to the shared scanner client, and onSuccess takes the resulting list, draws each
 * barcode on the overlay and passes the first one's raw value to the callback. cancelLoad marks
 * the processor cancelled and this loader closed, zeroes the frame and timing counters, cancels
 * the timer and closes the scanner last.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;
import com.priralor.mlscanner.GraphicOverlay;

import java.util.List;

public class BarcodeScanLoader  extends VisionProcessorBase<List<Barcode>> {

    public ScanCallback listener;
    public final BarcodeScanner scanner = BarcodeScanning.getClient();



    /**
     * Prepares the instance with the given parameters.
     *
     * @param context The application context.
     */
    public BarcodeScanLoader(Context context, ScanCallback listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public Task<List<Barcode>> detectInImage(InputImage image) {
        return scanner.process(image);
    }

    /** Draws every barcode found and reports the first one's value. */
    @Override
    public void onSuccess(List<Barcode> barcodes, GraphicOverlay graphicOverlay) {
        for (Barcode barcode : barcodes) {
            graphicOverlay.add(new BarcodeGraphic(graphicOverlay, barcode));
        }
        // Only the first barcode in list order is reported, so with several codes in view the
        // others are only drawn; with no listener, drawing still happens.
        if (!barcodes.isEmpty() && listener != null) {
            listener.onScanResult(barcodes.get(0).getRawValue());
        }
    }

    public void cancelLoad() {
        this.processor.cancelled.set(true);
        this.closed = true;
        this.frameCount=0;
        this.startTime=0L;
        this.lastFrameTime = 0L;
        timer.cancel();
        scanner.close();
    }
}
