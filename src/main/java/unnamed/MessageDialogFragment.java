/*
 * Dialog fragment whose AlertDialog is configured through a public builder before showing.
 * withContext supplies the builder. onCreateDialog creates one from the fragment's context if none
 * was set, then builds a dialog that outside touches cannot dismiss.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class MessageDialogFragment extends DialogFragment {

    public AlertDialog.Builder builder;
    public static AppLogger logger = new AppLogger(MessageDialogFragment.class);

    public static final String TAG = MessageDialogFragment.class.getSimpleName();

    public MessageDialogFragment withContext(Context context) {
        builder = new AlertDialog.Builder(context);
        return this;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (builder == null) {
            builder = new AlertDialog.Builder(getContext());
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside((false));
        return dialog;
    }

    @Override
    public void setCancelable(boolean flag) {
        // Applies to the builder rather than the fragment, so it needs withContext first and takes
        // effect only if called before onCreateDialog builds the dialog.
        builder.setCancelable(flag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {

        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // Committing while allowing state loss lets the dialog be added even after the host
            // has saved its state; any exception is logged instead of thrown.
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException ise) {
            String errorMessage =StringHelpers.newBuilderOf("IllegelStateException error occured while inflating XML").append(ise.toString()).toString();
            logger.log.error(errorMessage);
        } catch (Exception ex) {
            String errorMessage =StringHelpers.appendException(ex, StringHelpers.newBuilderOf("Exception error occured while inflating XML"));
            logger.log.error(errorMessage);
        }
    }
}
