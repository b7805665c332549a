/*
 * Dialog button handler that ticks the given checkbox and then dismisses the dialog, whichever
 * button index was pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

public final class ConfirmCheckListener implements DialogInterface.OnClickListener {
    public final CheckBox checkBox;

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        checkBox.setChecked(true);
        dialog.dismiss();
    }

    public ConfirmCheckListener(CheckBox checkBox) {
        this.checkBox = checkBox;
    }
}
