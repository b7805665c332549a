/*
 * Sends a password reset request for a user and company to the registration service and reports
 * the outcome to a presenter. persist builds the request XML through the inherited session
 * manager, sends it, and hands the raw reply to the sync manager together with this task. onStatus
 * parses a reply and routes it to onSuccess, falling back to onSessionExpired when parsing yields
 * nothing. Both paths through onStatus hide the presenter's progress indicator.
 */
package unnamed;

import android.content.Context;

import com.priralor.di.app.xml.DIMessageRequest;
import com.priralor.di.app.xml.DIMessageResponse;
import com.priralor.di.app.xml.DIXml;
import com.priralor.mdm.iosagent.xml.PasswordResetRequest;
import com.priralor.mdm.iosagent.xml.PasswordResetResponse;

public class PasswordResetTask extends BaseActionHandler<PasswordResetResponse>
{
  public static AppLogger LOGGER = new AppLogger(PasswordResetTask.class);
  public Context context;
  public String companyCode;
  public String username;
  public PasswordResetPresenter callback;

  public PasswordResetTask(Context context, PasswordResetPresenter callback, String companyCode, String username)
  {
    super(context, callback);
    this.context = context;
    this.companyCode = companyCode;
    this.username = username;
    this.callback = callback;
  }

  /**
   * Only hides progress; it is also the first step of onSuccess.
   */
  public void onSessionExpired()
  {
    if (this.callback != null) {
      this.callback.hideProgress();
    }
  }

  public void onStatus(String diStatus)
  {
    DIMessageResponse messageResponse = parseDiMessage(diStatus);
    if (messageResponse != null) {
      onSuccess(messageResponse.getPasswordResetResponse());
    } else {
      onSessionExpired();
    }
  }

  /**
   * The company code goes on the message request, not on the reset request, which carries only the
   * username.
   */
  public void persist()
  {
    LOGGER.logger.info("Sending Forgotpass/Reset Pass Request.");
    PasswordResetRequest resetRequest = new PasswordResetRequest();
    resetRequest.setUsername(this.username);
    DIXml xml = sessionManager.buildDIXml(this.context, "PasswordReset", null);
    DIMessageRequest messageRequest = (DIMessageRequest)xml.getMessage().getRequest();
    messageRequest.setPasswordResetRequest(resetRequest);
    messageRequest.setCompanyCode(this.companyCode);
    String reply = sessionManager.sendXmlRequest(xml, DIXml.class, services.getServerConfig().registrationServiceUrl);
    StopManager.getInstance(this.context).getSyncManager().sendMessage(SyncManager.REPLY, reply, this);
  }

  /**
   * A null response is still reported, as three null arguments, so the presenter leaves the
   * waiting state either way.
   */
  public void onSuccess(PasswordResetResponse passwordResetResponse)
  {
    onSessionExpired();
    if (this.callback != null) {
      if (passwordResetResponse != null) {
        this.callback.handleResetResponse(passwordResetResponse.getErrorCode(), passwordResetResponse.getErrorMessage(), passwordResetResponse.getPasswordResetStatus());
      } else {
        this.callback.handleResetResponse(null, null, null);
      }
    }
  }

  public boolean isOfflineAllowed()
  {
    return false;
  }
}
