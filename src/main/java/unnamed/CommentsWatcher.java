package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.priralor.di.android.activities.AddProductActivity;

/**
 * The return comment's counter on the add-product screen: how many of 135 characters remain, as
 * the other comment fields count them.
 */
public class CommentsWatcher implements TextWatcher {

    public final AddProductActivity activity;

    public CommentsWatcher(AddProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int remaining = 135 - s.length();
        if (remaining >= 0 && activity.commentCountText != null) {
            activity.commentCountText.setText(String.valueOf(remaining));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
