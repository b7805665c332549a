/*
 * Handles the confirm button of the dialog that unconfirms one pickup stop detail. It rebuilds the
 * activity's confirmed unit total from the stored pickup stop, takes off this detail's quantity
 * and refreshes the totals text. It then clears the detail's pickup confirmation in the database
 * and updates the select-all box and the row's quantity text. All of this state lives in the
 * activity's public fields, which the listener changes directly.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.TextView;

import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.StopPickupActivity;

public final class PickupConfirmListener implements DialogInterface.OnClickListener {

    public final StopPickupActivity activity;
    public final StopDetail stopDetail;
    public final TextView quantityView;

    public PickupConfirmListener(StopPickupActivity activity, StopDetail stopDetail, TextView quantityView) {
        this.activity = activity;
        this.stopDetail = stopDetail;
        this.quantityView = quantityView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // The total is rebuilt from the database rather than adjusted, so a failed lookup leaves
        // only what was summed before the failure, or 0.
        activity.confirmedUnits = 0;
        try {
            final Stop stopInDatabase = activity.getDatabaseHelper().getStopDao().findStopByIdAndStopType(stopDetail.getStopId().getStopId(), "02");
            if (stopInDatabase != null && stopInDatabase.getStopDetails().size() > 0) {
                for (StopDetail storedDetail : stopInDatabase.getStopDetails()) {
                    // For each stored detail, a non-zero scanned quantity wins over the confirmed
                    // quantity: scanned 5 with confirmed 3 adds 5, while scanned 0 with confirmed
                    // 3 adds 3.
                    if (storedDetail.getPickupScannedQty() != null && storedDetail.getPickupScannedQty() != 0) {
                        activity.confirmedUnits += storedDetail.getPickupScannedQty();
                    } else if (storedDetail.getPickupConfirmQty() != null) {
                        activity.confirmedUnits += storedDetail.getPickupConfirmQty();
                    }
                }
            }
        } catch (Exception e) {
            final AppLogger logger = StopPickupActivity.logger;
            final String message = StringHelpers.concatException("StopPickupActivity: Exception occured fetching stop inside show dialog: ", e);
            logger.logger.info(message);
        }
        // This detail's counted quantity is taken off because it is being unconfirmed, e.g. a total of 12
        // with a detail counted as 4 shows 8. Nothing is subtracted when the total is already 0.
        if (activity.totalUnits > 0) {
            // Nothing is subtracted when the rebuilt total is 0. Like the sum above, a non-zero
            // scanned quantity is taken before the confirmed one.
            if (activity.confirmedUnits > 0) {
                if (stopDetail.getPickupScannedQty() != null && stopDetail.getPickupScannedQty() != 0) {
                    activity.confirmedUnits -= stopDetail.getPickupScannedQty();
                } else if (stopDetail.getPickupConfirmQty() != null) {
                    activity.confirmedUnits -= stopDetail.getPickupConfirmQty();
                }
            }
            activity.totalQtyView.setText(String.format(activity.getResources().getString(R.string.conf_qty_tot_qty_pick_up_txt), Math.round(activity.confirmedUnits), activity.totalUnits));
        }
        activity.checkAllBox.setChecked(false);
        try {
			// A failure to clear the confirmation is only logged, and the on-screen counts below
			// are updated regardless.
			ConfigManager.getInstance().setPickupConfirmation(stopDetail, false, activity.getDatabaseHelper());
		} catch (Exception e) {
			String message = StringHelpers.concatException("StopPckUpActivity: Exception thrown in setAdapterClickAction in else: ", e);
			StopPickupActivity.logger.logger.info(message);
		}
        // The box is unchecked above and then checked again only if the count after this unconfirm
        // still equals the number of details.
        activity.confirmedCount--;
        activity.checkAllBox.setChecked(activity.confirmedCount == activity.stopDetails.size());
        // The row text is rebuilt from this detail and shown in the view passed to the
        // constructor.
        activity.quantityText = activity.getPickupQuantityText(stopDetail, true);
        quantityView.setText(activity.quantityText);
        dialog.dismiss();
    }
}
