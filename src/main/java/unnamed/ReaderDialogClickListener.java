package unnamed;

import android.content.DialogInterface;

import com.priralor.di.android.DIPDFReader;

public class ReaderDialogClickListener implements DialogInterface.OnClickListener {

    public final DIPDFReader reader;

    public ReaderDialogClickListener(DIPDFReader reader) {
        this.reader = reader;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Only the positive button starts item delivery; any other button just closes the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            reader.startItemDelivery();
            dialog.dismiss();
        } else {
            dialog.dismiss();
        }
    }
}
