/*
 * Stand-in for the RadaeePDF SDK (com.radaee.pdf / com.radaee.view), a PDF renderer that is not
 * served: only the members the app calls. Documents are read with android.graphics.pdf.PdfRenderer
 * and written with android.graphics.pdf.PdfDocument; the page count and the annotations the app
 * adds are kept here. Global holds the library's settings: the ink colour and the temp folder.
 */
package com.radaee.pdf;

import android.content.Context;

import java.io.File;

public class Global {

    public static int inkColor = 0xFF000080;
    /** Text size of the next text annotation, in PDF units. */
    public static float fontSize = 10;
    public static String pdftmpfolder_path;

    public static void Init(Context context) {
        File folder = new File(context.getCacheDir(), "pdftmp");
        folder.mkdirs();
        pdftmpfolder_path = folder.getPath();
    }

    public static void RemoveTmp() {
        File[] files = pdftmpfolder_path == null ? null : new File(pdftmpfolder_path).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
