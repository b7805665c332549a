package unnamed;

import android.view.View;

import com.priralor.di.android.activities.StopDetailActivity;

/**
 * The stop detail's add-comment button: opens the comment dialog, whose text comes back to
 * StopDetailActivity.onCommentAdded (event 7069).
 */
public class AddCommentListener implements View.OnClickListener {

    public final StopDetailActivity activity;

    public AddCommentListener(StopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AddCommentDialog(activity).show(activity.getSupportFragmentManager(), AddCommentDialog.class.getCanonicalName());
    }
}
