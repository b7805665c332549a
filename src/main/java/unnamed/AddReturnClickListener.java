/*
 * Handles a click on the add screen: when the activity's inputs pass validation, the stop detail
 * is saved and the keyboard is hidden; otherwise the click does nothing.
 */
package unnamed;

import android.view.View;

import com.priralor.di.android.activities.AddProductActivity;

public class AddReturnClickListener implements View.OnClickListener {

    public final AddProductActivity activity;

    public AddReturnClickListener(AddProductActivity ac) {
        activity = ac;
    }

    @Override
    public void onClick(View view) {

        if (AddProductActivity.validateInputs(activity)) {
            AddProductActivity.saveStopDetail(activity);
            activity.hideKeyboard(activity);

        }
    }
}
