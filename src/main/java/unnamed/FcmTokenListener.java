/*
 * Receives the Firebase instance-ID result after login, logs the token and stores it under
 * "registration_key" in the default shared preferences. It uses commit, which writes
 * synchronously.
 */
package unnamed;

import android.preference.PreferenceManager;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.InstanceIdResult;
import com.priralor.di.android.activities.LoginActivity;

public class FcmTokenListener implements OnSuccessListener {
    public final LoginActivity activity;

    @Override
    public void onSuccess(Object object) {
        InstanceIdResult instanceIdResult = (InstanceIdResult)object;
        String token = instanceIdResult.getToken();
        LoginActivity.logger.logger.info(StringHelpers.concat("FCM NewToken:", token));
        PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).edit().putString("registration_key", token).commit();
    }


    public FcmTokenListener(LoginActivity activity)
    {
        this.activity = activity;

    }
}
