package unnamed;

import android.app.Dialog;
import android.view.View;

import com.priralor.di.android.DIFloatablePDFReader;

/**
 * Closes the colour picker and keeps the colours as they were.
 */
public class ColorPickCancelListener implements View.OnClickListener {

    public final Dialog dialog;

    public ColorPickCancelListener(DIFloatablePDFReader reader, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
