/*
 * Dialog click handler that ignores its activity argument and does nothing for any button pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.priralor.di.android.activities.MarkableImageTakePictureActivity;

public class TakePictureDialogClickListener implements DialogInterface.OnClickListener {

    public TakePictureDialogClickListener(MarkableImageTakePictureActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

    }
}
