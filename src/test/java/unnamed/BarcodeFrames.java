package unnamed;

import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.impl.TagBundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.nio.ByteBuffer;
import java.util.Arrays;

/** Camera frames for the scan tests: grayscale pictures (one byte a pixel) and YUV frames made of them. */
public final class BarcodeFrames {

    private BarcodeFrames() {
    }

    /** A white frame with a Code 128 barcode of the value in the middle; a null value gives no barcode. */
    public static byte[] gray(String value, int width, int height) {
        byte[] frame = new byte[width * height];
        Arrays.fill(frame, (byte) 0xFF);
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

    /** The camera's part: a YUV frame whose luminance is the given grayscale picture. */
    public static ImageProxy frame(final byte[] gray, final int width, final int height, final boolean[] closed) {
        final byte[] chroma = new byte[width * height / 4];
        Arrays.fill(chroma, (byte) 128);
        final ImageProxy.PlaneProxy[] planes = {plane(gray, width, 1), plane(chroma, width / 2, 1), plane(chroma, width / 2, 1)};
        return new ImageProxy() {
            @Override public void close() { closed[0] = true; }
            @Override public Rect getCropRect() { return new Rect(0, 0, width, height); }
            @Override public void setCropRect(Rect rect) { }
            @Override public int getFormat() { return ImageFormat.YUV_420_888; }
            @Override public int getHeight() { return height; }
            @Override public int getWidth() { return width; }
            @Override public PlaneProxy[] getPlanes() { return planes; }
            @Override public ImageInfo getImageInfo() { return ImmutableImageInfo.create(TagBundle.emptyBundle(), 0L, 0, new Matrix(), 0); }
            @Override public android.media.Image getImage() { return null; }
        };
    }

    private static ImageProxy.PlaneProxy plane(final byte[] data, final int rowStride, final int pixelStride) {
        return new ImageProxy.PlaneProxy() {
            @Override public int getRowStride() { return rowStride; }
            @Override public int getPixelStride() { return pixelStride; }
            @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(data); }
        };
    }
}
