/*
 * Shows the outcome of a password change as a dialog on the PasswordChangeActivity passed in as
 * host. A response code of "90" gets the password-changed dialog, and "99" gets an error dialog
 * with the returned message or a generic one. Any other or null code gets the generic error. Code
 * comparisons ignore case.
 */
package unnamed;

import android.content.Context;

import com.priralor.di.android.R;
import com.priralor.di.android.activities.PasswordChangeActivity;

public class PasswordChangeResultHandler extends BaseDialogHandler implements PickUpMapView {

    /**
     * Kept here as well as being passed to BaseDialogHandler, so showPasswordChangeResult can cast
     * host to the activity.
     */
    public Context context;
    public BaseCallback host;

    public PasswordChangeResultHandler(Context context, BaseCallback host) {
        super(context, host);
        this.context = context;
        this.host = host;
    }

    /**
     * host must be a PasswordChangeActivity, or the cast throws. The error message is formatted
     * only when errorCode is also non-null. Otherwise it is shown as received.
     */
    public void showPasswordChangeResult(String errorCode, String errorMessage, String rspCode) {

        PasswordChangeActivity activity = (PasswordChangeActivity) host;

        if (errorCode != null && errorMessage != null) {
            errorMessage = activity.orUnexpectedError(errorMessage);
        }

        //Change display depending on response code
        if (rspCode != null && rspCode.equalsIgnoreCase("90")) {

            // The listener is bound to the activity and passed to showDialog together with the
            // password-changed title and message.
            PasswordChangeDialogListener listener = new PasswordChangeDialogListener(activity);
            DialogUtils.showDialog(
                    activity,
                    activity.getSupportFragmentManager(),
                    activity.getString(R.string.dialog_pass_changed_title),
                    activity.getString(R.string.dialog_pass_changed_message),
                    false,
                    listener,
                    null
            );

        } else if (rspCode != null && rspCode.equalsIgnoreCase("99")) {

            // Falls back to the generic unexpected-error text when no message came back; every
            // error branch uses the reset-password error string as its title.
            if (errorMessage != null) {

                //Display the returned error message
                DialogUtils.showMessageDialog(
                        activity,
                        activity.getSupportFragmentManager(),
                        activity.getString(R.string.reset_pass_error),
                        errorMessage,
                        false
                );

            } else {

                //Display generic error message
                DialogUtils.showMessageDialog(
                        activity,
                        activity.getSupportFragmentManager(),
                        activity.getString(R.string.reset_pass_error),
                        activity.getString(R.string.dialog_unexpected_error),
                        false
                );
            }

        } else {

            //Unknown response code - display generic error
            DialogUtils.showMessageDialog(
                    activity,
                    activity.getSupportFragmentManager(),
                    activity.getString(R.string.reset_pass_error),
                    activity.getString(R.string.dialog_unexpected_error),
                    false
            );
        }
    }
}
