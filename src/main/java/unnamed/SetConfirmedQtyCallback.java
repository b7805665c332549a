package unnamed;

import android.content.DialogInterface;
import android.widget.TextView;

import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.di.android.activities.ReturnToOriginListActivity;

/**
 * The confirm button of the "clear the scanned units" dialog of the return list: clears the
 * item's confirmation, shows its new quantity text (also kept in qtyText[0]) and takes its return
 * total off the confirmed sum, as an uncheck without scanned units does.
 */
public class SetConfirmedQtyCallback implements DialogInterface.OnClickListener {

    public final ReturnToOriginListActivity activity;
    public final StopDetail stopDetail;
    public final String[] qtyText;
    public final TextView returnQtyView;

    public SetConfirmedQtyCallback(ReturnToOriginListActivity activity, StopDetail stopDetail, String[] qtyText, TextView returnQtyView) {
        this.activity = activity;
        this.stopDetail = stopDetail;
        this.qtyText = qtyText;
        this.returnQtyView = returnQtyView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Integer confirmed = stopDetail.getReturnConfirmQty();
        activity.setItemConfirmed(stopDetail, false);
        qtyText[0] = activity.buildQtyText(stopDetail, true);
        returnQtyView.setText(qtyText[0]);
        if (confirmed != null && activity.confirmedReturnQty > 0) {
            activity.confirmedReturnQty = Math.max(0, activity.confirmedReturnQty - confirmed);
        }
        activity.hasUnconfirmed = true;
        activity.totalQtyView.setText(String.format(activity.getLocalizedString(com.priralor.di.android.R.string.total_outof_units),
                Math.round(activity.confirmedReturnQty), Math.round(activity.totalReturnQty)));
        dialog.dismiss();
        activity.confirmDialogShown = false;
    }
}
