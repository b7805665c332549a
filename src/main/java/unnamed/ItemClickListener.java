/*
 * Places a call for the adapter's stop on click, but only when the adapter holds exactly one stop
 * label; no labels or several do nothing.
 */
package unnamed;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
	public final StopListAdapter stopListModel;

	/**
	 * @param stopListModel
	 */
	public ItemClickListener(final StopListAdapter stopListModel) {
		this.stopListModel = stopListModel;
	}

	@Override
	public void onClick(final View view) {
		if (this.stopListModel.stopLabels != null
				&& this.stopListModel.stopLabels.length == 1) {
			final String stopId = this.stopListModel.stopLabels[0];
			this.stopListModel.activity.callCustomer(stopId);
		}
	}
}
