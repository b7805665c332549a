/*
 * Horizontal colour picker view: a rounded bar painted with a linear gradient of the colours
 * array, and a circular thumb filled with the colour interpolated at its position. Touch events
 * move or resize the thumb and request a redraw. onDraw clamps the thumb, computes its colour,
 * paints it and, after a move, passes that colour to the OnColorChangeListener. The constructor
 * reads optional styled attributes and derives the radii and bar height from them, and
 * onSizeChanged rebuilds the gradient whenever the width changes.
 */
package com.priralor.android.businessmodule.viewmodule.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ResourceIds;

public class ColorSeekBar extends View {
    /**
     * Floor for the thumb radius: any thumbSize below 40 still gives a radius of 20.
     */
    public float minRadius = 20;
    /**
     * Default palette of eleven colours, replaced when the styled attribute at index 1 names an
     * array resource.
     */
    public int[] colors = {Color.parseColor("#000000"), Color.parseColor("#FF5252"),Color.parseColor("#FF0000"),
            Color.parseColor("#FFEB3B"), Color.parseColor("#00C853"),Color.parseColor("#00B0FF"),Color.parseColor("#0000FF"),
            Color.parseColor("#D500F9"),Color.parseColor("#8D6E63"), Color.parseColor("#CCCCCC"), Color.parseColor("#E8E8E8")};
    public Context context;
    public int barHeight = 60;
    public int thumbSize = 50;
    public RectF barRect = new RectF();
    public Paint barPaint = new Paint();
    public Paint outlinePaint = new Paint();
    public Paint thumbPaint = new Paint();
    public LinearGradient gradient;
    /**
     * These starting values are recomputed in the constructor from thumb size and stroke width.
     */
    public float centerY = barHeight / 2.0f;
    /**
     * Thumb centre in view pixels; onDraw clamps it into the bar span before using it.
     */
    public float thumbX = 24;
    public float thumbRadius = 16;
    public float outerRadius = 20;
    public int outlineColor = Color.BLACK;
    public float barStartX = 30;
    public float barEndPadding = 30;
    public float strokeWidth = 4;
    public float cornerRadius = 12;
    public float defaultThumbRadius = 16;
    public float defaultOuterRadius = 20;
    public OnColorChangeListener listener = null;
    /**
     * Only ACTION_MOVE sets this and onDraw clears it, so pressing or releasing alone never
     * notifies the listener, and several moves before one frame give a single call.
     */
    private boolean colorChangePending = false;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (attrs != null) {
            // Indices into ResourceIds.colorIds: 0 thumb size, 1 colour array, 2 corner radius, 3
            // stroke width, 4 outline colour.
            final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.colorIds, 0, 0);
            int resourceId = a.getResourceId(1, 0);

            if (resourceId != 0) {
                // In the layout editor the array is read as strings and parsed with
                // Color.parseColor; at run time it is read as a typed array instead.
                if (isInEditMode()) {
                    String[] tmp = this.context.getResources().getStringArray(resourceId);

                    colors = new int[tmp.length];

                    for (int i = 0; i < tmp.length; i++) {
                        colors[i] = Color.parseColor(tmp[i]);
                    }
                } else {
                    // Black is the fallback for any entry that does not resolve to a colour.
                    TypedArray ta = this.context.getResources().obtainTypedArray(resourceId);
                    colors = new int[ta.length()];

                    for (int i = 0; i < ta.length(); i++) {
                        colors[i] = ta.getColor(i, Color.BLACK);
                    }
                    ta.recycle();
                }
            }

