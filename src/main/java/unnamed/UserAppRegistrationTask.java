/*
 * Runs the user app registration exchange. persist builds the request, attaches location,
 * serializes it for the registration service and sends it as a reply message with this task as
 * receiver. The answer arrives as text in onStatus, is parsed, and its registration response goes
 * to onSuccess, which stores the returned URL as the service URL when the license status is "10".
 * Offline use is refused and session expiry does nothing.
 */
package unnamed;

import com.priralor.mdm.iosagent.xml.MDMXml;
import com.priralor.mdm.iosagent.xml.MessageRequest;
import com.priralor.mdm.iosagent.xml.MessageResponse;
import com.priralor.mdm.iosagent.xml.UserAppRegistrationResponse;
import com.priralor.mdm.iosagent.xml.UserLicense;

public class UserAppRegistrationTask extends BaseActionHandler {

    public static AppLogger logger = new AppLogger(UserAppRegistrationTask.class);

    @Override
    public void onStatus(String message) {
        // When parsing yields null, the message is dropped without calling onSuccess.
        MessageResponse response = parseMdmMessage(message);
        if(response != null)
            onSuccess(response.getUserAppRegistrationResponse());
    }

    /**
     * Passes null for both base constructor arguments.
     */
    protected UserAppRegistrationTask() {
        super(null, null);
    }

    @Override
    public void persist() {
        // Builds a UserAppRegistration request with location attached, serializes it for this
        // device and sends it as a REPLY message. This task receives the reply.
        MDMXml xml = sessionManager.buildMDMXml(context, "UserAppRegistration", null);

        MessageRequest request  = (MessageRequest)xml.getMessage().getRequest();
        attachLocation(request, true);

        String content = sessionManager.sendXmlRequest(xml,MDMXml.class,services.getServerConfig().registrationServiceUrl);

        StopManager.getInstance(context).getSyncManager().sendMessage(SyncManager.REPLY, content,this);
    }


    @Override
    public void onSuccess(Object response) {
        UserAppRegistrationResponse userAppRegistrationResponse = (UserAppRegistrationResponse) response;

        if(userAppRegistrationResponse!=null)
        {

            String redirectUrl =  userAppRegistrationResponse.getRegistrationUrl();
            String errorMessage = userAppRegistrationResponse.getErrorMessage();

            // Only a response with no error message and a non-empty URL is acted on; one carrying
            // an error is ignored without logging.
            if( errorMessage == null  && !AndroidUtility.isNullOrEmpty(redirectUrl)){

                UserLicense license= userAppRegistrationResponse.getUserLicense();

                // Status "10" switches the repository to the returned URL; any other status is
                // only logged.
                if(license.getStatus().equals("10"))
                {
                    getRepository().setServiceUrl(redirectUrl);
                }

                logger.log.info("UserAppRegistration Status Code:"+license.getStatus());

            }

        }
        else {
            // Only a null response reaches handleError; the other cases above end without
            // reporting.
            handleError(new NullPointerException("UserAppRegistrationResponse is null"));
        }
    }


    @Override
    public void onSessionExpired() {

    }

    @Override
    public boolean isOfflineAllowed() {
        return false;
    }

}
