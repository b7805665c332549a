/*
 * Refreshes the route summary screen when a message arrives, reading all data from the activity's
 * fields. The first message also fills the category and exception adapters and the filter text,
 * then clears firstLoad. Every message reloads the category items and updates the counts, progress
 * bar and no-exception label. Finally it calls onSummaryUpdated.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.priralor.di.android.activities.RouteSummaryActivity;

public class RouteSummaryHandler extends Handler {

    public final RouteSummaryActivity activity;

    public RouteSummaryHandler(RouteSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The one-time setup runs only on the first message, because the flag is cleared right
        // away.
        if (activity.firstLoad) {
            activity.firstLoad = false;

            // A null or empty map leaves the adapter's earlier entries in place. The adapter is
            // still notified either way.
            if (activity.categoryValues != null && activity.categoryValues.size() > 0) {
                activity.categoryAdapter.entries = activity.categoryValues.entrySet();
            }
            activity.categoryAdapter.notifyDataSetChanged();
            if (activity.exceptionCounts != null && activity.exceptionCounts.size() > 0) {
                activity.exceptionAdapter.entries = activity.exceptionCounts.entrySet();
            }
            activity.exceptionAdapter.notifyDataSetChanged();

            // Filter values are shown as one comma-separated string, for example "A, B".
            String filterString = TextUtils.join(", ", activity.filterValues);

            activity.summaryFilterText.setText(filterString);

        }

        activity.returnText.setText("0");

        activity.categoryItemAdapter.setItems(activity.categoryGroups, true);

        activity.categoryItemAdapter.refreshItems();
        activity.categoryItemAdapter.notifyDataSetChanged();

        activity.totalValueText.setText(activity.stopTotal + "/" + activity.stopCompleted);
        activity.stopCountText.setText(activity.stopPending + "/" + activity.stopException);
        activity.returnText.setText(activity.scrollPosition + "/" + activity.selectedPosition);

        // The cast to double forces floating division. For example, stopPending 3 and
        // stopException 4 give 300 / 4.0 = 75.0, which sets the progress to 75.
        double progressPercent = (activity.stopPending * 100) / (double) activity.stopException;
        activity.progressBar.setProgress((int) progressPercent);

        if (activity.exceptionCounts.size() > 0) {
            activity.noExceptionText.setVisibility(View.GONE);
        } else {
            activity.noExceptionText.setVisibility(View.VISIBLE);
        }

        // Called last, so it sees every view already updated.
        activity.onSummaryUpdated();
    }
}
