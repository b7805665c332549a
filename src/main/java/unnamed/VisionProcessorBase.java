package unnamed;

import android.content.Context;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.util.Log;

import androidx.camera.core.ImageProxy;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.priralor.mlscanner.GraphicOverlay;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs a detector on each analysed camera frame and hands the results to the subclass on the main
 * thread. Once the load is cancelled, frames and pending results are dropped.
 */
public abstract class VisionProcessorBase<T> extends Processor {

    /** Runs tasks on the main thread until it is cancelled; later tasks are dropped. */
    public static final class CancellableExecutor implements Executor {
        public final AtomicBoolean cancelled = new AtomicBoolean();
        public final Executor executor;

        public CancellableExecutor(Executor executor) {
            this.executor = executor;
        }

        @Override
        public void execute(final Runnable command) {
            if (cancelled.get()) return;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled.get()) command.run();
                }
            });
        }
    }

    public final CancellableExecutor processor;
    public boolean closed;
    public int frameCount;
    public long startTime;
    public long lastFrameTime;
    public final Timer timer = new Timer();

    public VisionProcessorBase(Context context) {
        processor = new CancellableExecutor(ContextCompat.getMainExecutor(context));
        // Logs the frame rate once a second and starts a new count.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (frameCount > 0) Log.d("VisionProcessorBase", "Frames per second: " + frameCount);
                frameCount = 0;
            }
        }, 1000, 1000);
    }

    public abstract Task<T> detectInImage(InputImage image);

    public abstract void onSuccess(T results, GraphicOverlay graphicOverlay);

    /**
     * Runs detection on the frame; the overlay is redrawn with the results and the frame is closed
     * when detection ends.
     */
    @Override
    public void processImage(final ImageProxy image, final GraphicOverlay graphicOverlay) throws MlKitException {
        if (closed) {
            image.close();
            return;
        }
        lastFrameTime = SystemClock.elapsedRealtime();
        if (startTime == 0L) startTime = lastFrameTime;
        frameCount++;
        InputImage inputImage = InputImage.fromByteArray(toNv21(image), image.getWidth(), image.getHeight(),
                image.getImageInfo().getRotationDegrees(), InputImage.IMAGE_FORMAT_NV21);
        detectInImage(inputImage)
                .addOnSuccessListener(processor, results -> {
                    graphicOverlay.clear();
                    onSuccess(results, graphicOverlay);
                    graphicOverlay.postInvalidate();
                })
                .addOnFailureListener(processor, new BarcodeFailureListener(this, graphicOverlay))
                .addOnCompleteListener(task -> image.close());
    }

    /** Copies a YUV_420_888 frame into NV21: the luminance rows, then interleaved V and U. */
    public static byte[] toNv21(ImageProxy image) throws MlKitException {
        if (image.getFormat() != ImageFormat.YUV_420_888 || image.getPlanes().length != 3) {
            image.close();
            throw new MlKitException("Unsupported image format: " + image.getFormat(), MlKitException.INVALID_ARGUMENT);
        }
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] nv21 = new byte[width * height * 3 / 2];
        ImageProxy.PlaneProxy[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer();
        for (int row = 0; row < height; row++) {
            y.position(row * planes[0].getRowStride());
            y.get(nv21, row * width, width);
        }
        int offset = width * height;
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                nv21[offset++] = planes[2].getBuffer().get(row * planes[2].getRowStride() + col * planes[2].getPixelStride());
                nv21[offset++] = planes[1].getBuffer().get(row * planes[1].getRowStride() + col * planes[1].getPixelStride());
            }
        }
        return nv21;
    }
}
