package com.priralor.android.businessmodule.microapps;

/**
 * The photo that a work-type form captured: its document name and URL.
 */
public class WorkTypePhotoCapture {
    private String docName;
    private String docURL;

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setDocURL(String docURL) {
        this.docURL = docURL;
    }
}
