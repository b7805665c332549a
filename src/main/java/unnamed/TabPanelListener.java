/*
 * Stores a tracking tab reference as a sliding-panel listener; no slide callbacks are overridden
 * in this class.
 */
package unnamed;

import com.priralor.android.businessmodule.viewmodule.view.SlidingUpPanelLayout;
import com.priralor.di.android.activities.ActivityLogTrackingTab;

public class TabPanelListener implements SlidingUpPanelLayout.PanelSlideListener {
    public final ActivityLogTrackingTab tab;

    public TabPanelListener(ActivityLogTrackingTab tab) {
        this.tab = tab;
    }
}
