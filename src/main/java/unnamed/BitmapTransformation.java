package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * A {@link Transformation} that modifies the {@link Bitmap} directly and returns the input
 * bitmap (or an equivalent bitmap) to be used in the next transformation or displayed.
 */
public abstract class BitmapTransformation implements Transformation<Bitmap> {

    @NonNull
    @Override
    public final Resource<Bitmap> transform(
            @NonNull Context context,
            @NonNull Resource<Bitmap> resource,
            int outWidth,
            int outHeight) {
        // Sizes must be positive or Integer.MIN_VALUE; any other value is rejected before the pool
        // or bitmap is touched.
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException(StringHelpers.concatFive("Cannot apply transformation on width: ",
                    outWidth, " or height: ", outHeight, " less than or equal to zero and not Target.SIZE_ORIGINAL"));
        }
        BitmapPool bitmapPool = Glide.get(context).bitmapPool;
        Bitmap toTransform = resource.get();
        // Integer.MIN_VALUE requests the bitmap's original size
        if (outWidth == Integer.MIN_VALUE) {
            // For an 800x600 bitmap, a requested width of Integer.MIN_VALUE becomes 800.
            outWidth = toTransform.getWidth();
        }
        if (outHeight == Integer.MIN_VALUE) {
            outHeight = toTransform.getHeight();
        }
        Bitmap transformed = transformBitmap(bitmapPool, toTransform, outWidth, outHeight);

        final Resource<Bitmap> result;
        // If the subclass hands back the input bitmap, the original resource is returned rather
        // than wrapped a second time.
        if (toTransform.equals(transformed)) {
            result = resource;
        } else {
            // A new resource is built only for a different bitmap, and it is tied to the same
            // pool.
            result = BitmapResource.obtain(transformed, bitmapPool);
        }

        return result;
    }

    /**
     * Receives sizes that are already resolved, never Integer.MIN_VALUE. Returning toTransform
     * itself makes transform return the original resource.
     */
    public abstract Bitmap transformBitmap(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                                           int outWidth, int outHeight);
}
