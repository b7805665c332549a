/*
 * Dialog button handler that ticks the given check box and then dismisses the dialog. The activity
 * passed to the constructor is not stored; only the check box is kept.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.priralor.di.android.activities.ItemListScanActivity;

public class CheckBoxClickListener implements DialogInterface.OnClickListener{

    public final CheckBox checkBox;

    public CheckBoxClickListener(ItemListScanActivity dialogHandler, CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        checkBox.setChecked(true);
        dialog.dismiss();
    }
}
