package unnamed;

import android.content.Context;

import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.android.libs.appdatasync.sync.SyncObjectHandler;
import com.priralor.android.libs.appdatasync.sync.SyncServiceImpl;
import com.priralor.android.libs.microapp.handlers.MicroAppSyncObjectHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Syncs the apps that a company's user may use: runs the app-data sync library (SyncServiceImpl)
 * with the micro-app handler for the active session, which lists the user's micro apps from
 * <reg>/syncappdata and unpacks each one's archive from the server root; then the screen hears that the app data is synced.
 */
public class AppUsageSync {

    public static AppLogger log = new AppLogger(AppUsageSync.class);
    public Context context;
    public String companyCode;

    public AppUsageSync(Context context, String companyCode) {
        this.context = context;
        this.companyCode = companyCode;
    }

    public void start() {
        AppSession session = AppSession.getInstance(context);
        UserSession userSession = session.getUserSession();
        if (userSession == null || userSession.getRegistrationURL() == null) {
            log.logger.warn("No active session for the app sync of " + companyCode);
            return;
        }
        String root = userSession.getRegistrationURL().replace("/mamservice", "");
        String files = context.getFilesDir().getAbsolutePath();
        List<SyncObjectHandler> handlers = new ArrayList<>();
        try {
            handlers.add(new MicroAppSyncObjectHandler(context, null, session.dbHelper.getMicroAppDao(), root,
                    files + "/microapps/%s/%s"));
        } catch (SQLException e) {
            log.logger.error("Exception while opening the micro apps for the app sync.", e);
            return;
        }
        StopManager stopManager = StopManager.getInstance(context);
        new SyncServiceImpl(handlers, (data, user) -> stopManager.getSyncManager().updateStatus(SyncManager.APP_DATA_SYNCED, stopManager)).doAppSync(context, userSession, context.getPackageName(),
                files + "/appdata/%s");
    }
}
