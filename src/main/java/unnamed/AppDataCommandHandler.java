package unnamed;

import android.content.Context;

import com.priralor.android.businessmodule.wsmodule.services.DIAppCommandIntentService;
import com.priralor.android.libs.appscoredb.domain.AppCommand;

import java.io.File;
import java.text.MessageFormat;

/**
 * Defines class AppDataCommandHandler
 */
public class AppDataCommandHandler extends AppCommandHandler {

    /**
     * The context argument is ignored.
     */
    public AppDataCommandHandler(Context applicationContext) {
    }

    @Override
    public boolean handleCommand(Context context, DIAppCommandIntentService appCommandIntentService, AppCommand command) {
        boolean commandHandled = false;
        // The match ignores case. Any other command leaves commandHandled false.
        if(command.getCommandName().equalsIgnoreCase("GetAppData")){
            createAppDataZipDocument(context, appCommandIntentService, command
            		,
            		"32"
            		,
                    "06"
            		, "zip",
                    MessageFormat.format("AppData Zip for :{0}", command.getCommandUUID()));
            // The response event is sent only after the zip document has been requested.
            appCommandIntentService.syncResponseEvent(command, "6005");
            commandHandled = true;
        }
        return commandHandled;
    }


    @Override
    public String resolveAppDataPath(String appDataArgs, Context context) {
        File file = getZipFile(appDataArgs, context);
        zipAppData(context, file);
        return file.getAbsolutePath();
    }
}
