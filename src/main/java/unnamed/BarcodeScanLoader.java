package unnamed;

import android.content.Context;

import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;

import java.util.List;

/**
 * Loader that yields barcode lists using the ML Kit barcode scanning client.
 */
public class BarcodeScanLoader  extends BaseLoader2<List<Barcode>> {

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

    /**
     * Sets the cancel flag, resets the frame counters, then stops the timer and closes the final
     * scanner, which is never replaced.
     */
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
