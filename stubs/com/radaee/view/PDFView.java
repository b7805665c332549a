/*
 * Stand-in for the RadaeePDF SDK (see com.radaee.pdf.Global): maps a point of the reader's view
 * to a position on the shown page, in PDF units with y upwards.
 */
package com.radaee.view;

public class PDFView {

    private float scale = 1;
    private float pageHeight;

    /** Set by the reader each time it lays out a page. */
    public void vSetPage(float scale, float pageHeight) {
        this.scale = scale;
        this.pageHeight = pageHeight;
    }

    public PDFPos vGetPos(int x, int y) {
        PDFPos pos = new PDFPos();
        pos.x = x / scale;
        pos.y = pageHeight - y / scale;
        return pos;
    }

    public static class PDFPos {
        public float x;
        public float y;
    }
}
