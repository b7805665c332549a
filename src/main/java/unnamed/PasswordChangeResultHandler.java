package unnamed;

import android.content.Context;

import com.priralor.di.android.R;
import com.priralor.di.android.activities.PasswordChangeActivity;

public class PasswordChangeResultHandler extends BaseDialogHandler implements PickUpMapView {

    public Context context;
    public BaseCallback host;

    public PasswordChangeResultHandler(Context context, BaseCallback host) {
        super(context, host);
        this.context = context;
        this.host = host;
    }

    /**
     * host must be a PasswordChangeActivity, or the cast throws. The response is formatted only
     * when company is also non-null. Otherwise it is shown as received.
     */
    public void showPasswordChangeResult(String company, String response, String rspCode) {

        PasswordChangeActivity activity = (PasswordChangeActivity) host;

        if (company != null && response != null) {
            response = activity.orUnexpectedError(response);
        }

        //Change display depending on response code
        if (rspCode != null && rspCode.equalsIgnoreCase("90")) {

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

            // With code "99", the server's own text is preferred, and the generic message is used
            // only when no response came back.
            if (response != null) {

                //Display the returned error message
                DialogUtils.showMessageDialog(
                        activity,
                        activity.getSupportFragmentManager(),
                        activity.getString(R.string.reset_pass_error),
                        response,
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
