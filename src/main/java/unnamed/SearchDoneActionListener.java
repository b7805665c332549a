/*
 * Submits the pick-up stop search when the keyboard's search action is pressed, by calling
 * PickUpProcessStopActivity.onSearchSubmit with the stored activity.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.priralor.di.android.activities.PickUpProcessStopActivity;

/**
 * Listener for pressing the search action button in
 * an EditText.
 */
public class SearchDoneActionListener implements TextView.OnEditorActionListener {

    public final PickUpProcessStopActivity activity;

    public SearchDoneActionListener(PickUpProcessStopActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the search action; any other action returns false and keeps the
        // keyboard's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            PickUpProcessStopActivity.onSearchSubmit(activity);
            return true;
        }
        return false;
    }
}
