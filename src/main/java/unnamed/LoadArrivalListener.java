package unnamed;

import android.content.DialogInterface;

import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;
import com.priralor.di.android.activities.SelectLoadCheckInActivity;
import com.priralor.di.app.xml.DIArriveDepartLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * The arrival confirmation on the select-load screen: yes sends the arrival of the selected loads
 * (LoadArrival) through the screen's presenter; its success comes back to the screen's loadArrivalSuccess.
 */
public class LoadArrivalListener implements DialogInterface.OnClickListener {

    public final SelectLoadCheckInActivity activity;
    public final List<PickUpMapModel> loads;

    public LoadArrivalListener(SelectLoadCheckInActivity activity, List<PickUpMapModel> loads) {
        this.activity = activity;
        this.loads = loads;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            List<DIArriveDepartLoad> arrivals = new ArrayList<>();
            for (PickUpMapModel model : loads) {
                DIArriveDepartLoad arrival = new DIArriveDepartLoad();
                arrival.setLoadId(model.loadId);
                arrivals.add(arrival);
            }
            ((LoadSummaryPresenter) activity.checkInPresenter).executeLoadArrival(arrivals);
        }
    }
}
