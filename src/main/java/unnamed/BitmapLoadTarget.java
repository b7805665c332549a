/*
 * Receives the result of a Glide bitmap load for the markable-image activity. On success it
 * attaches the colour chooser to the activity, shows the editable image and edit layout, and sets
 * the bitmap as the image's background. On failure it only closes the loading dialog, which both
 * paths dismiss.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.priralor.di.android.activities.MarkableImageTakePictureActivity;

public class BitmapLoadTarget
        extends CustomTarget<Bitmap>
{

    public final MarkableImageTakePictureActivity activity;

    public BitmapLoadTarget(MarkableImageTakePictureActivity activity)
    {
        // Uses the no-argument CustomTarget constructor, which asks Glide for the image at its
        // original size.
        super();
        this.activity = activity;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable)
    {
        activity.dismissLoadingDialog();

    }

    @Override
    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition)
    {
        activity.colorChooser.setOnColorChangedListener(activity);
        activity.editableImageView.setVisibility(View.VISIBLE);
        activity.editCapturedLayout.setVisibility(View.VISIBLE);
        activity.editableImageView.setBackgroundBitmap(bitmap);
        activity.dismissLoadingDialog();
    }

    /**
     * Nothing is done when Glide clears the target, so the bitmap already set on the image view
     * stays in place.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder)
    {
    }
}
