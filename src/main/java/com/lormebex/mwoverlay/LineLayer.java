/*
 * Draws scan-direction guide lines, or a pause symbol, inside the scanning rectangle that
 * MWOverlay computes for the current display rotation. Each onDraw first brings the view's
 * visibility and blink animation in line with MWOverlay.isBlinkingLineVisible. It then reads the
 * scan direction from BarcodeScanner, records it in the overlay and draws one line set per
 * direction bit. updateAnimation starts the alpha blink and records the speed it used in the
 * overlay.
 */
package com.lormebex.mwoverlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.lormebex.BarcodeScanner;

/**
 * A view responsible for drawing the animated blinking line in the scanning overlay, or a pause symbol,
 * depending on the pausing mode that is set.
 */
@SuppressLint("ViewConstructor")
public class LineLayer extends View {

    private MWOverlay mwOverlay;
    private Paint lineLayerPaint;

    public LineLayer(MWOverlay mwOverlay, Context context) {
        super(context);

        this.mwOverlay = mwOverlay;

        lineLayerPaint = new Paint();
        lineLayerPaint.setStyle(Paint.Style.STROKE);

        setDrawingCacheEnabled(true);

    }

    @Override
    public void onDraw(Canvas canvas) {

        int rotation = getDisplay() != null ? getDisplay().getRotation() : 0;
        final RectF rect = mwOverlay.calculateScanningRectFrame(
                rotation,
                getWidth(),
                getHeight()
        );

        // Acts only when the flag and current visibility disagree, so the blink is restarted only
        // on the switch to visible and not on every redraw.
        if (MWOverlay.isBlinkingLineVisible != (this.getVisibility() == VISIBLE)) {
            if (MWOverlay.isBlinkingLineVisible) {
                setVisibility(VISIBLE);
                updateAnimation();
            } else {
                Animation animation = getAnimation();
                if (animation != null) {
                    animation.cancel();
                    animation.reset();
                }
                setVisibility(INVISIBLE);
            }
        }

        if (!MWOverlay.isBlinkingLineVisible) {
            return;
        }

        lineLayerPaint.setColor(MWOverlay.blinkingLineColor);
        lineLayerPaint.setAlpha((int) (MWOverlay.blinkingLineAlpha * 0xFF));
        lineLayerPaint.setStrokeWidth(MWOverlay.blinkingLineWidth * mwOverlay.dpiCorrection);

        // Stored before the portrait bit swap, so lastMWBDirection holds the value exactly as
        // BarcodeScanner returned it.
        int direction = BarcodeScanner.MWBgetDirection();
        mwOverlay.lastMWBDirection = direction;

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Swap the two lowest direction bits, keep bits 2 and 3, clear the rest
            int firstBit = (int) (Math.log(1.0) / Math.log(2.0) + .01);
            int secondBit = (int) (Math.log(2.0) / Math.log(2.0) + .01);
            // firstBit works out to 0 and secondBit to 1, so direction 1 becomes 2, 2 becomes 1,
            // and 5 (bits 0 and 2) becomes 6.
            direction = (direction & 0xc) |
                    ((direction >> secondBit & 1) << firstBit |
                    (direction >> firstBit & 1) << secondBit);
        }

        // Half the rect's size; added to rect.left and rect.top below to reach the rect's centre
        // in view coordinates.
        float centerX = rect.width() / 2f;
        float centerY = rect.height() / 2f;

        // When paused, PM_STOP_BLINKING only stops the blink and still falls through to draw the
        // lines; PM_PAUSE draws the symbol and returns; other modes draw the lines as usual.
        if (mwOverlay.isPaused) {
            if (mwOverlay.pauseMode == MWOverlay.PauseMode.PM_STOP_BLINKING) {
                Animation animation = getAnimation();
                if (animation != null) {
                    animation.cancel();
                    animation.reset();
                }
            } else if (mwOverlay.pauseMode == MWOverlay.PauseMode.PM_PAUSE) {
                // Two bars, each a third of size wide and size tall, with a third-size gap between
                // them. In a 1080x1920 view size is 108, so the bars span centre-54 to centre-18
                // and centre+18 to centre+54. The paint is stroke style, so the bars are drawn as
                // outlines.
                float size = Math.min(getHeight(), getWidth()) / 10f;
                canvas.drawRect(
                        rect.left + centerX - size / 2f,
                        rect.top + centerY - size / 2f,
                        rect.left + centerX - size / 2f + size / 3f,
                        rect.top + centerY - size / 2f + size,
                        lineLayerPaint
                );
                canvas.drawRect(
                        rect.left + centerX + size / 6f,
                        rect.top + centerY - size / 2f,
                        rect.left + centerX + size / 6f + size / 3f,
                        rect.top + centerY - size / 2f + size,
                        lineLayerPaint
                );
                return;
            }
        }

        // Bit 1 draws the horizontal centre line and bit 2 the vertical one; bit 4 draws both of
        // these plus the two diagonals. A direction with none of these bits draws nothing.
        if ((direction & 1) > 0 || (direction & 4) > 0) {
            float y = rect.top + centerY;
            canvas.drawLine(rect.left, y, rect.right, y, lineLayerPaint);
        }

        if ((direction & 2) > 0 || (direction & 4) > 0) {
            float x = rect.left + centerX;
            canvas.drawLine(x, rect.top, x, rect.bottom - 1f , lineLayerPaint);
        }

        if ((direction & 4) > 0) {
            canvas.drawLine(
                    rect.left + 2f,
                    rect.top + 2f,
                    rect.right - 2f,
                    rect.bottom - 2f,
                    lineLayerPaint
            );
            canvas.drawLine(
                    rect.right - 2f,
                    rect.top + 2f,
                    rect.left + 2f,
                    rect.bottom - 2f,
                    lineLayerPaint
            );
        }
    }

    /**
     * Fades alpha from 1 to 0 and back without end. blinkingSpeed is scaled by 1000 into
     * milliseconds, so 0.5 gives a 500 ms fade each way. Starting it replaces any animation
     * already running on the view.
     */
    public void updateAnimation() {
        final AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setDuration((long) (MWOverlay.blinkingSpeed * 1e3f));
        LineLayer.this.startAnimation(alphaAnimation);
        mwOverlay.lastBLinkingSpeed = MWOverlay.blinkingSpeed;
    }
}
