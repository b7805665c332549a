/*
 * Shows the corners of a decoded code as outlines that fade out. showLocations maps
 * preview-resolution points into view coordinates: it mirrors them for camera facing and display
 * rotation and swaps axes in portrait. It stores the result in correctedLocation, then starts a
 * 0.5 s fade that hides the view when it ends. onDraw draws one closed quadrilateral per group of
 * four stored points, so it draws nothing until showLocations has run with a display attached.
 */
package com.lormebex.mwoverlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.hardware.Camera;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.lormebex.cameramanager.SolvilioCameraManager;

/**
 * A view responsible for drawing the location lines of a detected code. The location lines are updated and animated
 * when the {@link LocationLayer#showLocations(PointF[], int, int)} method is called.
 */
@SuppressLint("ViewConstructor")
public class LocationLayer extends View {

    private final MWOverlay mwOverlay;
    private final Paint locationLayerPaint;
    private PointF[] correctedLocation;

    public LocationLayer(MWOverlay mwOverlay, Context context) {
        super(context);

        this.mwOverlay = mwOverlay;

        locationLayerPaint = new Paint();
        locationLayerPaint.setStyle(Paint.Style.STROKE);

        setDrawingCacheEnabled(true);

        setVisibility(View.INVISIBLE);
    }

    /**
     * Stops and detaches any running fade, so a new fade starts from full opacity.
     */
    public void cancelUnfinishedAnimation() {
        Animation animation = getAnimation();
        if (animation != null) {
            animation.cancel();
            setAnimation(null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (correctedLocation != null)
        {
            locationLayerPaint.setColor(MWOverlay.locationLineColor);

            locationLayerPaint.setAlpha((int) (MWOverlay.locationLineAlpha * 0xFF));
            locationLayerPaint.setStrokeWidth(MWOverlay.locationLineWidth * mwOverlay.dpiCorrection);

            // Integer division means points past a multiple of four are ignored; eight points draw
            // two outlines, each with corners joined in order 0-1-2-3-0.
            int lines = correctedLocation.length / 4;
            for (int i = 0; i < lines; i++) {
                int idx = 4 * i;

                canvas.drawLine(correctedLocation[idx + 0].x, correctedLocation[idx + 0].y, correctedLocation[idx + 1].x, correctedLocation[idx + 1].y, locationLayerPaint);
                canvas.drawLine(correctedLocation[idx + 1].x, correctedLocation[idx + 1].y, correctedLocation[idx + 2].x, correctedLocation[idx + 2].y, locationLayerPaint);
                canvas.drawLine(correctedLocation[idx + 2].x, correctedLocation[idx + 2].y, correctedLocation[idx + 3].x, correctedLocation[idx + 3].y, locationLayerPaint);
                canvas.drawLine(correctedLocation[idx + 3].x, correctedLocation[idx + 3].y, correctedLocation[idx + 0].x, correctedLocation[idx + 0].y, locationLayerPaint);
            }
        }
    }

    /**
     * If {@link MWOverlay#isLocationLineVisible} is set to true, this method draws the code's location lines.
     * The location lines are flipped if necessary to ensure that they are correctly displayed.
     * The lines disappear after the animation finished by fading out in 0.5 seconds.
     *
     * @param location Code location defined by pair of points (x, y), defining top left, top right, bottom right and bottom left barcode corners.
     * @param width  The preview resolution width.
     * @param height The preview resolution height.
     */
    public void showLocations(PointF[] location, int width, int height) {
        // With location lines off, returns without touching the stored points, visibility or
        // animation.
        if (!MWOverlay.isLocationLineVisible)
        {
            return;
        }

        // Cleared first, so if getDisplay returns null below, the view is made visible but onDraw
        // has nothing to draw.
        correctedLocation = null;
        setVisibility(View.VISIBLE);

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(SolvilioCameraManager.USE_FRONT_CAMERA ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK, info);
        // The mirroring below changes the caller's PointF objects in place, so the passed array
        // comes back altered.
        if (getDisplay() != null) {
            int rotation = getDisplay().getRotation();
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Front camera: rotations 0 and 1 flip y, rotation 3 flips x and rotation 2 leaves
                // the points as they are. Back camera: rotations 2 and 3 flip both axes, while 0
                // and 1 leave them unchanged.
                if (rotation == 0 || rotation == 1) {
                    for (PointF point : location) {
                        point.y = height - point.y;
                    }
                } else if (rotation == 3) {
                    for (PointF point : location) {
                        point.x = width - point.x;
                    }
                }
            } else {
                if (rotation == 2) {
                    for (PointF point : location) {
                        point.x = width - point.x;
                        point.y = height - point.y;
                    }
                } else if (rotation == 3) {
                    for (PointF point : location) {
                        point.x = width - point.x;
                        point.y = height - point.y;
                    }
                }
            }

            int orientation = getResources().getConfiguration().orientation;

            // In portrait the preview's width runs down the view, so the axes swap when scaling.
            // With a 1280x720 preview in a 1080x1920 view both scales are 1.5, and point (100,
            // 200) maps to x = 1080 - 200*1.5 = 780, y = 100*1.5 = 150.
            float scaleX = (float) getWidth() / (orientation == Configuration.ORIENTATION_PORTRAIT ? height : width);
            float scaleY = (float) getHeight() / (orientation == Configuration.ORIENTATION_PORTRAIT ? width : height);

            correctedLocation = new PointF[location.length];
            for (int i = 0; i < location.length; ++i)
            {
                correctedLocation[i] = new PointF();
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    correctedLocation[i].x = getWidth() - location[i].y * scaleX;
                    correctedLocation[i].y = location[i].x * scaleY;
                } else {
                    correctedLocation[i].x = location[i].x * scaleX;
                    correctedLocation[i].y = location[i].y * scaleY;
                }
            }

            // Ends any fade still running from an earlier result before the new one starts.
            cancelUnfinishedAnimation();
            // Hide after animation
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(500);
            // Fill-after holds the view at zero alpha once the 500 ms end; onAnimationEnd then
            // marks it invisible until the next showLocations call.
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) { }
                @Override public void onAnimationRepeat(Animation animation) { }
                @Override public void onAnimationEnd(Animation animation) {
                    setVisibility(View.INVISIBLE);
                }
            });
            startAnimation(animation);
            // postInvalidate can be called off the UI thread and queues a redraw, so onDraw picks
            // up the new correctedLocation.
            postInvalidate();
        }
    }
}
