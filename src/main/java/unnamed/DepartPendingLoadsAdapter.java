package unnamed;

import android.content.DialogInterface;

import com.priralor.di.app.xml.DIAppLoad;

import java.util.List;

/**
 * The answer to "depart the arrived loads first": yes opens the first arrived load's summary,
 * where it is departed (as DepartLoadDialogListener does on the load summary).
 */
public class DepartPendingLoadsAdapter implements DialogInterface.OnClickListener {

    public final DIBaseActivity activity;
    public final List<DIAppLoad> pendingLoads;

    public DepartPendingLoadsAdapter(DIBaseActivity activity, List<DIAppLoad> pendingLoads) {
        this.activity = activity;
        this.pendingLoads = pendingLoads;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE && !pendingLoads.isEmpty()) {
            activity.openLoadSummary(pendingLoads.get(0).getLoadHeader().getLoadId(), "load_depart", true, true, null);
        }
    }
}
