/*
 * Fetches the password security policy from the server and applies it to PasswordChangeActivity.
 * persist builds a "SecurityPolicy" XML request carrying the user name, session token and company
 * code, sends it through sessionManager and passes the returned content to the sync manager with
 * this task as handler. onStatus parses the reply and hands its SecurityPolicyResponse to the base
 * class's handleResponse. onSuccess receives a response object, copies its non-null rules into the
 * activity and writes a summary of the rules to the activity's message view. onSessionExpired
 * serves as the shared step that hides the progress indicator after each reply.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;

import com.priralor.di.android.R;
import com.priralor.di.android.activities.PasswordChangeActivity;
import com.priralor.di.app.xml.DIMessageRequest;
import com.priralor.di.app.xml.DIMessageResponse;
import com.priralor.di.app.xml.DIXml;
import com.priralor.mdm.iosagent.xml.SecurityPolicyRequest;
import com.priralor.mdm.iosagent.xml.SecurityPolicyResponse;

public class SecurityPolicyTask extends BaseActionHandler {
    public static AppLogger logger = new AppLogger(SecurityPolicyTask.class);
    public PasswordChangeResultHandler callback;
    public Context context;
    public String username;
    public String companyCode;
    public String sessionToken;

    public SecurityPolicyTask(Context context, PasswordChangeResultHandler callback,
                              String username, String companyCode, String sessionToken) {
        super(context, callback);
        this.context = context;
        this.callback = callback;
        this.username = username;
        this.companyCode = companyCode;
        this.sessionToken = sessionToken;
    }

    @Override
    public boolean isOfflineAllowed() {
        // Returns true, so the task is not restricted to online use.
        return true;
    }

    @Override
    public void onSessionExpired() {
        // The callback may be null, so hiding progress is skipped rather than throwing.
        if (this.callback != null) {
            this.callback.hideProgress();
        }
    }

    @Override
    public void onStatus(String response) {
        DIMessageResponse diMessage = this.parseDiMessage(response);
        // A reply that cannot be parsed hides the progress indicator and reports a
        // NullPointerException through handleError.
        if (diMessage != null) {
            handleResponse(diMessage.getSecurityPolicyResponse());
        } else {
            this.onSessionExpired();
            this.handleError(new NullPointerException("SecurityPolicyResponse is null"));
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // obj must be a SecurityPolicyResponse or null; any other type throws ClassCastException
        // here.
        SecurityPolicyResponse response = (SecurityPolicyResponse) obj;
        // When the callback or response is null, nothing is applied, and only the progress
        // indicator is hidden at the end.
        if (this.callback != null && response != null) {
            Boolean reqUppercase = response.getReqAlpha();
            Boolean reqNumerics = response.getReqNumeric();
            Boolean reqSpecialChar = response.getReqComplexChar();
            Integer minPswdLength = response.getMinPassLength();
            this.callback.hideProgress();
            // The callback's host must be the PasswordChangeActivity, or this cast throws
            // ClassCastException.
            PasswordChangeActivity paswdActivity = (PasswordChangeActivity) callback.host;
            MenuItem menuItem = paswdActivity.saveMenuItem;
            if (menuItem != null) {
                // Saving is enabled once a policy reply has arrived.
                menuItem.setEnabled(true);
            }
            // Each rule is copied only when the server sent it; a null leaves the activity's
            // current value in place.
            if (reqUppercase != null) {
                paswdActivity.requireLetter = reqUppercase;
            }
            if (reqNumerics != null) {
                paswdActivity.requireDigit = reqNumerics;
            }
            if (reqSpecialChar != null) {
                paswdActivity.requireSymbol = reqSpecialChar;
            }
            if (minPswdLength != null) {
                paswdActivity.minLength = minPswdLength;
            }
            StringBuffer sb = new StringBuffer();
            // The minimum-length line is always written first and uses the activity's minLength,
            // whether or not this response changed it. For example, minLength 8 with only digits
            // required gives the length line followed by the number line.
            String strMinLength = String.format(paswdActivity.getString(R.string.dialog_pass_sec_minimum_passlength), paswdActivity.minLength);
            sb.append("" + strMinLength + "").append("\n");

            if (paswdActivity.requireLetter) {
                sb.append("" + paswdActivity.getString(R.string.dialog_pass_sec_for_letter) + "").append("\n");
            }
            if (paswdActivity.requireDigit) {
                sb.append("" + paswdActivity.getString(R.string.dialog_pass_sec_for_number) + "").append("\n");
            }
            if (paswdActivity.requireSymbol) {
                // The special-character line is followed by the list of accepted symbols and has
                // no trailing newline, so it should stay last.
                sb.append("" + paswdActivity.getString(R.string.dialog_pass_sec_for_specialchar) + " \n @ % + \\ / \' ! # $ ^ ? : , ( ) { } [ ] ~ ` _ -");
            }
            paswdActivity.mismatchPasswordTextView.setText(sb);
        }
        // Runs on every success path, so when the callback and response are present, hideProgress
        // is called twice.
        onSessionExpired();
    }

    @Override
    public void persist() {
        logger.log.info("Sending password security policy Request.");
        SecurityPolicyRequest securityPolicyRequest = new SecurityPolicyRequest();
        securityPolicyRequest.setUsername(this.username);
        securityPolicyRequest.setSessionToken(this.sessionToken);

        // The request type "SecurityPolicy" selects the message. The policy request and company
        // code are set on the request object inside that XML.
        DIXml diXml = sessionManager.buildDIXml(context, "SecurityPolicy", null);
        DIMessageRequest diMessage = (DIMessageRequest) diXml.getMessage().getRequest();
        diMessage.setSecurityPolicyRequest(securityPolicyRequest);
        diMessage.setCompanyCode(this.companyCode);
        String content = sessionManager.sendXmlRequest(diXml, DIXml.class, this.getRepository().getServiceUrl());
        // The content returned by sendXmlRequest is handed to the sync manager as a REPLY message,
        // with this task receiving the result.
        StopManager.getInstance(context).getSyncManager().sendMessage(SyncManager.REPLY, content, this);
    }
}
