package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.priralor.di.android.activities.ShowItemListFromScanAllActivity;

/**
 * The scanned-item list's search field: the keyboard's search action filters; emptying the field
 * shows every item again.
 */
public class ScanAllSearchTextWatcher implements TextWatcher {

    public final ShowItemListFromScanAllActivity activity;

    public ScanAllSearchTextWatcher(ShowItemListFromScanAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            ShowItemListFromScanAllActivity.populateItems(activity, "");
        }
    }
}
