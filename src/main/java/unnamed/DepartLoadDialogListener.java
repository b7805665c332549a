package unnamed;

import android.content.DialogInterface;

import com.priralor.di.android.activities.LoadSummaryActivity;
import com.priralor.di.app.xml.DIAppLoad;

/**
 * Answers "depart the load you arrived at first?" on the load summary of another load: yes opens
 * the arrived load's summary, where it is departed; no leaves things as they are.
 */
public class DepartLoadDialogListener implements DialogInterface.OnClickListener {
    public final LoadSummaryActivity activity;
    public final DIAppLoad arrivedLoad;

    public DepartLoadDialogListener(LoadSummaryActivity activity, DIAppLoad arrivedLoad) {
        this.activity = activity;
        this.arrivedLoad = arrivedLoad;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.openLoadSummary(arrivedLoad.getLoadHeader().getLoadId(), "loadSummary", true, true, null);
        }
    }
}
