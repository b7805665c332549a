/*
 * Stand-in for the RadaeePDF SDK (see com.radaee.pdf.Global): the thumbnail strip's listener.
 */
package com.radaee.view;

public class PDFViewThumb {

    public interface PDFThumbListener {
        void OnPageClicked(int pageno);
    }
}
