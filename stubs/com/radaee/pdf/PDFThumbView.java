/*
 * Stand-in for the RadaeePDF SDK (see Global): a strip of page thumbnails; a tap on one tells the
 * listener which page was picked.
 */
package com.radaee.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.radaee.view.PDFViewThumb;

public class PDFThumbView extends View {

    private Document doc;
    private PDFViewThumb.PDFThumbListener listener;
    private int current;

    public PDFThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void thumbOpen(Document doc, PDFViewThumb.PDFThumbListener listener) {
        this.doc = doc;
        this.listener = listener;
        invalidate();
    }

    public void thumbClose() {
        doc = null;
        listener = null;
    }

    public void thumbGotoPage(int pageno) {
        current = pageno;
        invalidate();
    }

    private int cellWidth() {
        return Math.max(1, getHeight() * 3 / 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (doc == null || getHeight() == 0) {
            return;
        }
        for (int i = 0; i < doc.GetPageCount(); i++) {
            Page page = doc.GetPage(i);
            int height = getHeight() - (i == current ? 0 : 8);
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(height * page.width / page.height)), height, Bitmap.Config.ARGB_8888);
            doc.renderSource(page, bitmap);
            page.draw(new Canvas(bitmap), height / page.height);
            canvas.drawBitmap(bitmap, i * cellWidth(), 0, null);
            bitmap.recycle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (doc == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int page = (int) (event.getX() / cellWidth());
            if (page < doc.GetPageCount() && listener != null) {
                listener.OnPageClicked(page);
            }
        }
        return true;
    }
}
