package com.google.mlkit.vision.barcode;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for ML Kit's barcode scanner. The ML Kit AAR cannot run on this JVM (its bundled
 * decoder is a native Android library, the unbundled one needs Play services), so frames are
 * decoded by ZXing; a frame with no barcode gives an empty list.
 */
public class BarcodeScanner {

    private static final Map<DecodeHintType, Object> HINTS = Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE);

    private boolean closed;

    public Task<List<Barcode>> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new MlKitException("The barcode scanner is closed.", MlKitException.UNAVAILABLE));
        }
        byte[] data = new byte[image.getByteBuffer().remaining()];
        image.getByteBuffer().get(data);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, image.getWidth(), image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
        List<Barcode> barcodes = new ArrayList<>();
        try {
            for (Result result : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), HINTS)) {
                Rect box = null;
                for (ResultPoint p : result.getResultPoints()) {
                    if (box == null) box = new Rect((int) p.getX(), (int) p.getY(), (int) p.getX(), (int) p.getY());
                    else box.union((int) p.getX(), (int) p.getY());
                }
                barcodes.add(new Barcode(result.getText(), box == null ? new Rect() : box));
            }
        } catch (NotFoundException e) {
            // no barcode in this frame
        }
        return Tasks.forResult(barcodes);
    }

    public void close() {
        closed = true;
    }
}
