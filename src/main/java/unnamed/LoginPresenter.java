/*
 * Drives the login screen. checkLogin runs a login check request and login runs the actual login
 * request, and both post through the app's task dispatcher only after a session check against a
 * server URL passes. The presenter keeps the username and password between the two calls, so login
 * depends on checkLogin having stored the password first. The account expiry and password expiry
 * handlers open the next screen or a dialog. The view must be a LoginActivity, because every UI
 * step casts it to one.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.LoginActivity;
import com.priralor.mdm.iosagent.xml.LoginCheckResponse;
import com.priralor.mdm.iosagent.xml.LoginResponse;

import java.util.Date;
import java.util.Objects;

import org.slf4j.LoggerFactory;

public class LoginPresenter extends BaseDialogHandler implements PickUpMapView {
   public Context baseContext;
   public ExtendedCallback mLoginView;
   public String password;
   public String username;

   public LoginPresenter(@NonNull Context context, @NonNull ExtendedCallback loginView, @NonNull DICoreDBHelper helper) {
      super(context, loginView);
      LoggerFactory.getLogger(LoginPresenter.class);
      this.baseContext = context;
      this.mLoginView = loginView;
   }

   /**
    * Stores both credentials for a later login call. The check request is posted with message code
    * 0 only if checkSession accepts the registration service URL; otherwise
    * handleRequestFailure(true) runs and nothing is sent.
    */
   public void checkLogin(String companyCode, String deviceId, String username, String password) {
      this.username = username;
      this.password = password;
      BaseActionHandler<LoginCheckResponse> request = new LoginCheckRequest(this.baseContext, this, companyCode, deviceId, username);
      if (request.checkSession(AppContext.getInstance(baseContext).getServerConfig().registrationServiceUrl)) {
         ((LoginActivity)this.mLoginView).showProgress();
         AppContext.getInstance(baseContext).taskDispatcher.postMessage(0, request);
      } else {
         this.handleRequestFailure(true);
      }
   }

   @Override
   public void clearStops() {
   }

   public void handleAccountExpiry(Integer touId, Date touAcceptedDate) {
      LoginActivity activity = (LoginActivity)this.mLoginView;
      Objects.requireNonNull(activity);
      // Only terms of use not yet accepted open them. Every other combination, including both
      // null, opens assignments.
      if (touId != null && touAcceptedDate == null) {
         activity.openTermsOfUse(touId, "LoginActivity", false);
      } else {
         activity.openAssignmentsActivity(null);
      }

   }

   public void login(String companyCode, String username, String inviteId, boolean rememberMe) {
      // An empty username keeps the one stored by checkLogin. The password is always the stored
      // one, so it is null if checkLogin never ran.
      if (AndroidUtility.isNotEmpty(username)) {
         this.username = username;
      }

      BaseActionHandler<LoginResponse> request = new LoginTask(this.baseContext, this, companyCode, this.username, this.password, inviteId, rememberMe);
      if (request.checkSession(AppContext.getInstance(baseContext).getServerConfig().getServiceUrl())) {
         ((LoginActivity)this.mLoginView).showProgress();
         // This request is posted with message code 2, not 0, and is checked against the service
         // URL rather than the registration one.
         AppContext.getInstance(baseContext).taskDispatcher.postMessage(2, request);
      } else {
         this.handleRequestFailure(true);
      }

   }

   public void showLoginForm() {
      ((LoginActivity)this.mLoginView).hideProgress();
   }

   @Override
   public void showMessage(String message) {
   }

   public void showPasswordExpiryDialog(Integer daysLeft, String userName, String companyCode, String sessionToken, Integer touId, Date touAcceptedDate) {
      LoginActivity activity = (LoginActivity)this.mLoginView;
      Objects.requireNonNull(activity);
      LoginDialogClickListener listener = new LoginDialogClickListener(activity, userName, companyCode, sessionToken, touId, touAcceptedDate);
      String message;
      // daysLeft is unboxed here, so it must not be null. A value of 3 shows the count message
      // with 3 filled in, while 0 or any negative value shows the expires-today message.
      if (daysLeft > 0) {
         message = String.format(activity.getString(R.string.dialog_password_expiry_message), daysLeft);
      } else {
         message = activity.getString(R.string.dialog_password_expiry_today_message);
      }

      // One listener handles both the reset-now and the not-now buttons.
      DialogUtils.showTwoButtonDialog(activity, activity.getSupportFragmentManager(), activity.getString(R.string.dialog_password_expiry_title), message, activity.getString(R.string.dialog_account_locked_resetnow_btn), activity.getString(R.string.dialog_account_locked_notnow_btn), false, listener, listener);
   }
}
