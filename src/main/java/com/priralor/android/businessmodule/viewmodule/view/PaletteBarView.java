/*
 * A touch color picker. Seven equal strips of left-to-right hue gradients form the base, with a
 * white-to-clear upper half and a black-to-clear lower half layered over them. A touch is clamped
 * to the padded palette area sized in onSizeChanged; its x becomes a hue segment and its y a
 * lighten or darken amount, and the result is stored as selectedColor. DOWN and MOVE may preview
 * the color as the background, while UP reports it to the listener. Touches are handled only while
 * a listener is set.
 */
package com.priralor.android.businessmodule.viewmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class PaletteBarView extends RelativeLayout {

    public interface OnColorChangedListener {
        public void onColorChanged(int color);
    }

    public static final int COLOR_GRAY = Color.rgb(0x80, 0x80, 0x80);
    public static final int COLOR_BROWN = Color.rgb(0x80, 0x40, 0x00);
    public static final int COLOR_RED = Color.rgb(0xFF, 0x00, 0x00);
    public static final int COLOR_YELLOW = Color.rgb(0xFF, 0xFF, 0x00);
    public static final int COLOR_GREEN = Color.rgb(0x00, 0xFF, 0x00);
    public static final int COLOR_CYAN = Color.rgb(0x00, 0xFF, 0xFF);
    public static final int COLOR_BLUE = Color.rgb(0x00, 0x00, 0xFF);
    public static final int COLOR_MAGENTA = Color.rgb(0xFF, 0x00, 0xFF);

    public static final GradientDrawable.Orientation gradientOrientation = GradientDrawable.Orientation.LEFT_RIGHT;

    /**
     * Seven segments, indexed like hueInteger in the touch listener, which rebuilds each segment's
     * color by interpolation instead of reading these drawables.
     */
    public static final GradientDrawable HUE_GRADIENTS[] = new GradientDrawable[] {
        new GradientDrawable(gradientOrientation, new int[] {COLOR_GRAY, COLOR_BROWN}),
        new GradientDrawable(gradientOrientation, new int[] {COLOR_BROWN, COLOR_RED}),
        new GradientDrawable(gradientOrientation, new int[] {COLOR_RED, COLOR_YELLOW}),
        new GradientDrawable(gradientOrientation, new int[] {COLOR_YELLOW, COLOR_GREEN}),
        new GradientDrawable(gradientOrientation, new int[] {COLOR_GREEN, COLOR_CYAN}),
        new GradientDrawable(gradientOrientation, new int[] {COLOR_CYAN, COLOR_BLUE}),
        new GradientDrawable(gradientOrientation, new int[] {COLOR_BLUE, COLOR_MAGENTA})
    };

    /**
     * The upper half fades from opaque white and the lower half from opaque black, both to
     * transparent at the middle.
     */
    public static final GradientDrawable BRIGHTNESS_GRADIENTS[] = new GradientDrawable[] {
        new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xffffffff, 0x00000000}),
        new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {0xff000000, 0x00000000})
    };

    public int paletteWidth = 0;

    public int paletteHeight = 0;

    /**
     * -1 means not set; the constructor replaces it with 4dp.
     */
    public int padding = -1;

    /**
     * When false, DOWN and MOVE leave the background unchanged.
     */
    public boolean previewOnTouch = true;

    public OnColorChangedListener colorListener;

    public int selectedColor = 0xFF000000;

    public OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();

            // Clamping maps touches in the padding or past the edge to the nearest palette pixel.
            if (x < padding) {
                x = padding;
            } else if (x >= paletteWidth + padding) {
                x = paletteWidth + padding - 1;
            }

            if (y < padding) {
                y = padding;
            } else if (y >= paletteHeight + padding) {
                y = paletteHeight + padding - 1;
            }

            // x selects the hue segment, y the brightness (upper half lightens, lower half darkens)
            y -= padding;
            // For example, paletteWidth 350 gives 50-pixel segments, so x 125 pixels into the
            // palette gives hue 2.5. That is segment 2 with fraction 0.5, so red 255, green 127.5
            // and blue 0.
            float hue = (x - padding) / (paletteWidth / (float) HUE_GRADIENTS.length);
            // paletteHeight / 2 is integer division. With paletteHeight 100, y 10 below the
            // palette top gives 0.2 and y 75 gives 1.5.
            float brightness = y / (paletteHeight / 2);

            float hueInteger = (int) hue;
            float hueFraction = hue % 1;
            float red = 127;
            float green;
            float blue;
            // Each branch interpolates linearly between one segment's two end colors,
            // approximating the matching HUE_GRADIENTS strip; segment 0 fades from mid gray toward
            // brown.
            if (hueInteger == 0) {
                green = 127 - 63 * hueFraction;
                blue = 127 - hueFraction * 127;
            } else if (hueInteger == 1) {
                red = 127 + hueFraction * 127;
                green = 63 - hueFraction * 63;
                blue = 0;
            } else if (hueInteger == 2) {
                green = hueFraction * 255;
                blue = 0;
                red = 255;
            } else if (hueInteger == 3) {
                red = 255 - hueFraction * 255;
                blue = 0;
                green = 255;
            } else if (hueInteger == 4) {
                blue = hueFraction * 255;
                green = 255;
                red = 0;
            } else if (hueInteger == 5) {
                green = 255 - hueFraction * 255;
                blue = 255;
                red = 0;
            } else if (hueInteger >= 6) {
                red = hueFraction * 255;
                blue = 255;
                green = 0;
            } else {
                blue = 0;
                green = 0;
                red = 0;
            }

            float brightPercentage = brightness % 1;
            // The upper half adds white: brightness 0.2 gives lighten 204, so the orange example
            // becomes 255, 255 (capped) and 204. The lower half subtracts: brightness 1.5 gives
            // darken 127.5, so pure red becomes 127.5, 0, 0.
            if ((int) brightness == 0) {
                float lighten = 0xff - brightPercentage * 0xff;
                red = Math.min(0xff, red + lighten);
                green = Math.min(0xff, green + lighten);
                blue = Math.min(0xff, blue + lighten);
            } else {
                float darken = brightPercentage * 0xff;
                red = Math.max(red - darken, 0);
                green = Math.max(green - darken, 0);
                blue = Math.max(blue - darken, 0);
            }

            selectedColor = Color.argb(0xff, (int) red, (int) green, (int) blue);

            // UP only reports to the listener and does not update the background.
            if (action == MotionEvent.ACTION_UP && colorListener != null) {
                colorListener.onColorChanged(selectedColor);
            } else if (previewOnTouch && (action == MotionEvent.ACTION_DOWN ||
                                          action == MotionEvent.ACTION_MOVE)) {
                setBackgroundColor(selectedColor);
            }

            // Returning true claims the gesture so MOVE and UP keep arriving.
            return true;
        }
    };

    public PaletteBarView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        removeAllViews();


        LinearLayout hueWrapper = new LinearLayout(context);
        LinearLayout brightnessWrapper = new LinearLayout(context);

        if (padding < 0) {
            // Rounds 4dp to pixels: density 2.0 gives 8.5, truncated to 8.
            padding = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5);
        }

        LinearLayout.LayoutParams hueParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        // Zero width with weight 1 splits the wrapper's width evenly among the seven strips.
        hueParams.weight = 1;
        for (int i = 0; i < HUE_GRADIENTS.length; i++) {
            View hue = new View(context);
            hue.setLayoutParams(hueParams);
            hue.setBackgroundDrawable(HUE_GRADIENTS[i]);
            hueWrapper.addView(hue);
        }
        addView(hueWrapper);

        brightnessWrapper.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams brightnessParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        brightnessParams.weight = 1;
        for (int i = 0; i < BRIGHTNESS_GRADIENTS.length; i++) {
            View brightness = new View(context);
            brightness.setLayoutParams(brightnessParams);
            brightness.setBackgroundDrawable(BRIGHTNESS_GRADIENTS[i]);
            brightnessWrapper.addView(brightness);
        }
        // Added after the hue strips, so the brightness overlay is drawn on top of them.
        addView(brightnessWrapper);

        // The view's own background shows the current color, black at first.
        setBackgroundColor(selectedColor);


    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        colorListener = listener;
        // Without a listener the touch handler is detached, so touches pick nothing.
        if (colorListener == null) {
            setOnTouchListener(null);
        } else {
            setOnTouchListener(touchListener);
            // A new listener is told the current color at once.
            colorListener.onColorChanged(selectedColor);
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State of any other type goes straight to the superclass.
        if (!(state instanceof PaletteBarSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        PaletteBarSavedState savedState = (PaletteBarSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // The restored padding only reaches paletteWidth and paletteHeight at the next
        // onSizeChanged.
        padding = savedState.padding;
        selectedColor = savedState.selectedColor;
        setBackgroundColor(selectedColor);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        PaletteBarSavedState savedState = new PaletteBarSavedState(superState);

        savedState.selectedColor = selectedColor;
        savedState.padding = padding;
        return savedState;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For example, width 356 with padding 8 leaves a 340-pixel palette.
        paletteWidth = w - (padding * 2);
        paletteHeight = h - (padding * 2);
    }

    public static class PaletteBarSavedState extends BaseSavedState {
        /**
         * These fields are boxed and writeToParcel unboxes them, so both must be set before the
         * state is written, as onSaveInstanceState does.
         */
        public Integer selectedColor;
        public Integer padding;

        public PaletteBarSavedState(Parcelable parcel) {
            super(parcel);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeInt(selectedColor);
            dest.writeInt(padding);
        }

        @SuppressWarnings("hiding")
        public static final Parcelable.Creator<PaletteBarSavedState> CREATOR = new Creator<PaletteBarSavedState>() {
            @Override
            public PaletteBarSavedState[] newArray(int size) {
                return new PaletteBarSavedState[size];
            }

            @Override
            public PaletteBarSavedState createFromParcel(Parcel source) {
                return new PaletteBarSavedState(source);
            }
        };

        private PaletteBarSavedState(Parcel parcel) {
            super(parcel);

            // The read order matches writeToParcel: color, then padding.
            selectedColor = parcel.readInt();
            padding = parcel.readInt();
        }
    }
}
