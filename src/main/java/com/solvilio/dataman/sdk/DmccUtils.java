package com.solvilio.dataman.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.charset.Charset;

/**
 * DmccUtils is a helper class that is used for convenience when SDK users quickly need to get image or 
 * string that are part of resulting DmccResponse.
 */
public class DmccUtils {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private DmccUtils() {

    }

    /**
     * Retrieve image from DmccResponse.
     * @param dmccResponse DmccResponse that contains image.
     * @return Image contained in received DmccResponse.
     */
    public static Bitmap retrieveImageFromDmccResponse(DmccResponse dmccResponse) {
        Bitmap result = null;
        byte[] imageData = dmccResponse.getBinaryData();
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // RGB_565 takes two bytes per pixel instead of four for ARGB_8888. This halves the
        // bitmap's memory but drops any alpha channel.
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        // decodeByteArray returns null when the bytes are not a decodable image, so callers must
        // handle a null Bitmap.
        result = BitmapFactory.decodeByteArray(
                imageData,
                0,
                imageData.length,
                bitmapOptions);
        return result;
    }

    /**
     * Retrieve string from DmccResponse.
     * @param dmccResponse DmccResponse that contains string.
     * @param charset Charset to use for conversion from bytes array to string.
     * @return String received from Dataman system.
     */
    public static String retrieveStringFromDmccResponse(DmccResponse dmccResponse, Charset charset) {
        String result = null;
        byte[] resultData = dmccResponse.getBinaryData();
        // No default charset is applied; the caller's charset decides how the bytes become text.
        result = new String(resultData, charset);
        return result;
    }
}
