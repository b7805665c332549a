package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.priralor.di.android.R;
import com.priralor.di.android.activities.StopDeliveryActivity;

/**
 * The delivery screen's add action for a stop of consolidation level "01": asks whether an
 * ordered item (line type "01") or a returned item ("03") is added.
 */
public class AddItemDialog extends DialogFragment {

    public interface AddItemDialogListener {
        void onConfirm(String type);

        void openAddProductActivity(String stopId, String loadId, String fromScreen);
    }

    public StopDeliveryActivity activity;
    public AddItemDialogListener listener;

    public AddItemDialog() {
    }

    public AddItemDialog(StopDeliveryActivity activity, AddItemDialogListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (activity == null) {
            // Recreated by the fragment manager: the host delivery screen is both.
            activity = (StopDeliveryActivity) requireActivity();
            listener = activity;
        }
        String[] choices = {activity.getLocalizedString(R.string.items), activity.getLocalizedString(R.string.returns)};
        return new AlertDialog.Builder(activity)
                .setTitle(activity.getLocalizedString(R.string.add))
                .setItems(choices, (dialog, which) -> {
                    if (which == 0) {
                        listener.openAddProductActivity(activity.stopId, activity.currentLoad.getLoadId(), "01");
                    } else {
                        listener.onConfirm("return");
                    }
                })
                .create();
    }
}
