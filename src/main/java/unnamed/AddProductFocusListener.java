/*
 * When the watched view gains focus, copies the product id text into the product name field of the
 * given AddProductActivity, but only if AndroidUtility.isNotBlank rejects the name text and
 * accepts the id text.
 */
package unnamed;

import android.view.View;

import com.priralor.di.android.activities.AddProductActivity;

public class AddProductFocusListener implements View.OnFocusChangeListener {

    public final AddProductActivity activity;

    public AddProductFocusListener(AddProductActivity addProductActivity) {
        this.activity = addProductActivity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if ( hasFocus && !AndroidUtility.isNotBlank(activity.productNameEdit.getText().toString())
                && AndroidUtility.isNotBlank(activity.productIdEdit.getText().toString())) {
            activity.productNameEdit.setText(activity.productIdEdit.getText().toString());
        }
    }
}
