package unnamed;

import android.content.DialogInterface;

import com.priralor.di.android.activities.MarkableImageTakePictureActivity;

/**
 * The confirm button of the photo screen's back dialog: leaves the screen without saving.
 */
public class BackDialogClickListener implements DialogInterface.OnClickListener {

    public final MarkableImageTakePictureActivity activity;

    public BackDialogClickListener(MarkableImageTakePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.finish();
    }
}
