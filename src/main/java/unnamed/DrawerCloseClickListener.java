/*
 * Click handler that closes the start-side navigation drawer of a BaseContainerActivity when it is
 * open. It does nothing when the activity has no drawer layout or the drawer is already closed.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

import com.priralor.di.android.activities.BaseContainerActivity;

public class DrawerCloseClickListener implements View.OnClickListener {
    public final BaseContainerActivity activity;

    public DrawerCloseClickListener(BaseContainerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.drawerLayout != null
            && activity.drawerLayout.isDrawerOpen(Gravity.START)) {
            activity.drawerLayout.closeDrawer(Gravity.START);
        }
    }
}
