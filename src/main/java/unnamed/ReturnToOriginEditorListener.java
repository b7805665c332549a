/*
 * Runs the return-to-origin list's search when the keyboard's search action fires and reports that
 * action as handled. Any other action returns false, leaving the TextView to its default handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.priralor.di.android.activities.ReturnToOriginListActivity;

import java.util.Objects;

public final class ReturnToOriginEditorListener implements TextView.OnEditorActionListener {
    public final ReturnToOriginListActivity activity;

    public ReturnToOriginEditorListener(ReturnToOriginListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        Objects.requireNonNull(activity);
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.applySearch();
            handled = true;
        }
        return handled;
    }
}
