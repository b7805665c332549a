package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Looper;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.ImmutableImageInfo;
import androidx.camera.core.impl.TagBundle;
import androidx.camera.view.PreviewView;
import org.robolectric.RuntimeEnvironment;

import com.priralor.mlscanner.GraphicOverlay;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BarcodeAnalyzerTest {

    /** The camera's part: a YUV frame whose luminance is the given grayscale picture. */
    static ImageProxy frame(final byte[] gray, final int width, final int height, final boolean[] closed) {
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

    static ImageProxy.PlaneProxy plane(final byte[] data, final int rowStride, final int pixelStride) {
        return new ImageProxy.PlaneProxy() {
            @Override public int getRowStride() { return rowStride; }
            @Override public int getPixelStride() { return pixelStride; }
            @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(data); }
        };
    }

    @Test
    public void analysedFrameReportsItsBarcodeAndAnEmptyFrameNothing() {
        Application context = RuntimeEnvironment.getApplication();
        final List<String> values = new ArrayList<>();
        ScanCallback callback = new ScanCallback() {
            @Override public void onScanResult(String scanValue) { values.add(scanValue); }
            @Override public void onScanFailed(Exception exception) { values.add("failed: " + exception); }
        };
        CameraScanner scanner = new CameraScanner(context, callback);
        GraphicOverlay overlay = new GraphicOverlay(context, null);
        scanner.setViews(new PreviewView(context), overlay);
        scanner.analyzer = new BarcodeScanLoader(context, callback);
        scanner.analysisBound = true;
        BarcodeAnalyzer analyzer = new BarcodeAnalyzer(scanner);

        boolean[] closed = {false};
        analyzer.analyze(frame(BarcodeFrames.gray("ITEM-42", 400, 200), 400, 200, closed));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ITEM-42"), values);
        assertEquals(1, overlay.graphics.size());
        assertEquals(400, overlay.imageWidth);
        assertTrue(closed[0]);

        analyzer.analyze(frame(BarcodeFrames.gray(null, 400, 200), 400, 200, closed));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, values.size());
        assertTrue(overlay.graphics.isEmpty());
        ((BarcodeScanLoader) scanner.analyzer).cancelLoad();
    }
}
