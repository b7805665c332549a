package com.priralor.mlscanner;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view drawn over the camera preview that shows the graphics of the barcodes found in the last
 * analysed frame. Image coordinates are scaled to the view, which shows the image centre-cropped.
 */
public class GraphicOverlay extends View {

    public final Object lock = new Object();
    public final List<Graphic> graphics = new ArrayList<>();
    public float scaleFactor = 1.0f;
    public float widthOffset;
    public float heightOffset;
    public int imageWidth;
    public int imageHeight;
    public boolean isImageFlipped;

    /**
     * One item drawn on the overlay; subclasses draw in view coordinates, through translateX and
     * the overlay's scale and offsets.
     */
    public abstract static class Graphic {
        public final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /** Maps an x of the image to the view, mirrored when the image is flipped. */
        public float translateX(float x) {
            float viewX = x * overlay.scaleFactor - overlay.widthOffset;
            return overlay.isImageFlipped ? overlay.getWidth() - viewX : viewX;
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void add(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
    }

    /** Sets the size of the analysed images, upright, which the graphics' coordinates refer to. */
    public void setImageSize(int imageWidth, int imageHeight, boolean isFlipped) {
        synchronized (lock) {
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.isImageFlipped = isFlipped;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            if (imageWidth > 0 && imageHeight > 0 && getWidth() > 0 && getHeight() > 0) {
                float viewAspect = (float) getWidth() / getHeight();
                float imageAspect = (float) imageWidth / imageHeight;
                widthOffset = 0;
                heightOffset = 0;
                if (viewAspect > imageAspect) {
                    scaleFactor = (float) getWidth() / imageWidth;
                    heightOffset = (getWidth() / imageAspect - getHeight()) / 2;
                } else {
                    scaleFactor = (float) getHeight() / imageHeight;
                    widthOffset = (getHeight() * imageAspect - getWidth()) / 2;
                }
            }
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
