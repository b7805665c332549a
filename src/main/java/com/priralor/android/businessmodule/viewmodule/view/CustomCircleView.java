/*
 * Draws a filled circle with an outline and bold centred text, sized from styled attributes. The
 * constructor reads colours, widths, radius and text from ResourceIds.dimenIds, derives the text
 * size from the radius and sets a minimum size that fits the circle and its stroke. onDraw builds
 * fresh paints on each call and draws the outline, then the fill, then the text around the view
 * centre.
 */
package com.priralor.android.businessmodule.viewmodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ResourceIds;

public class CustomCircleView extends View {
    public int circleRadius = 30;
    public int strokeColor = Color.BLACK;
    public int strokeWidth = 3;
    public int fillColor = Color.RED;
    public int ringWidth = 1;
    public int textColor = Color.BLACK;
    public String text = "";
    public float textSize = 45;

    public CustomCircleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.dimenIds, 0, 0);
            if (a != null) {
                // Indices into ResourceIds.dimenIds: 0 text, 1 ring width, 2 radius, 3 fill
                // colour, 4 stroke colour, 5 stroke width, 6 text colour.
                strokeColor = a.getColor(4, strokeColor);
                strokeWidth = a.getDimensionPixelSize(5,
                        strokeWidth);
                fillColor = a.getColor(3, fillColor);
                circleRadius = a.getDimensionPixelSize(2, circleRadius);
                ringWidth = a.getDimensionPixelSize(1, ringWidth);
                // getString gives null when the attribute is absent; onDraw turns null into empty
                // text.
                text = a.getString(0);
                textColor = a.getColor(6, textColor);
                // Integer maths before widening: radius 30 gives 45 and radius 25 gives 37 (75/2
                // truncated). This runs only when attributes are present; otherwise the field
                // default of 45 stays.
                textSize = circleRadius * 3 / 2;
                a.recycle();
            }
        }

        // Diameter plus one stroke width, because a centred stroke reaches half its width past the
        // radius on each side; radius 30 and stroke 3 give 63.
        setMinimumHeight(circleRadius * 2 + strokeWidth);
        setMinimumWidth(circleRadius * 2 + strokeWidth);
        setSaveEnabled(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = this.getWidth();
        int height = this.getHeight();
        int center_x = width / 2;
        int center_y = height / 2;

        float x = center_x;
        float y = center_y;
        float radius = circleRadius;

        Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStrokeWidth(strokeWidth);
        outlinePaint.setColor(strokeColor);
        outlinePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(x, y, radius, outlinePaint);

        // The fill is drawn over the outline, so the visible ring runs from ringRadius out to
        // radius plus half the stroke; radius 30, ringWidth 1 and stroke 3 show the ring from 29
        // to 31.5.
        float ringRadius = radius - ringWidth;
        Paint innerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerCirclePaint.setColor(fillColor);
        innerCirclePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, ringRadius, innerCirclePaint);

        Paint textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(textSize);

        int xPos = getWidth() / 2;
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the text's vertical middle sits at the view centre.
        int yPos = (int) (((getHeight() / 2) - ((textPaint.descent() + textPaint.ascent()) / 2)));

        if (text == null) {
            text = "";
        }

        canvas.drawText(text, xPos, yPos, textPaint);
    }
}
