package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.priralor.di.android.activities.ShowItemListFromScanAllActivity;

/**
 * Filters the scanned-item list when the keyboard's search action is pressed.
 */
public class ScanAllSearchEditorActionListener implements TextView.OnEditorActionListener {

    public final ShowItemListFromScanAllActivity activity;

    public ScanAllSearchEditorActionListener(ShowItemListFromScanAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            ShowItemListFromScanAllActivity.hideSearchKeyboard(activity);
            ShowItemListFromScanAllActivity.populateItems(activity, activity.searchEditText.getText().toString());
            return true;
        }
        return false;
    }
}
