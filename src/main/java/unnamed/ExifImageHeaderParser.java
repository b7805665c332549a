/*
 * Glide header parser that reports ImageType.UNKNOWN for every buffer and stream and reads only
 * the EXIF orientation, using the AndroidX ExifInterface on the given stream.
 */
package unnamed;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.load.ImageHeaderParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * <p>1.目标类：ExifImageHeaderParser
 * <p>2.目标功能：获取Exif中记录的图片方向
 */
@RequiresApi(Build.VERSION_CODES.O_MR1)
public final class ExifImageHeaderParser implements ImageHeaderParser {

    /**
     * 3.功能描述：获取图片类型，始终返回 ImageType.UNKNOWN
     */
    @Override
    @NonNull
    public ImageType getType(@NonNull ByteBuffer byteBuffer) {
        return ImageType.UNKNOWN;
    }

    /**
     * 4.功能描述：获取图片类型，始终返回 ImageType.UNKNOWN
     */
    @NonNull
    @Override
    public ImageType getType(@NonNull InputStream is) {
        return ImageType.UNKNOWN;
    }

    /**
     * 5.功能描述：获取图片方向
     *    5.1 读取 ExifInterface.TAG_ORIENTATION，缺省为 ExifInterface.ORIENTATION_NORMAL
     *    5.2 ExifInterface.ORIENTATION_UNDEFINED 时返回 ImageHeaderParser.UNKNOWN_ORIENTATION
     */
    @Override
    public int getOrientation(@NonNull InputStream is, @NonNull ResourceEngine r_engine) throws IOException {
        // ExifInterface reads the stream when it is constructed, and any IOException reaches the
        // caller; a missing orientation tag falls back to ORIENTATION_NORMAL, so an image without
        // EXIF data reports a normal orientation.
        int orientation = new ExifInterface(is).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        // Only an explicit undefined tag value maps to Glide's unknown orientation; every other
        // value, normal included, is returned unchanged.
        return orientation == ExifInterface.ORIENTATION_UNDEFINED
                ? ImageHeaderParser.UNKNOWN_ORIENTATION
                : orientation;
    }

}
