/*
 * Sends a named custom command, with optional user data, as an XML request. The sync manager
 * relays the reply back to onStatus. onSuccess then hands the command's text to the dialog's
 * result handler. Every path ends in onSessionExpired, which finishes the dialog command.
 */
package unnamed;

import android.content.Context;

import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.di.app.xml.DICustomCmdRequest;
import com.priralor.di.app.xml.DIMessageRequest;
import com.priralor.di.app.xml.DIXml;

public class CustomCommandTask extends BaseActionHandler {

    public static AppLogger log = new AppLogger(CustomCommandTask.class);
    public String commandName;
    public String userData;
    public PickUpMapView callback;

    public CustomCommandTask(Context context, PickUpMapView callback,
                             String commandName, String userData) {
        super(context, callback);
        this.commandName = commandName;
        this.userData = userData;
        this.callback =  callback;


    }

    @Override
    public boolean isOfflineAllowed() {
        return true;
    }

    @Override
    public void persist() {
        UserSession userSession = sessionManager.getUserSession();
        if (userSession != null) {
            DIXml customCmdXml = sessionManager
                    .buildDIXml(context, "CustomCommand", userSession);

            DICustomCmdRequest customCmdRequest = new DICustomCmdRequest();
            customCmdRequest.setSessionToken(userSession.getSessionToken());
            customCmdRequest.setCustomCmd(commandName);
            // User data is set only when it is not empty, so an empty string sends no user-data
            // element.
            if(AndroidUtility.isNotEmpty(userData)){
                customCmdRequest.setUserData(userData);
            }

            ((DIMessageRequest) customCmdXml.getMessage().getRequest())
                    .setCustomCmdRequest(customCmdRequest);

            String customCmdXmlObjString = sessionManager.sendXmlRequest(
                    customCmdXml, DIXml.class, getRepository().getServiceUrl());

            StopManager.getInstance(context).getSyncManager()
                    .sendMessage(SyncManager.REPLY, customCmdXmlObjString, this);
        } else {
            log.logger.info("No Active Session is available. So DICustomCmdTask is not executed properly.");
            onSessionExpired();
        }
    }

    @Override
    public void onStatus(String response) {
        if (AndroidUtility.isNotBlank(response)) {
            // the reply is the command's text, which carries no session flag to check
            onSuccess(parseDiMessage(response).getCustomCmdResponse());
        } else {
            // A blank reply is treated like a lost session and simply finishes the command.
            onSessionExpired();
        }
    }

    /**
     * A blank response goes to handleError. Success and error both end with onSessionExpired, so
     * the command always finishes here.
     */
    @Override
    public void onSuccess(Object value) {
        String response = (String)value;
        if (AndroidUtility.isNotBlank(response)) {
            // The callback must be a BaseDialogHandler, or this cast fails.
            ResultHandler resultHandler = ((BaseDialogHandler) callback).resultHandler;
            if (resultHandler != null) {
                resultHandler.handleResult(response,
                                true, null,null);
            }
        } else {
            handleError(new NullPointerException("Custom Command Response is null..."));
        }
        onSessionExpired();
    }

    @Override
    public void onSessionExpired() {
    	if (callback != null) {
            ((BaseDialogHandler) callback).finishCommand();
        }
    }

}
