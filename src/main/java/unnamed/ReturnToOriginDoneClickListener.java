package unnamed;

import android.view.View;

import com.priralor.di.android.R;
import com.priralor.di.android.activities.ReturnToOriginListActivity;

/**
 * The return list's done action: the confirmations are saved as each item is checked; done asks
 * the driver to confirm the return to origin, which ReturnToOriginConfirmListener then records.
 */
public class ReturnToOriginDoneClickListener implements View.OnClickListener {

    public final ReturnToOriginListActivity activity;

    public ReturnToOriginDoneClickListener(ReturnToOriginListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.showConfirmDialog(activity, activity.getSupportFragmentManager(),
                activity.getString(R.string.return_to_origin_title), false, new ReturnToOriginConfirmListener(activity), null);
    }
}
