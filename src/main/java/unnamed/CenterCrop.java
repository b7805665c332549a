package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * Scale the image so that either the width of the image matches the given width and the height of
 * the image is greater than the given height or vice versa, and then crop the larger dimension to
 * match the given dimension.
 */
public class CenterCrop extends w5 {
  /**
   * These bytes feed the cache key digest. A transformation that draws differently must use
   * different bytes so cached results stay apart.
   */
  public static final byte[] b =
      "com.bumptech.glide.load.resource.bitmap.CenterCrop".getBytes(CacheKey.CHARSET);

  public CenterCrop() {
  }

  @Override
  public void b(@NonNull MessageDigest messageDigest) {
    messageDigest.update(b);
  }

  @Override
  public Bitmap c(@NonNull p4 pool, @NonNull Bitmap toTransform, int outWidth,
      int outHeight) {
    // The shared paint is read but not used here.
    Paint paint = BitmapUtils.DEFAULT_PAINT;
    // A bitmap that already has the target size is returned as is, with no new bitmap taken from
    // the pool.
    if (toTransform.getWidth() != outWidth || toTransform.getHeight() != outHeight) {
      Matrix matrix = new Matrix();
      // Compares aspect ratios by cross-multiplying: width/height > outWidth/outHeight exactly
      // when width*outHeight > height*outWidth.
      int scaledOutWidth = toTransform.getWidth() * outHeight;
      int scaledOutHeight = toTransform.getHeight() * outWidth;
      float dx = 0.0F;
      float scale;
      float dy;
      // Example: 200x100 into 100x100 gives 20000 > 10000, so scale = 1 and dx = (100 - 200) * 0.5
      // = -50, which keeps the horizontal centre.
      if (scaledOutWidth > scaledOutHeight) {
        scale = (float) outHeight / toTransform.getHeight();
        dx = (outWidth - toTransform.getWidth() * scale) * 0.5F;
        dy = 0.0F;
      } else {
        scale = (float) outWidth / toTransform.getWidth();
        dy = (outHeight - toTransform.getHeight() * scale) * 0.5F;
      }
      matrix.setScale(scale, scale);
      // The offsets are rounded to whole pixels.
      matrix.postTranslate((int) (dx + 0.5F), (int) (dy + 0.5F));
      Bitmap result = pool.e(outWidth, outHeight, BitmapUtils.getConfig(toTransform));
      result.setHasAlpha(toTransform.hasAlpha());
      BitmapUtils.drawBitmap(toTransform, result, matrix);
      toTransform = result;
    }
    return toTransform;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CenterCrop;
  }

  @Override
  public int hashCode() {
    // Constant, because equals treats all instances as equal.
    return -599754482;
  }
}
