/*
 * Click handler for the delivery scan screen's exception button that branches on the button's
 * current label. When the label reads "exception", in any letter case, it opens
 * StopDeliveryExceptionActivity for a result, passing the stop id, detail position and origin
 * screen; any other label shows an AddCommentDialog instead.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.priralor.di.android.activities.DeliveryScan;
import com.priralor.di.android.activities.StopDeliveryExceptionActivity;

public class ScanExceptionClickListener implements View.OnClickListener {
    public final DeliveryScan activity;

    public ScanExceptionClickListener(DeliveryScan activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.exceptionButton.getText().toString().equalsIgnoreCase("exception")) {
            Intent intentToExceptionActivity = new Intent(activity, StopDeliveryExceptionActivity.class);
            intentToExceptionActivity.putExtra("stopId", activity.stopId);
            intentToExceptionActivity.putExtra("resultPos", activity.stopDetailId);
            intentToExceptionActivity.putExtra("coming_from", activity.comingFrom);
            // Request code 2 lets the scan activity's result callback tell this launch apart from
            // others.
            activity.startActivityForResult(intentToExceptionActivity, 2);
        } else {
            AddCommentDialog exceptionDialog = new AddCommentDialog(activity);
            exceptionDialog.show(this.activity.getSupportFragmentManager(), FilterStopDialogFragment.class.getCanonicalName());
        }

    }
}
