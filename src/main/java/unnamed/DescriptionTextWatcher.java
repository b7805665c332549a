package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.priralor.di.android.activities.MarkableImageCaptureActivity;

/**
 * Clears the "description needed" error of the photo screen as soon as a description is typed.
 */
public class DescriptionTextWatcher implements TextWatcher {

    public final MarkableImageCaptureActivity activity;

    public DescriptionTextWatcher(MarkableImageCaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            activity.descriptionInputLayout.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
