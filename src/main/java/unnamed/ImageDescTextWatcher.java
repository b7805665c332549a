package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.priralor.di.android.activities.MarkableImageTakePictureActivity;

/**
 * Clears the photo's "description needed" error as soon as a description is typed.
 */
public class ImageDescTextWatcher implements TextWatcher {

    public final MarkableImageTakePictureActivity activity;

    public ImageDescTextWatcher(MarkableImageTakePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            activity.imageDescEdit.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
