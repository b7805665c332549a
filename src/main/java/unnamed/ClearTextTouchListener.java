/*
 * Clears the fragment's search field and hides the keyboard when a touch ends over its right-hand
 * compound drawable; any other touch falls through to normal handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public class ClearTextTouchListener implements View.OnTouchListener {
	public final LoadOverviewListFragment overviewListFragment;

	/**
	 * @param overviewListFragment
	 */
	public ClearTextTouchListener(final LoadOverviewListFragment overviewListFragment) {
		this.overviewListFragment = overviewListFragment;
	}
	
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// Index 2 of getCompoundDrawables() is the right drawable, in the order left, top, right,
		// bottom.
		final int DRAWABLE_RIGHT = 2;

		if (this.overviewListFragment.searchEdit.getCompoundDrawables()[DRAWABLE_RIGHT] != null) {

			// x is in the view's own coordinates: with width 400 and a 48-wide icon, a release at
			// x ≥ 352 clears the field.
			if (event.getAction() == MotionEvent.ACTION_UP
					&& (event.getX() >= (this.overviewListFragment.searchEdit.getWidth() - this.overviewListFragment.searchEdit
							.getCompoundDrawables()[DRAWABLE_RIGHT]
							.getBounds().width()))) {
				// clicked on clear icon
				this.overviewListFragment.searchEdit.setText("");
				this.overviewListFragment.hideKeyboard();
				return true;
			}
		}
		// Returning false lets the EditText handle the touch itself, for example to place the
		// cursor.
		return false;
	}
}
