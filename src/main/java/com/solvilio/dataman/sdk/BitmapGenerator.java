package com.solvilio.dataman.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes a Bitmap as a BMP file: 8-bit grayscale with a gray palette, or 24-bit colour.
 */
public final class BitmapGenerator {

    private BitmapGenerator() {
    }

    public static byte[] generateBitmap(Bitmap bitmap, boolean grayscale) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bytesPerPixel = grayscale ? 1 : 3;
        int rowSize = (width * bytesPerPixel + 3) & ~3;
        int paletteSize = grayscale ? 256 * 4 : 0;
        int dataOffset = 14 + 40 + paletteSize;
        ByteBuffer bmp = ByteBuffer.allocate(dataOffset + rowSize * height).order(ByteOrder.LITTLE_ENDIAN);
        bmp.put((byte) 'B').put((byte) 'M').putInt(bmp.capacity()).putInt(0).putInt(dataOffset);
        bmp.putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) (bytesPerPixel * 8))
                .putInt(0).putInt(rowSize * height).putInt(2835).putInt(2835).putInt(grayscale ? 256 : 0).putInt(0);
        for (int i = 0; i < paletteSize / 4; i++) {
            bmp.put((byte) i).put((byte) i).put((byte) i).put((byte) 0);
        }
        int[] row = new int[width];
        // BMP rows run from the bottom of the image up.
        for (int y = height - 1; y >= 0; y--) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            int start = bmp.position();
            for (int pixel : row) {
                if (grayscale) {
                    bmp.put((byte) (Color.red(pixel) * 0.299 + Color.green(pixel) * 0.587 + Color.blue(pixel) * 0.114));
                } else {
                    bmp.put((byte) Color.blue(pixel)).put((byte) Color.green(pixel)).put((byte) Color.red(pixel));
                }
            }
            bmp.position(start + rowSize);
        }
        return bmp.array();
    }
}
