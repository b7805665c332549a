package com.lormebex.mwoverlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Stand-in for the decoder SDK's scanning overlay (not served): it lays the SDK's own gradient,
 * blinking-line and location layers over the camera preview and keeps the settings they read.
 */
public class MWOverlay {

    public enum OverlayMode { OM_CMB, OM_LEGACY }

    public enum PauseMode { PM_NONE, PM_PAUSE, PM_STOP_BLINKING }

    public static OverlayMode overlayMode = OverlayMode.OM_CMB;
    public static boolean isViewportVisible = true;
    public static int viewportLineColor = Color.WHITE;
    public static float viewportLineWidth = 3;
    public static float viewportLineAlpha = 1;
    public static boolean isBlinkingLineVisible = true;
    public static int blinkingLineColor = Color.RED;
    public static float blinkingLineWidth = 1;
    public static float blinkingLineAlpha = 1;
    public static float blinkingSpeed = 0.25f;
    public static boolean isLocationLineVisible = true;
    public static int locationLineColor = Color.GREEN;
    public static float locationLineWidth = 4;
    public static float locationLineAlpha = 1;
    public static int targetRectLineColor = Color.RED;

    public float dpiCorrection;
    public Shader topShader;
    public Shader botShader;
    public boolean isPaused;
    public PauseMode pauseMode = PauseMode.PM_PAUSE;
    public float lastBLinkingSpeed;
    public int lastMWBDirection;

    private ViewGroup parent;
    private View[] layers;
    private LocationLayer locationLayer;

    public MWOverlay(Context context) {
        dpiCorrection = context.getResources().getDisplayMetrics().density;
        topShader = new LinearGradient(0, 0, 0, dpiCorrection * 100f, 0x80000000, 0, Shader.TileMode.CLAMP);
        botShader = new LinearGradient(0, 0, 0, dpiCorrection * 100f, 0, 0x80000000, Shader.TileMode.CLAMP);
    }

    /** Adds the layers on top of the preview, in the preview's parent. */
    public void addOverlay(Context context, View preview) {
        if (isAttached() || !(preview.getParent() instanceof ViewGroup)) return;
        parent = (ViewGroup) preview.getParent();
        locationLayer = new LocationLayer(this, context);
        layers = new View[]{new GradientLayer(this, context), new LineLayer(this, context), locationLayer};
        for (View layer : layers) parent.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeOverlay() {
        if (!isAttached()) return;
        for (View layer : layers) parent.removeView(layer);
        parent = null;
        layers = null;
        locationLayer = null;
    }

    public boolean isAttached() {
        return parent != null;
    }

    /** The view finder is drawn by the layers; the given view only has to stay on top. */
    public void addViewFinderToView(RelativeLayout view, boolean fullScreen) {
        view.bringToFront();
    }

    public void setPaused(Context context, boolean paused) {
        isPaused = paused;
        if (layers != null) for (View layer : layers) layer.invalidate();
    }

    public void showLocations(PointF[] points, int imageWidth, int imageHeight) {
        if (locationLayer != null) locationLayer.showLocations(points, imageWidth, imageHeight);
    }

    /** The scanning area: the middle of the view, a tenth in from each side. */
    public RectF calculateScanningRectFrame(int rotation, int width, int height) {
        return new RectF(width * 0.1f, height * 0.1f, width * 0.9f, height * 0.9f);
    }
}
