/*
 * Dialog button handler that ticks the given check box and then dismisses the dialog, whichever
 * button was pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.priralor.di.android.activities.ItemListScanActivity;

public class CheckBoxDialogListener implements DialogInterface.OnClickListener {

public final CheckBox checkBox;
	
	public CheckBoxDialogListener(ItemListScanActivity activity, CheckBox cb){
		this.checkBox=cb;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		checkBox.setChecked(true);
		dialog.dismiss();
	}

}
