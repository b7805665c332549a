package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import androidx.camera.view.PreviewView;
import org.robolectric.RuntimeEnvironment;

import com.priralor.mlscanner.GraphicOverlay;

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
        analyzer.analyze(BarcodeFrames.frame(BarcodeFrames.gray("ITEM-42", 400, 200), 400, 200, closed));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ITEM-42"), values);
        assertEquals(1, overlay.graphics.size());
        overlay.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));
        assertEquals(400, overlay.imageWidth);
        assertTrue(closed[0]);

        analyzer.analyze(BarcodeFrames.frame(BarcodeFrames.gray(null, 400, 200), 400, 200, closed));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, values.size());
        assertTrue(overlay.graphics.isEmpty());
        ((BarcodeScanLoader) scanner.analyzer).cancelLoad();
    }
}
