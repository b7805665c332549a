/*
 * Focus listener for the add-product screen: gaining focus shows the soft keyboard for the
 * activity's quantity field, and losing focus asks the activity to hide it. Keyboard errors are
 * logged, not thrown.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.priralor.di.android.activities.AddProductActivity;

public class ActivityFocusListener implements View.OnFocusChangeListener 
{
    public final AddProductActivity activity ;


    public ActivityFocusListener(AddProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            EditText editText = activity.quantityEdit;
            try {
                // The keyboard is toggled only when some view of the activity has focus and a
                // window token. It always targets quantityEdit's window, not the view v that
                // gained focus.
                if (activity != null && activity.getCurrentFocus() != null
                        && activity.getCurrentFocus().getWindowToken() != null) {
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
                } else {
                    BaseActivity.log.logger.info("no Focus to open keyboard");
                }
            } catch (Exception e) {
                BaseActivity.log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("ShowSoftKeyBoard : ")));
            }
        }
        else {
            activity.hideKeyboard(activity);
        }

    }
}
