/*
 * Updates the summary screen's commentCountText with how many characters remain of a 135-character
 * allowance on every text change; the before and after callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.priralor.di.android.activities.PickupOrDeliverySummary;

public class CharCounterWatcher implements TextWatcher {

    public final PickupOrDeliverySummary summary;

    public CharCounterWatcher(PickupOrDeliverySummary pickupOrDeliverySummary) {
        this.summary = pickupOrDeliverySummary;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For 130 characters the label shows 5; once the text passes 135 the count is negative and
        // the label keeps its last value.
        int newchCount = 135 - s.length();
        if (newchCount >= 0) {
            summary.commentCountText.setText(
                    (new StringBuilder()).append(newchCount).toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
