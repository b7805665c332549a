package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.priralor.di.android.activities.ShowItemListFromScanAllActivity;

/**
 * The scanned-item list's search field: a release on its clear icon (the right drawable) empties
 * the field, which shows every item again.
 */
public class SearchTouchListener implements View.OnTouchListener {

    public final ShowItemListFromScanAllActivity activity;

    public SearchTouchListener(ShowItemListFromScanAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int DRAWABLE_RIGHT = 2;
        if (activity.searchEditText.getCompoundDrawables()[DRAWABLE_RIGHT] != null
                && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= (activity.searchEditText.getWidth()
                - activity.searchEditText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
            activity.searchEditText.setText("");
            ShowItemListFromScanAllActivity.hideSearchKeyboard(activity);
            return true;
        }
        return false;
    }
}
