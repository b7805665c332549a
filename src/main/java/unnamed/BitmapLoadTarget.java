package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.priralor.di.android.activities.MarkableImageTakePictureActivity;

public class BitmapLoadTarget
        extends CustomTarget<Bitmap>
{

    public final MarkableImageTakePictureActivity activity;

    public BitmapLoadTarget(MarkableImageTakePictureActivity paramMarkableImageTakePictureActivity)
    {
        super();
        activity = paramMarkableImageTakePictureActivity;
    }

    /**
     * The progress dialog is hidden on failure as well as on success, so it never outlives the
     * load.
     */
    @Override
    public void onLoadFailed(@Nullable Drawable paramDrawable)
    {
        activity.dismissLoadingDialog();

    }

    @Override
    public void onResourceReady(@NonNull Bitmap paramObject, @Nullable Transition<? super Bitmap> paramFrom)
    {
        // 0 below is View.VISIBLE.
        activity.colorChooser.setOnColorChangedListener(activity);
        activity.editableImageView.setVisibility(0);
        activity.editCapturedLayout.setVisibility(0);
        activity.editableImageView.setBackgroundBitmap(paramObject);
        activity.dismissLoadingDialog();
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder)
    {
    }
}
