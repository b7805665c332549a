/*
 * When Confirm is clicked, logs the click and asks the activity for dialog 403 if it holds any
 * signature stop ids, or dialog 402 if the list is null or empty.
 */
package unnamed;

import android.view.View;

import com.priralor.di.android.activities.ConsolidatedStopGroupDeliveryActivity;

public class ConfirmClickListener implements View.OnClickListener {

    public final ConsolidatedStopGroupDeliveryActivity activity;

    public ConfirmClickListener(ConsolidatedStopGroupDeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ConsolidatedStopGroupDeliveryActivity.logger.log.info("ConsolidatedStopGroupDeliveryActivity: Confirm button is clicked");
        // The null check comes first, so an unset list also leads to 402.
        if (activity.signatureStopIds!= null && activity.signatureStopIds.size()>0) {
            activity.showDialogForCode(403);
        }else{
            activity.showDialogForCode(402);
        }
    }
}
