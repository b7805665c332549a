package unnamed;

import android.view.View;

import com.priralor.di.android.activities.AddProductActivity;

/**
 * The return layout's scan text: opens the scanner for a returned item.
 */
public class ScanClickListener implements View.OnClickListener {

    public final AddProductActivity activity;

    public ScanClickListener(AddProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openScanner(activity.stopId, "return_item");
    }
}
