package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.mlkit.vision.barcode.Barcode;
import com.priralor.mlscanner.GraphicOverlay;

/**
 * Graphic instance for rendering a barcode position, size, and raw value within an associated graphic
 * overlay view.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {

    private final Paint rectPaint;
    private final Paint textPaint;
    private final Paint rectFillPaint;
    private final Barcode barcode;

    public BarcodeGraphic(GraphicOverlay overlay, Barcode barcode) {
        super(overlay);

        this.barcode = barcode;

        rectPaint = new Paint();
        rectPaint.setColor(Color.WHITE);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4.0f);

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(54.0f);

        rectFillPaint = new Paint();
        rectFillPaint.setColor(Color.WHITE);
        rectFillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Draws the barcode block annotations for position, size, and raw value on the supplied canvas.
     */
    @Override
    public void draw(Canvas canvas) {
        // A null barcode is a caller error and fails loudly rather than drawing nothing.
        if (barcode == null) {
            throw new IllegalStateException("Attempting to draw a null barcode.");
        }

        // Draws the bounding box around the barcode.
        RectF rect = new RectF(barcode.getBoundingBox());
        // min and max keep left no greater than right even if translateX reverses their order.
        float left = translateX(rect.left);
        float right = translateX(rect.right);
        rect.left = Math.min(left, right);
        rect.right = Math.max(left, right);
        // Vertical edges are mapped directly with scaleFactor and heightOffset: top 100, scale 2
        // and offset 50 give 150.
        rect.top = rect.top * overlay.scaleFactor -  overlay.heightOffset;
        rect.bottom = rect.bottom * overlay.scaleFactor - overlay.heightOffset;
        canvas.drawRect(rect, rectPaint);

        // Draws a label above the barcode indicating the barcode value that was detected.
        float textWidth = textPaint.measureText(barcode.getRawValue());
        // The fill box starts 62 px above the barcode (54 for the text size plus 8 padding). It is
        // 12 px wider than the text, with 4 px on the left and 8 px on the right.
        canvas.drawRect(
                rect.left - 4,
                rect.top - 54- 8,
                rect.left + textWidth + 8,
                rect.top,
                rectFillPaint);
        // The baseline sits 4 px above the box top, so the text stays inside the white fill.
        canvas.drawText(barcode.getRawValue(), rect.left, rect.top - 4, textPaint);

    }
}
