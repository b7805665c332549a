package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search action on the load overview: the stops are filtered by the text and the
 * keyboard goes.
 */
public class SearchActionListener implements TextView.OnEditorActionListener {

    public final LoadOverviewListFragment fragment;

    public SearchActionListener(LoadOverviewListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        fragment.searchEdit.clearFocus();
        fragment.loadStops(fragment.searchEdit.getText().toString(), fragment.showCompleted);
        fragment.hideKeyboard();
        return true;
    }
}
