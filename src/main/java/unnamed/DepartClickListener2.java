package unnamed;

import android.view.View;

import com.priralor.di.android.activities.ReturnToOriginListActivity;

/**
 * The return list's done action: the confirmations are saved as each item is checked, so done
 * goes back to the return-to-origin screen.
 */
public class DepartClickListener2 implements View.OnClickListener {

    public final ReturnToOriginListActivity activity;

    public DepartClickListener2(ReturnToOriginListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
