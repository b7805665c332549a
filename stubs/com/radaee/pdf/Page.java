/*
 * Stand-in for the RadaeePDF SDK (see Global): one page, its size in PDF units and the
 * annotations the app adds to it. Rectangles are {x0, y0, x1, y1} in PDF units, y upwards.
 */
package com.radaee.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class Page {

    final int source;
    final float width;
    final float height;
    final List<Annotation> annotations = new ArrayList<>();

    Page(int source, float width, float height) {
        this.source = source;
        this.width = width;
        this.height = height;
    }

    public ResImage AddResImage(Document.DocImage image) {
        return new ResImage(image.bitmap);
    }

    public boolean AddContent(PageContent content, boolean flush) {
        annotations.addAll(content.images);
        return true;
    }

    public void Close() {
    }

    void draw(Canvas canvas, float scale) {
        for (Annotation annotation : annotations) {
            annotation.draw(canvas, scale, height);
        }
    }

    public static class ResImage {
        final Bitmap bitmap;

        ResImage(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    /** An image, a text or an ink stroke (a path in page units, y downwards). */
    public static class Annotation {
        Bitmap image;
        String text;
        Path ink;
        float[] rect;
        int color;
        float fontSize;

        static Annotation image(Bitmap image, float[] rect) {
            Annotation annotation = new Annotation();
            annotation.image = image;
            annotation.rect = rect;
            return annotation;
        }

        static Annotation text(String text, float[] rect, int color) {
            Annotation annotation = new Annotation();
            annotation.text = text;
            annotation.rect = rect;
            annotation.color = color;
            annotation.fontSize = Global.fontSize;
            return annotation;
        }

        static Annotation ink(Path ink, int color) {
            Annotation annotation = new Annotation();
            annotation.ink = ink;
            annotation.color = color;
            return annotation;
        }

        void draw(Canvas canvas, float scale, float pageHeight) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            canvas.save();
            canvas.scale(scale, scale);
            if (ink != null) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                canvas.drawPath(ink, paint);
            } else {
                RectF box = new RectF(rect[0], pageHeight - Math.max(rect[1], rect[3]),
                        rect[2], pageHeight - Math.min(rect[1], rect[3]));
                if (image != null) {
                    canvas.drawBitmap(image, null, box, paint);
                } else if (text.isEmpty()) {
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawRect(box, paint);
                } else {
                    paint.setTextSize(fontSize);
                    canvas.drawText(text, box.left, box.bottom, paint);
                }
            }
            canvas.restore();
        }
    }
}
