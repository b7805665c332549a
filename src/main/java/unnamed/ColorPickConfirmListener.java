package unnamed;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.view.View;

import com.priralor.di.android.DIFloatablePDFReader;
import com.radaee.pdf.Global;

/**
 * Applies the picked colour to ink, edit-box text and the picker button, then closes the dialog.
 * Ink in progress is restarted so its next strokes take the new colour.
 */
public class ColorPickConfirmListener implements View.OnClickListener {

    public final DIFloatablePDFReader reader;
    public final Dialog dialog;

    public ColorPickConfirmListener(DIFloatablePDFReader reader, Dialog dialog) {
        this.reader = reader;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        reader.inkColor = reader.pickedColor;
        reader.signInkColor = reader.pickedColor;
        reader.editBoxColor = reader.pickedColor;
        Global.inkColor = reader.pickedColor;
        reader.colourPickView.setColorFilter(reader.pickedColor, PorterDuff.Mode.SRC);
        if (DIFloatablePDFReader.m_ink) {
            reader.m_reader.PDFSetInk(1);
            reader.m_reader.PDFSetInk(0);
        }
        dialog.dismiss();
    }
}
