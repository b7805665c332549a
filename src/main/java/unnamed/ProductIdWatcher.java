package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.priralor.di.android.activities.AddProductActivity;

/**
 * Clears the product identifier's "required" error as soon as one is typed.
 */
public class ProductIdWatcher implements TextWatcher {

    public final AddProductActivity activity;

    public ProductIdWatcher(AddProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            activity.productIdLayout.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
