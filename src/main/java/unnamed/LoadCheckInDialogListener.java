package unnamed;

import android.content.DialogInterface;

import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Goes on after loads were checked in (DIBaseActivity.showCheckinSuccess): one load opens as
 * navigateAfterCheckIn decides; several go back to the assignments, unless they were checked in
 * from the list itself, which stays.
 */
public class LoadCheckInDialogListener implements DialogInterface.OnClickListener {
    public final DIBaseActivity activity;
    public final List<PickUpMapModel> loads;
    public final ArrayList<String> cartonCount;
    public final boolean listView;

    public LoadCheckInDialogListener(DIBaseActivity activity, List<PickUpMapModel> loads, ArrayList<String> cartonCount, boolean listView) {
        this.activity = activity;
        this.loads = loads;
        this.cartonCount = cartonCount;
        this.listView = listView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (loads.size() == 1) {
            activity.navigateAfterCheckIn(loads.get(0).loadId);
        } else if (!listView) {
            activity.openAssignmentsActivity(null);
        }
    }
}
