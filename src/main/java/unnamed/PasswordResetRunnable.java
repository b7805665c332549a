/*
 * Runs on behalf of the password reset screen: with neither a username nor a reset code it reports
 * error code 99, otherwise it shows a message built from both values.
 */
package unnamed;

import com.priralor.di.android.activities.PasswordResetActivity;

public class PasswordResetRunnable implements Runnable {
    public final String username;
    public final String resetCode;
    public final PasswordResetActivity activity;
    public PasswordResetRunnable(PasswordResetActivity activity, String username, String resetCode) {
        this.activity = activity;
        this.username = username;
        this.resetCode = resetCode;
    }

    @Override
    public void run() {
        if(username == null && resetCode == null) {
            activity.onErrorCode(99);
        }else{
            DialogUtils.showMessageDialog(activity, activity.getSupportFragmentManager(), "",
                    activity.getLoginErrorMessage(resetCode, username), false, null, null);
        }
    }
}
