/*
 * Handles a click on a pickup stop row by opening the stop pickup screen for that stop. The click
 * is ignored when the adapter has no listener or the stop is already complete. Otherwise the
 * listener is used as the launching activity, and the stop id and fixed flow flags are passed as
 * extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.priralor.di.android.activities.PickUpProcessStopActivity;
import com.priralor.di.android.activities.StopPickupActivity;

public class PickUpProcessStopClickListener implements View.OnClickListener {

    public final PickupStopAdapter screen;
    public final PickupStopItem stop;

    public PickUpProcessStopClickListener(PickupStopAdapter screen, PickupStopItem stop) {
        this.screen = screen;
        this.stop = stop;
    }

    @Override
    public void onClick(View view) {

        // Completed stops and adapters without a listener produce no navigation.
        if(screen.listener != null && !stop.isComplete) {
            PickupStopAdapter.PickupListener stopPickupListener = screen.listener;
            // The listener must actually be a PickUpProcessStopActivity; any other implementation
            // makes this cast throw ClassCastException.
            FragmentActivity activity = (PickUpProcessStopActivity) stopPickupListener;
            String stopId = this.stop.stopId;
            PickupStopAdapter.logger.logger.info("Opening takeUserToStopPickupScreen screen for StopId - " + stopId);
            Intent intent = new Intent(activity, StopPickupActivity.class);
            intent.putExtra("deliveryDocument", false);
            // If a StopPickupActivity is already in the task, the activities above it are cleared
            // instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("stopId", stopId);
            intent.putExtra("corruptDocFlow", false);
            intent.putExtra("From_screen_process", "PickupProcessScreen");
            // The result comes back to the launching activity's onActivityResult with request code
            // 101.
            activity.startActivityForResult(intent, 101);
        }
    }
}
