/*
 * When clicked, applies the reader's pickedColour as the current ink color: it copies the color
 * into the reader's several color fields and into the PDF library's global ink color, tints the
 * picker icon, and dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.view.View;

import com.priralor.di.android.DIPDFReader;
import com.radaee.pdf.Global;

public class InkColorClickListener implements View.OnClickListener {

    public final DIPDFReader reader;
    public final Dialog dialog;

    public InkColorClickListener(DIPDFReader reader, Dialog dialog) {
        this.reader = reader;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        reader.colourPick = reader.pickedColour;
        Global.inkColor = reader.pickedColour;
        reader.m_colour_pick.setColorFilter(reader.pickedColour, PorterDuff.Mode.SRC);
        reader.pdfInkColour = reader.colourPick;
        reader.mInkColour = reader.colourPick;
        if (DIPDFReader.isInk) {
            reader.m_view.PDFSetInk(1);
            reader.m_view.PDFSetInk(0);
        }
        dialog.dismiss();
    }
}
