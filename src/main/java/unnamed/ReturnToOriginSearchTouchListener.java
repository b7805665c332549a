package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.priralor.di.android.activities.ReturnToOriginListActivity;

/**
 * The return list's search field: a release on its clear icon (the right drawable) empties the
 * field and shows every item again.
 */
public class ReturnToOriginSearchTouchListener implements View.OnTouchListener {

    public final ReturnToOriginListActivity activity;

    public ReturnToOriginSearchTouchListener(ReturnToOriginListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int DRAWABLE_RIGHT = 2;
        if (activity.searchField.getCompoundDrawables()[DRAWABLE_RIGHT] != null
                && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= (activity.searchField.getWidth()
                - activity.searchField.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
            activity.searchField.setText("");
            activity.applySearch();
            return true;
        }
        return false;
    }
}
