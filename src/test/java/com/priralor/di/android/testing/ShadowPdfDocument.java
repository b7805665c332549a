package com.priralor.di.android.testing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric has no PdfDocument natives: this writes a plain PDF with one empty page of the asked
 * size per finished page, so that files saved on the JVM are real PDFs with the right pages.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    private static final List<Canvas> PAGE_CANVASES = new ArrayList<>();

    @RealObject
    private PdfDocument realDocument;

    @Implementation
    protected long nativeCreateDocument() {
        return 1;
    }

    /** Each page draws into a bitmap canvas of its size, which the PDF leaves out. */
    @Implementation
    protected static long nativeStartPage(long nativeDocument, int pageWidth, int pageHeight,
                                          int left, int top, int right, int bottom) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888));
        PAGE_CANVASES.add(canvas);
        return ReflectionHelpers.<Long>getField(canvas, "mNativeCanvasWrapper");
    }

    @Implementation
    protected void nativeFinishPage(long nativeDocument) {
    }

    @Implementation
    protected void nativeClose(long nativeDocument) {
        PAGE_CANVASES.clear();
    }

    @Implementation
    protected void nativeWriteTo(long nativeDocument, OutputStream out, byte[] chunk) throws IOException {
        List<PdfDocument.PageInfo> pages = ReflectionHelpers.getField(realDocument, "mPages");
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(3 + i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        for (PdfDocument.PageInfo page : pages) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + page.getPageWidth() + " " + page.getPageHeight() + "] >>");
        }
        out.write(write(objects).getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Lays the objects out with a cross-reference table. */
    static String write(List<String> objects) {
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString();
    }
}
