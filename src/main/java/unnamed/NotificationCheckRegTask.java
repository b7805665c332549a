/*
 * Asks the registration service for a device registration URL for one company code. The
 * constructor picks a staging or production endpoint from the isProduction preference, resets the
 * repository and cache, and stores that endpoint as the repository's service URL. persist() sends
 * a CheckRegistration request carrying the company code to that URL, and hands the reply to the
 * sync manager with this task as the callback. onStatus parses a reply and passes its
 * check-registration part to handleResponse. onSuccess stores a non-empty URL in the repository
 * and the user session row.
 */
package unnamed;

import android.content.Context;

import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.di.app.xml.DIMessageRequest;
import com.priralor.di.app.xml.DIXml;
import com.priralor.mdm.iosagent.xml.CheckRegistrationResponse;
import com.priralor.mdm.iosagent.xml.MessageResponse;

public class NotificationCheckRegTask extends BaseActionHandler {

	public static AppLogger log = new AppLogger(NotificationCheckRegTask.class);
	
	/**
	 * This is used to build the request and to reach the StopManager singleton in persist().
	 */
	public Context taskContext;
	
	public String companyCode;
	public String checkRegUrl;
	
	/**
	 * Invokes the checkReg webservice for the notification registration flow.
	 * 
	 * @param context
	 * @param listener
	 * @param companyCode 
	 */
	public NotificationCheckRegTask(Context context, ListenerMarker listener, String companyCode) {
		super(context, listener);
		this.taskContext = context;
		this.companyCode = companyCode;

		try {
			// Boolean.valueOf is true only for "true" in any case. Null or any other value selects
			// the staging endpoint.
			if (!Boolean.valueOf(AndroidUtility.getStringPref(context, "isProduction"))) {
				checkRegUrl = ServerConfig.registrationUrl("https://appreg2.staging.example/appregister/checkregistration/iosagent");
			} else {
				checkRegUrl = ServerConfig.registrationUrl("https://appreg.prod.example/appregister/checkregistration/iosagent");
			}
		} catch (Exception e) {
			log.logger.error("Exception while getting getCheckRegUrl for Notification checkReg flow.");
			// If reading the preference fails, the production endpoint is used.
			checkRegUrl = ServerConfig.registrationUrl("https://appreg.prod.example/appregister/checkregistration/iosagent");
		}

		getRepository().prepare();
		getRepository().refresh();
		getRepository().reset();
		getCacheManager().clear();
		// The URL is assigned after the repository and cache calls; persist() reads it back from
		// getRepository().serviceUrl.
		getRepository().serviceUrl = checkRegUrl;
	}

	@Override
	public void onStatus(String reply) {
		MessageResponse response = parseMdmMessage(reply);
		// A reply that does not parse is dropped without calling handleResponse.
		if (response != null) {
			handleResponse(response.getCheckRegResponse());
		}
	}

	@Override
	public void onSessionExpired() {
		// Do-Nothing-Here
	}

	@Override
	public void onSuccess(Object response) {
		if (response != null) {
			// Any non-null response must be a CheckRegistrationResponse, or this cast throws.
			CheckRegistrationResponse chkResp = (CheckRegistrationResponse) response;
			String mdmurl = chkResp.getRegistrationUrl();
			log.logger.info(StringHelpers.concat(
					"Received registration URL: ", mdmurl));

			if (AndroidUtility.isNotEmpty(mdmurl)) {
				try {
					// Storing the mdmUrl
					getRepository().setServiceUrl(mdmurl);
					// Persisting Registration Url in UserSession Table.
					UserSession ses = SessionUtils.getSession(this.sessionManager.dbHelper);
					ses.setRegistrationURL(mdmurl);
					this.sessionManager.dbHelper.getUserSessionDao().update(ses);
				} catch (Exception e) {
					log.logger.error(
									StringHelpers.concatException("Exception while notification checkReg onSuccessfulTransaction : ", e));
				}
			} else {
				// An empty URL is only logged; no error handling runs.
				log.logger.error(StringHelpers.concat(
						"Received Invalid registration URL: ", mdmurl));
			}
		} else {
			// Only a null response goes to handleError.
			handleError(new NullPointerException("Notification CheckRegistrationResponse is null"));
		}
	}

	@Override
	public void persist() {
		log.logger.info(
		StringHelpers.newBuilderOf("set registration URL: ")
		.append(getRepository().serviceUrl).toString());
		DIXml ds = sessionManager.buildDIXml(taskContext, "CheckRegistration", null);
		((DIMessageRequest) ds.getMessage().getRequest()).setCompanyCode(this.companyCode);
		String value = sessionManager.sendXmlRequest(ds, DIXml.class, getRepository().serviceUrl);
		StopManager.getInstance(this.taskContext).getSyncManager()
				.sendMessage(SyncManager.REPLY, value, this);
	}

	@Override
	public boolean isOfflineAllowed() {
		return false;
	}

}
