/*
 * Lets the user draw colored freehand strokes over a bitmap shown as the view's background, and
 * can render the result to a file. setBackgroundBitmap must run first because it creates
 * currentPath; until then, touches only trigger redraws. Touch events grow currentPath, and on
 * lift it moves into paths with its color recorded in pathColors. onDraw then repaints every
 * finished stroke plus the one in progress.
 */
package com.priralor.android.businessmodule.viewmodule.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AndroidUtility;
import unnamed.AppLogger;

public class MarkableImageView extends RelativeLayout {
	public static AppLogger logger = new AppLogger(MarkableImageView.class);
	/**
	 * Finished strokes in drawing order; undo removes from the end.
	 */
	public ArrayList<Path> paths = new ArrayList<Path>();
	public Map<Path, Integer> pathColors = new HashMap<Path, Integer>();

	public float lastX;
	public float lastY;
	public Path currentPath;
	public Canvas canvas;
	public Paint paint;
	public static int STROKE_WIDTH = 3;
	/**
	 * Color of the stroke in progress and of the next stroke recorded. It starts at 0, fully
	 * transparent, so strokes stay invisible until setColor is called.
	 */
	public int color;

	public MarkableImageView(Context context, AttributeSet attrSet) {
		super(context, attrSet);
				
		initPaint();
	}

	public final void initPaint() {

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(0x00000000);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(STROKE_WIDTH);
	}


	public void undo() {
		if (paths.size() > 0) {
			paths.remove(paths.size() - 1);
			invalidate();
		}
	}

	public boolean savePicture(String filepath) {

		boolean status = false;

		FileOutputStream fos = null;
		Bitmap bitmap = null;
		try {
			
			setDrawingCacheEnabled(true);
	        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_AUTO);
	        
			logger.log.info("savePicture: Image is going to be save."+ filepath);
			
            int width = Resources.getSystem().getDisplayMetrics().widthPixels;
            
			// The width is the screen width, the same value that caps the background in
			// setBackgroundBitmap; the height is the view's current height.
			bitmap = Bitmap.createBitmap(width, getHeight(), Bitmap.Config.ARGB_8888);
			
			final Canvas c = new Canvas(bitmap);
			draw(c);

			File file = new File(filepath);
			if (file.exists()) {
				file.delete();
			}

			file = new File(filepath);
			if (!file.exists()) {
				file.createNewFile();
			}

			fos = new FileOutputStream(file);
			// The bytes come from AndroidUtility.compressBitmap; status becomes true only if
			// writing finishes without an exception.
			fos.write(AndroidUtility.compressBitmap(bitmap));
			
			status = true;
			logger.log.info("savePicture: Image saved succesfully : " + filepath);
		} catch (Exception e) {
			status = false;
			logger.log.error("Error while saving annotated image in StartCameraForPhotoCaptureActivity "+ e.toString());
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (Exception e) {
				e.printStackTrace();
				logger.log.error("Error while closing FileOutputStream  "+ e.toString());
			}
		}
		if(bitmap != null) {
			bitmap.recycle();
		}
		return status;
	}

	public void setBackgroundBitmap(Bitmap bitmap) {
		Resources r = getResources();
		
		int width = Resources.getSystem().getDisplayMetrics().widthPixels;
		
    	try {
	    	if(bitmap.getWidth() > width ) {
	    		// Downscales bitmaps wider than the screen while keeping the aspect ratio. For
	    		// example, 2160x1440 on a 1080-pixel-wide screen gives d = 0.667 and a 1080x720
	    		// bitmap.
	    		double d  = (double)bitmap.getHeight()/bitmap.getWidth();
	    		
	    		int height = (int)((double)width * d);
	    		
	    		bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
	    	}
    	} catch(Exception ex) {
			// keep the unscaled bitmap
    	}
		
		Drawable background = new BitmapDrawable(r, bitmap);
				
		setBackground(background);
		
		// The canvas field wraps an offscreen bitmap sized to the background, and the view is
		// drawn into it once here.
		Bitmap thisBitmap = Bitmap.createBitmap(background.getMinimumWidth(),
				background.getMinimumHeight(), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(thisBitmap);

		// Resetting the paint does not lose the chosen color, because onDraw reapplies the color
		// field before drawing.
		initPaint();
		
		currentPath = new Path();
		
		draw(canvas);
	}

	public void setColor(int color) {
		
		paint.setColor(color);
		this.color = color;
	}

	@Override
	public void onDraw(Canvas canvas) {

		for (Path path : paths) {
			paint.setColor(pathColors.get(path));
			canvas.drawPath(path, paint);
		}
		paint.setColor(color);
		if (currentPath != null) {
			canvas.drawPath(currentPath, paint);
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);		
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float eventX = event.getX();
		float eventY = event.getY();
		int actionCode = event.getAction();

	

		switch (actionCode) {
		case MotionEvent.ACTION_DOWN:

			// currentPath is null until setBackgroundBitmap, so touches before that draw nothing.
			if (currentPath != null) {
				currentPath.reset();
				currentPath.moveTo(eventX, eventY);
				lastX = eventX;
				lastY = eventY;
			}
			invalidate();

			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(eventX - lastX);
			float dy = Math.abs(eventY - lastY);
			// ignore movements shorter than 8 pixels
			if (dx >= 8 || dy >= 8) {
              if(currentPath!=null) {
				// Each qualifying move adds a quadratic curve with the last point as control and
				// the midpoint as end, which smooths the stroke. A last point of (0,0) and an
				// event at (10,4) give a curve ending at (5,2).
				currentPath.quadTo(lastX, lastY, (eventX + lastX) / 2,
						(eventY + lastY) / 2);
				lastX = eventX;
				lastY = eventY;
			  }
			}
			invalidate();

			break;

		case MotionEvent.ACTION_UP:
			if (currentPath != null) {
				// The stroke is finished at the last accepted point, stored with its color, and
				// replaced by a fresh path for the next touch.
				currentPath.lineTo(lastX, lastY);
				paths.add(currentPath);
				pathColors.put(currentPath, color);
				currentPath = new Path();
				currentPath.reset();
				invalidate();
			}			
			invalidate();
			break;

		}
		// Returning true keeps the gesture's later MOVE and UP events coming to this view.
		return true;

	}
}
