/*
 * Drives the password reset flow for PasswordResetActivity. requestPasswordReset stores the URL
 * and email flag, then either queues a PasswordResetTask on the app's task dispatcher with a
 * progress indicator or takes the session failure path. handleResetResponse re-enables the reset
 * button and turns the returned status and error fields into one dialog. Both methods cast the
 * activity callback to PasswordResetActivity, so it must be an instance of that class.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.priralor.di.android.R;
import com.priralor.di.android.activities.PasswordResetActivity;
import com.priralor.mdm.iosagent.xml.PasswordResetResponse;

public class PasswordResetPresenter extends BaseDialogHandler implements PickUpMapView {

    public AppLogger logger = new AppLogger(PasswordResetPresenter.class);
    public Context context;
    public BaseCallback activity;
    public String registrationUrl;
    public boolean resetByEmail;

    public PasswordResetPresenter(@NonNull Context androidContext, @NonNull BaseCallback activity) {
        super(androidContext, activity);
        this.context = androidContext;
        this.activity = activity;
    }

    /**
     * Stores the URL and by-email flag before sending so they are available when the response
     * arrives. With a valid session a loading indicator is shown and the request is queued.
     * Otherwise the button is enabled again and the session failure path runs.
     */
    public void requestPasswordReset(String companyCode, String username, String registrationUrl, boolean resetByEmail) {
        this.registrationUrl = registrationUrl;
        this.resetByEmail = resetByEmail;
        BaseActionHandler<PasswordResetResponse> resetAction = new PasswordResetTask(context, this, companyCode, username);
                // The session is checked against the registration service URL from the server
                // config, not the registrationUrl argument.
                if (resetAction.checkSession(AppContext.getInstance(context).getServerConfig().registrationServiceUrl)) {
            showProgress();
            AppContext.getInstance(context).taskDispatcher.postMessage(0, resetAction);
        } else {
            ((PasswordResetActivity) activity).setResetEnabled(true);
            handleRequestFailure(true);
        }
    }

    /**
     * Status is compared case-insensitively. "90" shows the password reset dialog, whose button is
     * handled by PasswordResetClickListener. "99" shows errorMessage when present, or a generic
     * unexpected-error dialog otherwise. Any other status, including null, shows the generic
     * error. The reset button is enabled both before and after the dialog.
     */
    public void handleResetResponse(String errorCode, String errorMessage, String passResetStatus) {

        ((PasswordResetActivity) activity).setResetEnabled(true);
        ((PasswordResetActivity) activity).logger.logger.info("Password reset success and passResetStatus: "+passResetStatus );
        // errorMessage goes through orUnexpectedError only when errorCode is also non-null.
        if (errorMessage != null && errorCode != null) {
            errorMessage = ((PasswordResetActivity) activity).orUnexpectedError(errorMessage);
        }
        // The null check sends a missing status to the final else. For example, status null, code
        // "E1" and message "x" still run orUnexpectedError, but only the generic error dialog
        // appears and the message is not displayed.
        if (passResetStatus != null && passResetStatus.equalsIgnoreCase("90")){

            PasswordResetClickListener passwordResetClickListener = new PasswordResetClickListener(((PasswordResetActivity) activity));
            DialogUtils.showMessageDialog(((PasswordResetActivity) activity),
                ((PasswordResetActivity) activity).getSupportFragmentManager(),
                ((PasswordResetActivity) activity).getString(R.string.dialog_password_reset_title),
                ((PasswordResetActivity) activity).getString(R.string.dialog_password_reset_message),
                false, passwordResetClickListener,null);

        } else if(passResetStatus != null && passResetStatus.equalsIgnoreCase("99")) {
            // When errorCode was null, the step above was skipped, so errorMessage is shown
            // exactly as received.
            if (errorMessage != null) {

                DialogUtils.showMessageDialog(((PasswordResetActivity) activity),
                    ((PasswordResetActivity) activity).getSupportFragmentManager(),
                    ((PasswordResetActivity) activity).getString(R.string.reset_pass_error),
                    errorMessage,
                    false,null,null);
            } else {
                DialogUtils.showErrorDialog(((PasswordResetActivity) activity),
                    ((PasswordResetActivity) activity).getSupportFragmentManager(),
                    ((PasswordResetActivity) activity).getString(R.string.reset_pass_error),
                    ((PasswordResetActivity) activity).getString(R.string.dialog_unexpected_error),
                    false);
            }
        }else{
            DialogUtils.showErrorDialog(((PasswordResetActivity) activity),
                ((PasswordResetActivity) activity).getSupportFragmentManager(),
                ((PasswordResetActivity) activity).getString(R.string.reset_pass_error),
                ((PasswordResetActivity) activity).getString(R.string.dialog_unexpected_error),
                false);
        }
        ((PasswordResetActivity) activity).setResetEnabled(true);
    }
}
