package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.priralor.di.android.activities.AddProductActivity;

/**
 * Clears the quantity's "required" or "zero" error as soon as a quantity is typed.
 */
public class QuantityWatcher implements TextWatcher {

    public final AddProductActivity activity;

    public QuantityWatcher(AddProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            activity.quantityLayout.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
