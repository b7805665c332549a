/*
 * Turns a drawable resource into encoded bytes, choosing the encoder from the drawable's runtime
 * type. A bitmap drawable's bitmap is wrapped with the pool and given to the bitmap encoder. An
 * animated GIF drawable goes unchanged to the GIF encoder. Any other drawable produces null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A {@link ResourceConverter} that can transcode either {@link android.graphics.drawable.BitmapDrawable}s
 * or {@link AnimatedGifDrawable}s into byte arrays.
 */
public final class DrawableTranscoder implements ResourceConverter<Drawable, byte[]> {

  public final BitmapStore bitmapPool;
  public final ResourceConverter<Bitmap, byte[]> bitmapEncoder;
  public final ResourceConverter<AnimatedGifDrawable, byte[]> gifEncoder;

  public DrawableTranscoder(@NonNull BitmapStore bitmapPool,
      @NonNull ResourceConverter<Bitmap, byte[]> bitmapEncoder,
      @NonNull ResourceConverter<AnimatedGifDrawable, byte[]> gifEncoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapEncoder = bitmapEncoder;
    this.gifEncoder = gifEncoder;
  }

  @Nullable
  @Override
  public Resource<byte[]> transcode(@NonNull Resource<Drawable> toEncode,
      @NonNull DecodeOptions options) {
    Drawable toTranscode = toEncode.get();
    if (toTranscode instanceof BitmapDrawable) {
      // The bitmap encoder accepts only a Resource<Bitmap>, so the raw bitmap is wrapped together
      // with bitmapPool first.
      Resource<Bitmap> bitmapResource =
          BitmapResourceHolder.obtain(((BitmapDrawable) toTranscode).getBitmap(), bitmapPool);

      return bitmapEncoder.transcode(bitmapResource, options);
    } else if (toTranscode instanceof AnimatedGifDrawable) {
      // The double cast passes the same resource object, retyped for the GIF encoder; the
      // instanceof check above makes this hold.
      return gifEncoder.transcode((Resource<AnimatedGifDrawable>) (Resource<?>) toEncode, options);
    } else {
      // Callers must expect null for any drawable that is neither a bitmap drawable nor an
      // animated GIF drawable.
      return null;
    }
  }
}
