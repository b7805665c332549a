package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.priralor.di.android.activities.PickUpProcessStopActivity;

public class PickUpStopClearTextTouchListener implements View.OnTouchListener {
    public final PickUpProcessStopActivity activity;

    public PickUpStopClearTextTouchListener(PickUpProcessStopActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getCompoundDrawables() returns left, top, right, bottom, so index 2 is the right icon.
        final int DRAWABLE_RIGHT = 2; // Right Drawable

        if (activity.searchEditText.getCompoundDrawables()[DRAWABLE_RIGHT] != null) {
            // A finger lift whose X lies within the icon's width of the field's right edge
            // clears the text, resubmits the search and consumes the event.
            if (event.getAction() == MotionEvent.ACTION_UP &&
                    event.getX() >= (activity.searchEditText.getWidth() -
                            activity.searchEditText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                activity.searchEditText.setText("");
                PickUpProcessStopActivity.onSearchSubmit(activity);
                return true;
            }
        }
        // All other touches fall through so the field handles them as usual.
        return false;
    }

}
