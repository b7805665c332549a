/*
 * Runs a stop search when the keyboard's search action fires. It clears focus from the search box
 * and starts a PrepareStopsTask with the typed text and the fragment's showCompleted setting. It
 * then hides the soft keyboard.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final StopConsolidationListFragment fragment;

    public SearchEditorActionListener(StopConsolidationListFragment f) {
        this.fragment = f;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Other actions return false, so the editor applies its default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.searchEdit.clearFocus();
            fragment.new PrepareStopsTask(fragment.searchEdit.getText().toString(), fragment.showCompleted).execute();
            InputMethodManager inputManager = (InputMethodManager) fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token comes from the search box, which still belongs to the window after
            // losing focus.
            inputManager.hideSoftInputFromWindow(fragment.searchEdit.getWindowToken(), 0);
            handled = true;
        }
        return handled;
    }
}
