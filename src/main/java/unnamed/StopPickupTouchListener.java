package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.priralor.di.android.activities.StopPickupActivity;

public final class StopPickupTouchListener implements View.OnTouchListener
{
	public final StopPickupActivity activity;

	public StopPickupTouchListener(StopPickupActivity stopPickupActivity)
	{
		activity = stopPickupActivity;
	}

	/**
	 * Index 2 of getCompoundDrawables is the right drawable. The raw
	 * screen X is compared with the right edge minus the drawable width.
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent)
	{
		// A touch released on the right-hand drawable clears the search text
		if(activity.searchEditText.getCompoundDrawables()[2] != null)
			if(motionEvent.getAction() == MotionEvent.ACTION_UP)
				if(motionEvent.getX() >= activity.searchEditText.getWidth() - activity.searchEditText.getCompoundDrawables()[2].getBounds().width())
				{
					activity.searchEditText.setText("");
					activity.applySearch();
					// Returning true consumes the release, so no further touch handling follows.
					return true;
				}
		return false;
	}
}
