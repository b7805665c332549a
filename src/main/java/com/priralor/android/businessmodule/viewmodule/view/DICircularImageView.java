/*
 * Image view that draws its drawable as a circular crop over an optional border disc with a drop
 * shadow. When onDraw sees a new drawable, it turns it into a bitmap, rasterising non-bitmap
 * drawables at their intrinsic size. updateShader then crops that bitmap to a centred square and
 * scales it into a BitmapShader sized to diameter. diameter follows the view size in onSizeChanged
 * and, outside edit mode, at each draw. onMeasure reports a square size.
 */
package com.priralor.android.businessmodule.viewmodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.ResourceIds;

public class DICircularImageView extends AppCompatImageView {
	public Paint bitmapPaint;
	public Paint borderPaint;
	public Bitmap bitmap;
	public int diameter;
	public Drawable lastDrawable;
	public float borderWidth;
	public float shadowRadius;
	public int shadowColor = Color.BLACK;

	public DICircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		
		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
        // Indices into ResourceIds.textAppearanceIds: 0 show border, 1 border colour, 2 border
        // width, 3 show shadow, 4 shadow colour, 5 shadow radius.
        final TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.textAppearanceIds, 0, 0);
		boolean showBorder = a.getBoolean(0, true);
		if (showBorder) {
			// The default border width is 4 dp in pixels: density 2.0 gives 8.
			borderWidth = a.getDimension(2, getContext().getResources().getDisplayMetrics().density * 4.0f);
			requestLayout();
			invalidate();
			int borderColor = a.getColor(1, Color.WHITE);
			if (borderPaint != null) {
				borderPaint.setColor(borderColor);
			}
			invalidate();
		}
		
		boolean showShadow = a.getBoolean(3, false);
		if (showShadow) {
			shadowRadius = 8.0f;
			shadowRadius = a.getFloat(5, 8.0f);
			shadowColor = a.getColor(4, shadowColor);
			// The shadow sits on the border paint, offset downward by half its radius and drawn on
			// a software layer.
			setLayerType(View.LAYER_TYPE_SOFTWARE, borderPaint);
			borderPaint.setShadowLayer(shadowRadius, 0.0f, shadowRadius / 2, shadowColor);
		}
		a.recycle();
	}

	public final void updateShader() {		
		if (bitmap == null) {
			return;
		}
		
		// Keeps a centred square of the shorter side: a 400×300 bitmap gives the 300×300 square
		// starting at x 50. The field is replaced, so later calls find a square and leave it
		// unchanged.
		if (bitmap.getWidth() >= bitmap.getHeight()){
			bitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2 - bitmap.getHeight() / 2, 0, bitmap.getHeight(), bitmap.getHeight());
		} else {
			bitmap = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2 - bitmap.getWidth() / 2, bitmap.getWidth(), bitmap.getWidth());
		}
		
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// Scales the square onto diameter pixels: a 300 px square and diameter 150 give 0.5.
		float scale = (float) diameter / (float) bitmap.getWidth();
		matrix.setScale(scale, scale);
		shader.setLocalMatrix(matrix);
		bitmapPaint.setShader(shader);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Reference comparison: a different drawable object triggers a rebuild, but changes inside
		// the same drawable do not.
		if (lastDrawable != this.getDrawable()) {
			lastDrawable = getDrawable();

			if (lastDrawable == null) {
				bitmap = null;
			} else if (lastDrawable instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) lastDrawable).getBitmap();
			} else {
				int intrinsicWidth = lastDrawable.getIntrinsicWidth();
				int intrinsicHeight = lastDrawable.getIntrinsicHeight();

				if (intrinsicWidth > 0 && intrinsicHeight > 0) {
					try {
						bitmap = Bitmap.createBitmap(intrinsicWidth,
								intrinsicHeight, Bitmap.Config.ARGB_8888);
						Canvas btmapCanvas = new Canvas(bitmap);
						lastDrawable.setBounds(0, 0, btmapCanvas.getWidth(), btmapCanvas.getHeight());
						lastDrawable.draw(btmapCanvas);
					} catch (OutOfMemoryError e) {
						Log.e(getClass().toString(),
								"Encountered OutOfMemoryError while generating bitmap!");
						bitmap = null;
					}
				} else {
					bitmap = null;
				}
			}
			updateShader();
		}

		if (bitmap == null) {
			return;
		}

		if (!isInEditMode()) {
			// The smaller canvas side becomes the diameter, overriding the value from
			// onSizeChanged.
			diameter = canvas.getWidth();
			if (canvas.getHeight() < diameter)
				diameter = canvas.getHeight();
		}
		
		// Example: diameter 200, border 8, no shadow gives radius 92, centre 100, a border disc of
		// radius 100 and an image of radius 92, leaving an 8 px border. A shadow radius of 8
		// shrinks both circles by 12.
		int radius = ((int) (diameter - borderWidth * 2)) / 2;
		canvas.drawCircle(radius + borderWidth, radius + borderWidth, radius + borderWidth - (shadowRadius + shadowRadius / 2), borderPaint);
		canvas.drawCircle(radius + borderWidth, radius + borderWidth, radius - (shadowRadius + shadowRadius / 2), bitmapPaint);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0, height = 0;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// EXACTLY and AT_MOST both take the offered size; UNSPECIFIED falls back to the current
		// diameter.
		if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
			width = widthSize;
		} else {
			width = diameter;
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		
		if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
			height = heightSize;
		} else {
			height = diameter;
		}
		
		// Two pixels are added to the height before the smaller side is taken, so width 100 with
		// height 99 still measures as 100×100.
		height += 2;
		width = Math.min(width, height);
		setMeasuredDimension(width, width);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		diameter = w;
		if (h < diameter){
			diameter = h;
		}
		// Rebuilds the shader so its scale matches the new diameter.
		if (bitmap != null){
			updateShader();
		}
	}
}
