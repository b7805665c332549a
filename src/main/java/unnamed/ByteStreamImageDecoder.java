/*
 * Reads an entire InputStream into memory, copies its bytes into a direct ByteBuffer, and hands an
 * ImageDecoder source over that buffer to a BitmapDecoder along with the requested width, height
 * and options. The read buffer is borrowed from a shared AtomicReference and put back afterwards.
 */
package unnamed;

import android.graphics.ImageDecoder;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Decodes an {@link InputStream} into a resource.
 */
@RequiresApi(Build.VERSION_CODES.P)
public final class ByteStreamImageDecoder implements ResourceDecoder {
  public final BitmapDecoder bitmapDecoder = new BitmapDecoder();


  @Override
  public boolean handles(@NonNull Object source, @NonNull DecodeOptions options) {
    InputStream stream = (InputStream) source;
    // Every source is accepted. A source that is not an InputStream fails at the cast above with a
    // ClassCastException.
    return true;
  }

  @Nullable
  @Override
  public Resource decode(
          @NonNull Object source, int width, int height, @NonNull DecodeOptions options)
          throws IOException {
    InputStream stream = (InputStream) source;
    AtomicReference reference = ByteBufferUtil.bufferRef;
    ByteArrayOutputStream output = new ByteArrayOutputStream(16384);
    // Reuse the shared read buffer when it is available.
    byte[] buffer = ByteBufferUtil.bufferRef.getAndSet(null);
    if (buffer == null) {
      buffer = new byte[16384];
    }
    while (true) {
      int read = stream.read(buffer);
      if (read < 0) {
        break;
      }
      output.write(buffer, 0, read);
    }
    // The buffer goes back only after the stream reaches end of input. If read throws, the buffer
    // is not returned, and a later call allocates a new one.
    ByteBufferUtil.bufferRef.set(buffer);
    byte[] bytes = output.toByteArray();

    // position(0) rewinds the buffer after put, so the decoder starts reading at the first byte
    // instead of at the end.
    ByteBuffer byteBuffer =
            (ByteBuffer) ((Buffer) ByteBuffer.allocateDirect(bytes.length).put(bytes)).position(0);
    return bitmapDecoder.decodeSource(ImageDecoder.createSource(byteBuffer),
            width, height, options);
  }
}
