package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.priralor.di.android.activities.StopDeliveryActivity;

/**
 * Searches the delivery screen's items when the keyboard's search action is pressed.
 */
public class EditorActionListener implements TextView.OnEditorActionListener {

    public final StopDeliveryActivity activity;

    public EditorActionListener(StopDeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.performSearch();
            return true;
        }
        return false;
    }
}
