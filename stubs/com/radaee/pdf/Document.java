/*
 * Stand-in for the RadaeePDF SDK (see Global): a PDF document. Open reads the page count and
 * sizes with PdfRenderer, pages are rendered with it, and saving writes every page (the original
 * rendered as an image, then the annotations) with PdfDocument.
 */
package com.radaee.pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Document {

    private String path;
    private ParcelFileDescriptor input;
    private PdfRenderer renderer;
    private final List<Page> pages = new ArrayList<>();

    /** 0 when open; -10 the file can't be read, -1 it needs a password, -3 it is damaged. */
    public int Open(String path, String password) {
        Close();
        File file = new File(path);
        if (!file.canRead()) {
            return -10;
        }
        try {
            input = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(input);
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                pages.add(new Page(i, page.getWidth(), page.getHeight()));
                page.close();
            }
        } catch (SecurityException e) {
            Close();
            return -1;
        } catch (IOException | RuntimeException e) {
            Close();
            return -3;
        }
        this.path = path;
        return 0;
    }

    public int Create(String path) {
        Close();
        this.path = path;
        return 0;
    }

    public boolean SetCache(String path) {
        return true;
    }

    public Page NewPage(int pageno, float width, float height) {
        Page page = new Page(-1, width, height);
        pages.add(Math.max(0, Math.min(pageno, pages.size())), page);
        return page;
    }

    public int GetPageCount() {
        return pages.size();
    }

    public Page GetPage(int pageno) {
        return pageno >= 0 && pageno < pages.size() ? pages.get(pageno) : null;
    }

    public DocImage NewImage(Bitmap bitmap, boolean hasAlpha) {
        return new DocImage(bitmap);
    }

    public boolean Save() {
        return path != null && writeTo(path);
    }

    public void Close() {
        if (renderer != null) {
            renderer.close();
        }
        try {
            if (input != null) {
                input.close();
            }
        } catch (IOException ignored) {
        }
        renderer = null;
        input = null;
        path = null;
        pages.clear();
    }

    /** Draws the page as it is on file into the bitmap; a new page stays white. */
    void renderSource(Page page, Bitmap bitmap) {
        bitmap.eraseColor(Color.WHITE);
        if (renderer != null && page.source >= 0) {
            PdfRenderer.Page source = renderer.openPage(page.source);
            source.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            source.close();
        }
    }

    boolean writeTo(String dstPath) {
        PdfDocument pdf = new PdfDocument();
        File tmp = new File(dstPath + ".tmp");
        try {
            for (int i = 0; i < pages.size(); i++) {
                Page page = pages.get(i);
                int width = Math.round(page.width);
                int height = Math.round(page.height);
                PdfDocument.Page out = pdf.startPage(new PdfDocument.PageInfo.Builder(width, height, i + 1).create());
                if (page.source >= 0) {
                    Bitmap bitmap = Bitmap.createBitmap(width * 2, height * 2, Bitmap.Config.ARGB_8888);
                    renderSource(page, bitmap);
                    out.getCanvas().drawBitmap(bitmap, null, new Rect(0, 0, width, height), null);
                    bitmap.recycle();
                }
                page.draw(out.getCanvas(), 1);
                pdf.finishPage(out);
            }
            try (OutputStream stream = new FileOutputStream(tmp)) {
                pdf.writeTo(stream);
            }
            return tmp.renameTo(new File(dstPath));
        } catch (IOException | RuntimeException e) {
            tmp.delete();
            return false;
        } finally {
            pdf.close();
        }
    }

    public static class DocImage {
        final Bitmap bitmap;

        DocImage(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
