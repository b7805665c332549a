/*
 * Checks an app invite with the server. persist shows progress and sends a JSON request built from
 * the device type, app name and bundle id together with the token, and the reply comes back to
 * onStatus. onStatus parses the reply, and handleResponse either shows the invalid-invite dialog
 * or passes the response to onSuccess. With forceLogout set, onSuccess compares the invite with
 * the stored session before offering onboarding; otherwise it stores the portal URL and applies
 * the response. Dialogs go to the LoginActivity behind activity.taskHandler, which the casts
 * require to be a LoginActivity.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.priralor.android.businessmodule.viewmodule.gsonmodels.CheckAppInviteRequest;
import com.priralor.android.businessmodule.viewmodule.gsonmodels.CheckAppInviteResponse;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.LoginActivity;

public class CheckAppInviteTask extends BaseActionHandler<CheckAppInviteResponse> {
    public static AppLogger LOG = new AppLogger(CheckAppInviteTask.class);
    public String token;
    public Context taskContext;
    public ManagedRegistrationTask activity;
    public String appName;
    public String appBundleId;
    public String deviceType;
    /**
     * When true, success is checked against the signed-in session instead of applying the invite
     * directly, and every invalid-invite dialog is shown with this flag.
     */
    public boolean forceLogout;

    public CheckAppInviteTask(@NonNull Context context, ManagedRegistrationTask activity, String token,
            String appName, String appBundleId, String deviceType, boolean forceLogout) {
        super(context, activity);
        this.taskContext = context;
        this.activity = activity;
        this.token = token;
        this.deviceType = deviceType;
        this.appBundleId = appBundleId;
        this.appName = appName;
        this.forceLogout = forceLogout;
    }

    /**
     * Only hides the progress indicator. The failure paths in onStatus call it for that reason
     * before they show a dialog.
     */
    @Override
    public void onSessionExpired() {
        activity.hideProgress();
    }

    @Override
    public void onStatus(String result) {
        try {
            // A blank reply counts as an invalid invite. Any exception from parsing or from
            // handleResponse lands in the catch and gets the same dialog.
            if (AndroidUtility.isNotBlank(result)) {
                handleResponse(GsonHelper.fromJson(result, CheckAppInviteResponse.class));
            } else {
                LOG.logger.error("message in sucess ui of CheckappInvite task is null");
                onSessionExpired();
                ((LoginActivity) activity.taskHandler).showInvalidInviteDialog(null, forceLogout);
            }
        } catch (Exception e) {
            LOG.logger.error(StringHelpers.concat("Exception while checkappinvite onParseResponse :\t", result));
            onSessionExpired();
            ((LoginActivity) activity.taskHandler).showInvalidInviteDialog(null, forceLogout);
        }
    }

    @Override
    public void persist() {
        // The progress shown here is hidden by handleResponse, or by onSessionExpired on the
        // failure paths.
        activity.showProgress();
        CheckAppInviteRequest request = new CheckAppInviteRequest();
        request.setDeviceType(deviceType);
        request.setAppName(appName);
        request.setAppBundleId(appBundleId);

        String requestJson = GsonHelper.toJson(request);
        // This task receives the reply.
        StopManager.getInstance(taskContext).getSyncManager().sendMessage(SyncManager.REPLY,
                sessionManager.sendJsonRequest(requestJson, token), this);
    }

    /**
     * The check needs a live server reply, so it never runs offline.
     */
    @Override
    public boolean isOfflineAllowed() {
        return false;
    }

    public void handleResponse(CheckAppInviteResponse response) {
        activity.hideProgress();
        // A non-empty error message is shown in the dialog; a null response shows the dialog with
        // no message.
        if (response == null || (AndroidUtility.isNotEmpty(response.getErrMsg()))) {
            ((LoginActivity) activity.taskHandler).showInvalidInviteDialog(
                    response != null ? response.getErrMsg() : null, forceLogout);
            LOG.logger.error("checkAppInviteResponse is null");
            return;
        }
        // Only responses with no error message reach onSuccess from here.
        onSuccess(response);
    }

    @Override
    public void onSuccess(CheckAppInviteResponse response) {
        if (forceLogout) {
            LoginActivity loginActivity = (LoginActivity) activity.taskHandler;
            try {
                UserSession session = SessionUtils.getSession(loginActivity.getDatabaseHelper());
                // With no stored session there is nothing to compare the invite with, so the
                // invalid-invite dialog is shown.
                if (session == null || response == null) {
                    loginActivity.showInvalidInviteDialog(null, true);
                } else if (session.getUserName().equals(response.getUserName())
                        && session.getCompanyCode().equals(response.getCompanyCode())) {
                    // The invite is for the user who is already signed in
                    loginActivity.showInvalidInviteDialog(
                            loginActivity.getString(R.string.already_on_board_change_password_from_settings), true);
                } else {
                    // A different user or company is signed in, so the dialog names that user,
                    // asks to log out and onboard with this response.
                    loginActivity.showOnboardingDialog(
                            String.format(loginActivity.getString(R.string.log_out_and_on_board), session.getUserName()),
                            response);
                }
            } catch (Exception e) {
                // Failures in the session lookup or the dialogs are only logged; no dialog
                // appears, and progress was already hidden.
                LoginActivity.logger.logger.error(StringHelpers.appendException(e,
                        StringHelpers.newBuilderOf("Exception while onActiveSessionFound: ")));
            }
        } else {
            // Without a portal URL nothing is stored or applied, and the task ends silently.
            if (AndroidUtility.isNotEmpty(response.getPortalUrl())) {
                getRepository().setServiceUrl(response.getPortalUrl());
                ((LoginActivity) activity.taskHandler).applyInviteResponse(response);
            }
        }
    }

}
