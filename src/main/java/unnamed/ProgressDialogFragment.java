/*
 * Dialog fragment that shows an untitled dialog holding an animated progress image on a
 * transparent background. onCreateDialog inflates the layout, starts the frame animation on the
 * image's drawable, then sets the view as the dialog's content.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.priralor.di.android.R;

public class ProgressDialogFragment extends DialogFragment {

    public ImageView progressImage;
    public static ProgressDialogFragment instance;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog progressDialog = new Dialog(getActivity());
        // The no-title feature has to be requested before setContentView, or Android throws.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View progressView = ((LayoutInflater) getActivity().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.inflater_progress_view, null);
        progressImage = (ImageView) progressView.findViewById(R.id.progress_img_view);
        progressImage.setImageDrawable(getResources().getDrawable(R.drawable.progress_bar_animator));
        ((AnimationDrawable) progressImage.getDrawable()).start();
        progressDialog.setContentView(progressView);
        // A transparent window background leaves only the inflated view visible, without the
        // default dialog frame.
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return progressDialog;
    }

}
