/*
 * Touch handler that clears the fragment's search field when a touch is released over the field's
 * right-hand compound drawable, consuming that event. Every other touch returns false, so the view
 * handles it normally.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public class StopConsolidationClearTextTouchListener implements View.OnTouchListener{
    public final StopConsolidationListFragment listener;

    public StopConsolidationClearTextTouchListener(StopConsolidationListFragment listener) {
        this.listener = listener;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right drawable.
        final int DRAWABLE_RIGHT = 2;
        if (listener.searchEdit.getCompoundDrawables()[DRAWABLE_RIGHT] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only x is tested, measured from the field's left edge: with a width of 400 and a
                // drawable width of 48, any release at x of 352 or more clears the text.
                if (event.getX() >= (listener.searchEdit.getWidth() - listener.searchEdit
                    .getCompoundDrawables()[DRAWABLE_RIGHT].
                        getBounds().
                        width())) {
                    listener.searchEdit.setText("");
                    return true;
                }
            }
        }
        return false;

    }
}
