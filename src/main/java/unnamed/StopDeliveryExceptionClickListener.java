package unnamed;

import android.view.View;

import com.priralor.android.lib.dicoredb.domain.StopDetail;

/**
 * A delivery row's exception text: opens the line-item exception screen for that row.
 */
public class StopDeliveryExceptionClickListener implements View.OnClickListener {

    public final StopDeliveryAdapter adapter;
    public final StopDetail stopDetail;

    public StopDeliveryExceptionClickListener(StopDeliveryAdapter adapter, StopDetail stopDetail) {
        this.adapter = adapter;
        this.stopDetail = stopDetail;
    }

    @Override
    public void onClick(View view) {
        ExceptionClickListener.openLineException(adapter.activity, stopDetail);
    }
}
