/*
 * Stand-in for the RadaeePDF SDK (see Global): the reader view. It shows one page at a time at
 * the view's width, takes ink strokes in ink mode, places a picked signature image or text where
 * the user taps, adds the app's signature, text and edit-box annotations, undoes the last one and
 * saves the annotated document.
 */
package com.radaee.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.radaee.view.PDFVPage;
import com.radaee.view.PDFView;

import java.util.ArrayList;
import java.util.List;

public class PDFReader extends View {

    /** Sign-box size used when a picked signature is placed with a tap. */
    private static final float SIGN_WIDTH = 144;
    private static final float SIGN_HEIGHT = 50;

    public static String m_cClickedEventStr;

    public PDFView m_view = new PDFView();

    private Document doc;
    private PDFReaderListener listener;
    private int pageNo;
    private boolean inkMode;
    private Path ink;
    private boolean inlineSign;
    private boolean inkSign;
    private boolean editable;
    private int rectType;
    private String rectText;
    private String rectImage;
    private int itemCount;
    private String stopId;
    private final List<Page.Annotation> added = new ArrayList<>();

    public PDFReader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void PDFOpen(Document doc, boolean readOnly, PDFReaderListener listener) {
        this.doc = doc;
        this.listener = listener;
        pageNo = 0;
        added.clear();
        invalidate();
    }

    public void PDFClose() {
        doc = null;
        listener = null;
        ink = null;
        inkMode = false;
    }

    public Document PDFGetDoc() {
        return doc;
    }

    public void PDFGotoPage(int pageno) {
        if (doc != null && pageno >= 0 && pageno < doc.GetPageCount()) {
            pageNo = pageno;
            invalidate();
        }
    }

    public int getPageNo() {
        return pageNo;
    }

    /** 0 starts taking ink strokes; 1 ends it and adds the strokes as one annotation. */
    public void PDFSetInk(int code) {
        if (code == 0) {
            inkMode = true;
            ink = new Path();
            return;
        }
        if (inkMode && ink != null && !ink.isEmpty() && doc != null) {
            add(pageNo, Page.Annotation.ink(ink, Global.inkColor));
            if (inlineSign) {
                inkSign = true;
            }
            if (listener != null) {
                listener.OnAnnotationAdded(true);
            }
        }
        inkMode = false;
        ink = null;
        invalidate();
    }

    public void PDFCancel() {
        inkMode = false;
        ink = null;
        invalidate();
    }

    public void PDFUndo() {
        if (!added.isEmpty()) {
            Page.Annotation last = added.remove(added.size() - 1);
            for (int i = 0; doc != null && i < doc.GetPageCount(); i++) {
                doc.GetPage(i).annotations.remove(last);
            }
            invalidate();
        }
    }

    /** Arms the next tap: type 7 places the image at imagePath, type 3 the text. */
    public void PDFSetRect(int enable, int type, String text, String imagePath) {
        rectType = enable == 1 ? type : 0;
        rectText = text;
        rectImage = imagePath;
    }

    public void setSignAnnotation(float[] rect, int pageno, String imagePath, int width, int height) {
        Bitmap bitmap = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        if (bitmap != null && rect != null) {
            add(pageno, Page.Annotation.image(bitmap, box(rect, width, height)));
        }
    }

    public void setTextAnnotation(float[] rect, int pageno, String text) {
        if (text != null && rect != null) {
            add(pageno, Page.Annotation.text(text, box(rect, SIGN_WIDTH, 15), Global.inkColor));
        }
    }

    public void addTextBox(float x, float y, int pageno, int color) {
        add(pageno, Page.Annotation.text("", new float[]{x, y, x + SIGN_WIDTH, y + 20}, color));
    }

    public boolean checkCanAddTextBox(MotionEvent event) {
        return doc != null && editable && doc.GetPage(pageNo) != null;
    }

    public void setEditableForEditBox(boolean editable) {
        this.editable = editable;
    }

    public void clearAnnoataionInConfirmMode(int pageno) {
        Page page = doc == null ? null : doc.GetPage(pageno);
        if (page != null) {
            page.annotations.removeAll(added);
            invalidate();
        }
    }

    /** Starts a new signing pass: whether it made ink is asked with isInkSign. */
    public void clearOrInitiate(boolean initiate) {
        inkSign = false;
    }

    public boolean isInkSign() {
        return inkSign;
    }

    public void setInlineSign(boolean inlineSign) {
        this.inlineSign = inlineSign;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setStopID(String stopId) {
        this.stopId = stopId;
    }

    public boolean pdfSaveAs(String path) {
        return doc != null && doc.writeTo(path);
    }

    private static float[] box(float[] rect, float width, float height) {
        return rect.length >= 4 && rect[2] != rect[0]
                ? rect : new float[]{rect[0], rect[1], rect[0] + width, rect[1] + height};
    }

    private void add(int pageno, Page.Annotation annotation) {
        Page page = doc == null ? null : doc.GetPage(pageno);
        if (page != null) {
            page.annotations.add(annotation);
            added.add(annotation);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Page page = doc == null ? null : doc.GetPage(pageNo);
        if (page == null || getWidth() == 0) {
            return;
        }
        float scale = getWidth() / page.width;
        m_view.vSetPage(scale, page.height);
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), Math.max(1, Math.round(page.height * scale)), Bitmap.Config.ARGB_8888);
        doc.renderSource(page, bitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
        bitmap.recycle();
        page.draw(canvas, scale);
        if (ink != null) {
            Page.Annotation.ink(ink, Global.inkColor).draw(canvas, scale, page.height);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Page page = doc == null ? null : doc.GetPage(pageNo);
        if (page == null) {
            return false;
        }
        PDFView.PDFPos pos = m_view.vGetPos((int) event.getX(), (int) event.getY());
        if (inkMode && ink != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ink.moveTo(pos.x, page.height - pos.y);
            } else {
                ink.lineTo(pos.x, page.height - pos.y);
            }
            invalidate();
            return true;
        }
        if (rectType == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float[] rect = {pos.x, pos.y, pos.x + SIGN_WIDTH, pos.y + SIGN_HEIGHT};
            if (rectType == 7) {
                setSignAnnotation(rect, pageNo, rectImage, (int) SIGN_WIDTH, (int) SIGN_HEIGHT);
            } else {
                setTextAnnotation(rect, pageNo, rectText);
            }
            rectType = 0;
            if (listener != null) {
                listener.OnAnnotationAdded(true);
            }
        }
        return true;
    }

    public interface PDFReaderListener {
        void OnAnnotClicked(PDFVPage page, Page.Annotation annot);

        void OnAnnotationAdded(boolean modified);

        void OnOpen3D(String path);

        void OnOpenAttachment(String path);

        void OnOpenJS(String js);

        void OnOpenMovie(String path);

        void OnOpenSound(int[] paras, String path);

        void OnOpenURI(String url);

        void OnPageChanged(int pageno);

        void OnPageModified(int pageno);

        void OnSelectEnd(String text);

        void OnZoomEnd();

        void OnZoomStart();
    }
}
