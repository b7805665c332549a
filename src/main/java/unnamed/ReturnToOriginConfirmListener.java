/*
 * When the user confirms, it sends a departure event for the activity's load, sets and saves the
 * load's return-to-origin status, then opens the load overview and closes the list. A failure
 * anywhere in the update is logged and leaves the screen as it is.
 */
package unnamed;

import android.content.DialogInterface;

import com.priralor.di.android.activities.ReturnToOriginListActivity;

public final class ReturnToOriginConfirmListener implements DialogInterface.OnClickListener {
    public final ReturnToOriginListActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            activity.sendLoadDepartureEvent(activity.load, "7085");
            // The load is reloaded from the database before the status is set. The update
            // therefore writes the new status on top of the stored values.
            activity.getDatabaseHelper().getLoadDao().refresh(activity.load);
            activity.load.setExecutionRTOStatus("50");
            activity.getDatabaseHelper().getLoadDao().update(activity.load);
        } catch (Exception e) {
            // Failures are logged and the list stays open; the load is not opened.
            ReturnToOriginListActivity.LOGGER.logger.info(StringHelpers.appendException(e,
                    StringHelpers.newBuilderOf("error while updating return to origin even 7085: ")));
            return;
        }
        activity.openLoadOverview(activity.load.getLoadId());
        activity.finish();
    }

    public ReturnToOriginConfirmListener(ReturnToOriginListActivity activity) {
        this.activity = activity;
    }
}
