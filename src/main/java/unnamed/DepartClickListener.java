package unnamed;

import android.view.View;
import android.widget.TextView;

import com.priralor.di.android.R;
import com.priralor.di.android.activities.ReturnToOriginActivity;

/**
 * The return-to-origin screen's right action, labelled by updateRightMenuText: "arrive" records
 * the arrival at the origin, "resume" opens the list of items to return.
 */
public class DepartClickListener implements View.OnClickListener {

    public final ReturnToOriginActivity activity;

    public DepartClickListener(ReturnToOriginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.load == null) {
            return;
        }
        String text = ((TextView) v).getText().toString();
        if (text.equals(activity.getLocalizedString(R.string.menuitem_arrive))) {
            activity.markArrivedAtOrigin(activity.load);
        } else {
            activity.openReturnToOriginList(activity.load.getLoadId());
        }
    }
}
