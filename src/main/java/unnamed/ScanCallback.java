package unnamed;

/**
 * Receives the outcome of camera barcode scanning: each value read, or the error that stopped a
 * frame's detection.
 */
public interface ScanCallback {
    void onScanResult(String scanValue);

    void onScanFailed(Exception exception);
}
