package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

/** Grayscale camera frames (one byte a pixel) for the scan tests. */
public final class BarcodeFrames {

    private BarcodeFrames() {
    }

    /** A white frame with a Code 128 barcode of the value in the middle; a null value gives no barcode. */
    public static byte[] gray(String value, int width, int height) {
        byte[] frame = new byte[width * height];
        java.util.Arrays.fill(frame, (byte) 0xFF);
        if (value != null) {
            BitMatrix bars = new Code128Writer().encode(value, BarcodeFormat.CODE_128, width - 40, height / 2);
            for (int y = 0; y < bars.getHeight(); y++) {
                for (int x = 0; x < bars.getWidth(); x++) {
                    if (bars.get(x, y)) frame[(y + height / 4) * width + x + 20] = 0;
                }
            }
        }
        return frame;
    }
}
