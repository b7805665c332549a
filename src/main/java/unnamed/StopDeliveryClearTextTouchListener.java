/*
 * Touch listener that turns the right compound drawable of the activity's item search field into a
 * clear button. A release over the icon empties the field and reruns the search.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.priralor.di.android.activities.StopDeliveryActivity;

public class StopDeliveryClearTextTouchListener implements View.OnTouchListener {

    public final StopDeliveryActivity activity;

    public StopDeliveryClearTextTouchListener(StopDeliveryActivity stopDeliveryActivity) {
        this.activity = stopDeliveryActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right drawable, in left, top, right, bottom
        // order.
        final int DRAWABLE_RIGHT = 2;

        if (activity.itemSearchInput.getCompoundDrawables()[DRAWABLE_RIGHT] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                float editTextXPos = event.getX();
                int editTextRightEdge = activity.itemSearchInput.getWidth();

                editTextRightEdge -= activity.itemSearchInput.getCompoundDrawables()[DRAWABLE_RIGHT]
                        .getBounds()
                        .width();

                // The hit area starts where the icon begins; a 600 px wide field with a 48 px icon
                // clears on release at x 552 or more.
                if (editTextXPos >= editTextRightEdge) {
                    activity.itemSearchInput.setText("");
                    activity.performSearch();
                    return true;
                }
            }
        }
        // Returning false leaves every other touch to the field's normal handling.
        return false;
    }
}
