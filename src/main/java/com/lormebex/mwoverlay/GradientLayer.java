package com.lormebex.mwoverlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A view responsible for drawing the dark rectangles on the top and at the bottom of the view, shaded with the
 * overlay's top and bottom shaders.
 */
@SuppressLint("ViewConstructor")
public class GradientLayer extends View {
    private final MWOverlay mwOverlay;
    private final Paint gradientLayerPaint;

    public GradientLayer(MWOverlay mwOverlay, Context context) {
        super(context);

        this.mwOverlay = mwOverlay;

        gradientLayerPaint = new Paint();
        gradientLayerPaint.setColor(Color.BLACK);
        // A shader replaces the paint colour, but the paint alpha still scales the result; full
        // alpha leaves the gradients as given.
        gradientLayerPaint.setAlpha(0xFF);
        gradientLayerPaint.setStyle(Paint.Style.FILL);
        setDrawingCacheEnabled(true);
    }

    /**
     * Each band is 100 * dpiCorrection tall. The shaders are read on every draw, so replacing them
     * shows on the next invalidate.
     */
    @Override
    public void onDraw(Canvas canvas) {

        gradientLayerPaint.setShader(mwOverlay.topShader);
        canvas.drawRect(0, 0, getWidth(), mwOverlay.dpiCorrection * 100f, gradientLayerPaint);

        gradientLayerPaint.setShader(mwOverlay.botShader);
        canvas.drawRect(0, getHeight() - mwOverlay.dpiCorrection * 100f, getWidth(), getHeight(), gradientLayerPaint);
    }
}
