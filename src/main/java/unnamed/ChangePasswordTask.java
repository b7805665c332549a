/*
 * Sends a password change for one user and reports the outcome to a result handler. The
 * constructor captures the company code, username, new password and session token. persist builds
 * a "PasswordChange" message from them, sends it through the session manager to the repository's
 * service URL, and hands the reply text to the sync manager with this task as its handler.
 * onStatus parses a reply and passes the embedded password change response to handleResponse,
 * while onSuccess hides progress and forwards the error code, message and change status to the
 * listener.
 */
package unnamed;

import android.content.Context;

import com.priralor.di.app.xml.DIMessageRequest;
import com.priralor.di.app.xml.DIMessageResponse;
import com.priralor.di.app.xml.DIXml;
import com.priralor.mdm.iosagent.xml.PasswordChangeRequest;
import com.priralor.mdm.iosagent.xml.PasswordChangeResponse;

/**
 * Task to handle password change requests.
 * 
 * 
 */
public class ChangePasswordTask extends BaseActionHandler {

	/**
     * The logger.
     */
    public static AppLogger logger = new AppLogger(ChangePasswordTask.class);
	public Context context;
	public PasswordChangeResultHandler listener;
	public String companyCode;
	public String username;
	public String newPassword;
	public String sessionToken;
	
	public ChangePasswordTask(Context context, PasswordChangeResultHandler listener, String companyCode, String username, String newPassword, String sessionToken) {
		super(context, listener);
		this.context = context;
		this.listener = listener;
		this.companyCode = companyCode;
		this.username = username;
		this.newPassword = newPassword;
		this.sessionToken = sessionToken;
	}

	@Override
    public boolean isOfflineAllowed() {
        return true;
    }
	
	@Override
	public void onSessionExpired() {
		// The listener may be null, so progress is hidden only when one was supplied.
		if (listener != null) {
			listener.hideProgress();
		}
	}
	  
	@Override
	public void onSuccess(Object responseObject) {
		PasswordChangeResponse response = (PasswordChangeResponse) responseObject;
		listener.hideProgress();
		onSessionExpired();
		if (listener != null) {
			// A null response still produces a callback, with all three values null, so the
			// listener learns that the request finished even when there is no data.
			if (response != null) {
				listener.showPasswordChangeResult(response.getErrorCode(), response.getErrorMessage(), response.getPasswordChangeStatus());
			} else {
				listener.showPasswordChangeResult(null, null, null);
			}
		}
	}

	@Override
	public void onStatus(String result) {
		// A null parse result hides progress and is reported through handleError instead of
		// handleResponse.
		DIMessageResponse diResponse = parseDiMessage(result);
		if(diResponse!=null)
            handleResponse(diResponse.getPasswordChangeResponse());
        else{
            onSessionExpired();
            handleError(new NullPointerException("SecurityPolicyResponse is null"));
        }
	}

	@Override
	public void persist() {
		logger.log.info("Sending change password Request.");
		
		PasswordChangeRequest passwordChangeRequest = new PasswordChangeRequest();
		passwordChangeRequest.setUsername(username);
		passwordChangeRequest.setSessionToken(sessionToken);
		passwordChangeRequest.setNewPwd(newPassword);
		
		// The envelope must be built first because it supplies the DIMessageRequest that the
		// password change request and company code are attached to.
		DIXml xml = sessionManager.buildDIXml(context, "PasswordChange", null);
		DIMessageRequest messageRequest = (DIMessageRequest) xml.getMessage().getRequest();
		
		messageRequest.setPasswordChangeRequest(passwordChangeRequest);
		messageRequest.setCompanyCode(companyCode);
		
		String input = sessionManager.sendXmlRequest(xml, com.priralor.di.app.xml.DIXml.class, getRepository().getServiceUrl());  
		
		// The raw reply is not examined here; it is queued with the sync manager as a REPLY
		// message, with this task passed as the handler for the result.
		StopManager.getInstance(context).getSyncManager().sendMessage(SyncManager.REPLY, input, this);

	}

}
