package unnamed;

import android.content.Context;

import com.priralor.di.android.activities.LoginActivity;
import com.priralor.di.app.xml.DILoginRequest;
import com.priralor.mdm.iosagent.xml.LoginCheckResponse;
import com.priralor.mdm.iosagent.xml.MDMXml;
import com.priralor.mdm.iosagent.xml.MessageRequest;
import com.priralor.mdm.iosagent.xml.MessageResponse;

/**
 * LoginCheck: asks the registration service which portal serves the user of a company. A known
 * user's portal becomes the command service, and the presenter signs in there; a refusal shows
 * the server's message (codes 101 to 107 their own texts).
 */
public class LoginCheckRequest extends BaseActionHandler<LoginCheckResponse> {

    public LoginPresenter presenter;
    public String companyCode;
    public String deviceId;
    public String username;

    public LoginCheckRequest(Context context, LoginPresenter presenter, String companyCode, String deviceId, String username) {
        super(context, presenter);
        this.presenter = presenter;
        this.companyCode = companyCode;
        this.deviceId = deviceId;
        this.username = username;
    }

    @Override
    public void persist() {
        MDMXml xml = sessionManager.buildMDMXml(context, "LoginCheck", null);
        MessageRequest request = (MessageRequest) xml.getMessage().getRequest();
        request.setCompanyCode(companyCode);
        DILoginRequest loginRequest = new DILoginRequest();
        loginRequest.setUsername(username);
        if (getSecondaryRepository().deviceInfo == null) {
            getSecondaryRepository().loadDeviceInfo();
        }
        loginRequest.setDeviceInfo(getSecondaryRepository().deviceInfo);
        request.setLoginRequest(loginRequest);
        String reply = sessionManager.sendXmlRequest(xml, MDMXml.class, services.getServerConfig().registrationServiceUrl);
        StopManager.getInstance(context).getSyncManager().sendMessage(SyncManager.REPLY, reply, this);
    }

    @Override
    public void onStatus(String reply) {
        MessageResponse response = parseMdmMessage(reply);
        onSuccess(response != null ? response.getLoginCheckResponse() : null);
    }

    @Override
    public void onSuccess(LoginCheckResponse response) {
        LoginActivity activity = (LoginActivity) presenter.mLoginView;
        if (response == null) {
            presenter.showLoginForm();
            presenter.handleRequestFailure(true);
        } else if (response.getErrorCode() != null || response.getRegistrationUrl() == null) {
            presenter.showLoginForm();
            activity.setSignInState(true);
            activity.showLoginError(activity.getLoginErrorMessage(response.getErrorCode(), response.getErrorMessage()),
                    response.getErrorCode(), true);
        } else {
            getRepository().setServiceUrl(response.getRegistrationUrl());
            presenter.login(response.getCompanyCode() != null ? response.getCompanyCode() : companyCode, username, null, false);
        }
    }

    @Override
    public void onSessionExpired() {
        presenter.showLoginForm();
    }

    @Override
    public boolean isOfflineAllowed() {
        return false;
    }
}
