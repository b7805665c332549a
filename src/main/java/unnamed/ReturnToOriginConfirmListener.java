package unnamed;

import android.content.DialogInterface;

import com.priralor.di.android.activities.ReturnToOriginListActivity;

/**
 * Confirms return to origin for selectedLoad, then opens that load and closes this list.
 */
public final class ReturnToOriginConfirmListener implements DialogInterface.OnClickListener {
    public final ReturnToOriginListActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            activity.postLoadEvent(activity.selectedLoad, "7085");
            // Reloaded from the database first, so the update writes the stored row plus the new
            // status.
            activity.getDatabaseHelper().getLoadDao().refresh(activity.selectedLoad);
            activity.selectedLoad.setExecutionRTOStatus("50");
            activity.getDatabaseHelper().getLoadDao().update(activity.selectedLoad);
        } catch (Exception e) {
            // Failures are only logged. The load is still opened and the activity finished.
            ReturnToOriginListActivity.LOG.logger.info(StringHelpers.appendException(e,
                    StringHelpers.newBuilderOf("error while updating return to origin even 7085: ")));
        }
        activity.openLoad(activity.selectedLoad.getLoadId());
        activity.finish();
    }

    public ReturnToOriginConfirmListener(ReturnToOriginListActivity activity) {
        this.activity = activity;
    }
}
