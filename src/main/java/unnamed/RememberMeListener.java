package unnamed;

import android.widget.CompoundButton;

import com.priralor.di.android.activities.LoginActivity;

/**
 * The login screen's "Remember me" box: its state is kept in the RememberMe preference, which the
 * next sign-in reads to keep or clear the stored user name.
 */
public class RememberMeListener implements CompoundButton.OnCheckedChangeListener {
    public final LoginActivity activity;

    public RememberMeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AndroidUtility.setBooleanPref(activity, "RememberMe", isChecked);
    }
}
