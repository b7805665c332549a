/*
 * Handles a tap on the filter icon of the stop delivery screen by logging the current stop and
 * opening the category filter dialog with the activity's current filter choices.
 */
package unnamed;

import android.view.View;

import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.di.android.activities.StopDeliveryActivity;

public final class StopFilterClickListener
  implements View.OnClickListener
{
  public final StopDeliveryActivity activity;

  public StopFilterClickListener(StopDeliveryActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onClick(View v)
  {
    AppLogger logger = StopDeliveryActivity.logger;
    StringBuilder builder = new StringBuilder("StopDeliveryActivity: ivFilterIcon is clicked for stop: ");
    Stop currentStop = activity.currentStop;
    // With no current stop, the message ends in "null" rather than failing.
    String message = builder.append(currentStop != null ? currentStop.getStopId() : null).toString();
    logger.logger.info(message);
    // Without the full category list there is nothing to filter, so the dialog is skipped and only
    // a log line is written.
    if (activity.originalCategories != null) {
      new FilterStopDialogFragment(activity.originalCategories, activity.selectedCategories, activity.showPartialItems, activity, activity.showUnconfirmedItems, activity.showConfirmedItems, true).show(activity.getSupportFragmentManager(), FilterStopDialogFragment.class.getCanonicalName());
    } else {
      logger.logger.info("originalCategories is null. So FilterDialogFragment will not open.");
    }
  }
}