            cornerRadius = a.getDimension(2, 12);
            thumbSize = (int) a.getDimension(0, 50);
            strokeWidth = a.getDimension(3, 4);
            outlineColor = a.getColor(4, Color.BLACK);
            a.recycle();
        }

        barPaint.setAntiAlias(true);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(outlineColor);
        thumbPaint.setAntiAlias(true);
        // With the defaults thumbSize 50 and strokeWidth 4, this gives thumbRadius 25, outerRadius
        // 29, barHeight 87 and centerY 43.5.
        thumbRadius = ((float) thumbSize) / 2;
        if (thumbRadius < minRadius) {
            thumbRadius = minRadius;
        }

        outerRadius = thumbRadius + strokeWidth;
        // Three outer radii equal the pressed thumb's diameter (1.5 × 2), so the thumb enlarged on
        // ACTION_DOWN still fits the view height.
        barHeight = (int) (outerRadius * 3);
        centerY = barHeight / 2.f;
        defaultThumbRadius = thumbRadius;
        defaultOuterRadius = outerRadius;
    }

    /**
     * Linear blend of one colour channel: proportion 0 gives a and 1 gives b; for example a=0,
     * b=255 and 0.5 give 128, since Math.round rounds 127.5 up.
     */
    public final int interpolate(int a, int b, float proportion) {
        return a + Math.round(proportion * (b - a));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float startX = barStartX;
        float endX = getWidth() - barEndPadding;

        // The bar is thumbSize tall and centred on barHeight/2; with the defaults it spans y 18.5
        // to 68.5.
        barRect.set(startX, (float) barHeight / 2 - (float) thumbSize / 2,
                endX, (float) barHeight / 2 + (float) thumbSize / 2);
        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, barPaint);

        // Clamping here also corrects thumbX values that touch events set outside the bar.
        if (thumbX < startX) {
            thumbX = startX;
        } else if (thumbX > endX) {
            thumbX = endX;
        }

        // The denominator equals endX - startX, so position runs from 0 at the bar start to 1 at
        // its end; for example, width 1060 and thumbX 530 give (530-30)/1000 = 0.5.
        float position = (thumbX - startX) / ((float) getWidth() - (startX + barEndPadding));
        int color;

        if (position <= 0f) {
            color = colors[0];
        } else if (position >= 1f) {
            color = colors[colors.length - 1];
        } else {
            // With eleven colours, position 0.5 scales to 5.0, giving segment 5 and fraction 0, so
            // the thumb shows exactly colors[5]; position 0.55 gives 5.5 and an even blend of
            // colors[5] and colors[6].
            float scaledPositionData = position * (float) (colors.length - 1);
            int startPositionWhole = (int) scaledPositionData;
            float subPositionPart = scaledPositionData - (float) startPositionWhole;
            int leftColor = colors[startPositionWhole];
            int rightColor = colors[startPositionWhole + 1];
            int rA = interpolate(Color.red(leftColor), Color.red(rightColor), subPositionPart);
            int gA = interpolate(Color.green(leftColor), Color.green(rightColor), subPositionPart);
            int bA = interpolate(Color.blue(leftColor), Color.blue(rightColor), subPositionPart);
            color = Color.rgb(rA, gA, bA);
        }

        thumbPaint.setColor(color);
        if (colorChangePending) {
            colorChangePending = false;
            if (this.listener != null) {
                this.listener.onColorChanged(color);
            }
        }
        // The outline is drawn as a filled disc, and the thumb disc drawn over it leaves a ring
        // strokeWidth wide.
        canvas.drawCircle(thumbX, centerY, outerRadius, outlinePaint);
        canvas.drawCircle(thumbX, centerY, thumbRadius, thumbPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int w = widthMeasureSpec;
        // Height is always barHeight, whatever the parent offers.
        final int h = barHeight;

        this.setMeasuredDimension(w, h);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Null positions spread the colours evenly across the full view width.
        gradient = new LinearGradient(0, 0, w, 0, colors, null,
                Shader.TileMode.CLAMP);
        barPaint.setShader(gradient);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb grows by half while pressed. ACTION_UP and ACTION_CANCEL restore the
                // defaults saved in the constructor.
                outerRadius = defaultOuterRadius * 1.5f;
                thumbRadius = defaultThumbRadius * 1.5f;
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                // Keeps a scrolling parent from taking over the drag once the thumb moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                thumbX = event.getX();
                // The listener is notified from onDraw once the colour at the new position is
                // known.
                colorChangePending = true;
                invalidate();

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                outerRadius = defaultOuterRadius;
                thumbRadius = defaultThumbRadius;
                invalidate();
                break;
        }

        // Returning true for every event keeps this view receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    /**
     * Receives the thumb colour as a packed colour int, either an entry of colors or an opaque
     * Color.rgb blend.
     */
    public interface OnColorChangeListener {
        void onColorChanged(int color);
    }
}
