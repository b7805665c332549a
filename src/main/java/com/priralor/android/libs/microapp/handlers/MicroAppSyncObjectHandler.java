/*
 * Handles sync objects whose name is MicroApp, ignoring case. It removes the user's existing micro
 * apps, both their directories on disk and their database rows, and runs the SQL carried by the
 * sync object. It then reloads the user's micro apps and starts one MicroAppDownloadTask per app.
 * Every other sync object gets false. Every step uses the DAO, base URL, directory template and
 * listener set in the constructor.
 */
package com.priralor.android.libs.microapp.handlers;

import android.content.Context;

import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.android.libs.appdatasync.sync.SyncObject;
import com.priralor.android.libs.appdatasync.sync.SyncObjectHandler;
import com.priralor.android.libs.appscoredb.db.AppsCoreDatabaseHelper;
import com.priralor.android.libs.appscoredb.db.MicroAppDao;
import com.priralor.android.libs.appscoredb.domain.MicroApp;
import com.priralor.android.libs.microapp.listeners.MicroAppStatusChangeListener;
import com.priralor.android.libs.microapp.task.MicroAppDownloadTask;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MicroAppSyncObjectHandler implements SyncObjectHandler {
    private MicroAppDao microAppDao;
    private String microAppBaseUrl;
    private String unFormattedMicroAppBaseDir;
    private AppsCoreDatabaseHelper databaseHelper;
    private MicroAppStatusChangeListener microAppStatusChangeListener;
    private Context context;
    private Logger logger = LoggerFactory.getLogger(MicroAppDao.class);

    public MicroAppSyncObjectHandler(Context context,
                                     MicroAppStatusChangeListener microAppStatusChangeListener,
                                     MicroAppDao microAppDao, String microAppBaseUrl,
                                     String unFormattedMicroAppBaseDir) {
        this.context = context;
        this.microAppDao = microAppDao;
        this.microAppBaseUrl = microAppBaseUrl;
        this.unFormattedMicroAppBaseDir = unFormattedMicroAppBaseDir;
        this.microAppStatusChangeListener = microAppStatusChangeListener;
    }

    /**
     * Directories are deleted before rows because the paths come from the rows; an SQLException
     * from the batch delete is logged and swallowed, with the directories already gone.
     */
    private void deleteExistingUserMicroApps(MicroAppDao microAppDao, UserSession userSession,
                                             String unFormattedMicroAppBaseDir) {

        try {
            List<MicroApp> microApps = getUserMicroAppsList(microAppDao, userSession);
            for (MicroApp microApp : microApps) {
                deleteMicroAppDir(microApp, unFormattedMicroAppBaseDir);
            }
            microAppDao.delete(microApps);

        } catch (SQLException ex) {
            logger.error("Exception while deleting microAppDir", ex);
        }

    }


    private void deleteMicroAppDir(MicroApp microApp, String unFormattedMicroAppBaseDir) {

        // The template takes company code, then app UUID; e.g. "%s/microapps/%s" with company "C1"
        // and UUID "u7" gives "C1/microapps/u7". Only the delete sits inside the try, so a failed
        // delete is logged and the caller's loop goes on.
        String microAppDirPath = String.format(unFormattedMicroAppBaseDir, microApp.getCompanyCode(),
                microApp.getAppUUID());
        try {
            File microAppDir = new File(microAppDirPath);
            FileUtils.deleteDirectory(microAppDir);
        } catch (Exception e) {
            logger.error("Exception while deleting old microAppDir", e);
        }

    }

    /**
     * The lookup matches the session's user group ids and company code; if the DAO call throws,
     * the initial empty list is returned.
     */
    private List<MicroApp> getUserMicroAppsList(MicroAppDao microAppDao, UserSession userSession) {
        List<MicroApp> microAppList = new ArrayList<MicroApp>();
        try {
            microAppList = microAppDao.getUserMicroAppsList(userSession.getUserGroupIds(), userSession.getCompanyCode());
            logger.info("microAppList size:" + microAppList.size());
        } catch (Exception e) {
            logger.error("Exception while getting MicroApp.", e);
        }
        return microAppList;

    }


    public String getMicroAppBaseUrl() {
        return microAppBaseUrl;
    }

    public MicroAppDao getMicroAppDao() {
        return microAppDao;
    }

    public MicroAppStatusChangeListener getMicroAppStatusChangeListener() {
        return microAppStatusChangeListener;
    }

    public String getUnFormattedMicroAppBaseDir() {
        return unFormattedMicroAppBaseDir;
    }

    @Override
    public boolean onSyncObjectReceived(SyncObject syncObject, UserSession userSession) {
        // The name match ignores case, so "microapp" is handled too; a null object name throws
        // here.
        if (syncObject.getObjectName().equalsIgnoreCase("MicroApp")) {
            //Lets execute sql query in syncObject
            try {
                // Old apps are looked up and removed before the SQL runs, since afterwards the
                // rows that locate their directories may be replaced.
                deleteExistingUserMicroApps(microAppDao, userSession, unFormattedMicroAppBaseDir);
                microAppDao.getAgentDatabaseHelper().executeRawSqlQuery(context, syncObject.getSyncSqlQuery().toString());

                List<MicroApp> microAppList = getUserMicroAppsList(microAppDao, userSession);
                // No download starts when the reloaded list is empty or no base URL was given;
                // otherwise each app gets its own task.
                if (microAppList != null && microAppList.size() > 0) {
                    if (microAppBaseUrl != null) {
                        for (MicroApp microApp : microAppList) {
                            MicroAppDownloadTask microAppDownloadTask = new MicroAppDownloadTask(context, microAppDao, microApp, microAppBaseUrl, unFormattedMicroAppBaseDir, microAppStatusChangeListener, null);
                            microAppDownloadTask.execute();
                        }
                    }
                }
            } catch (Exception e) {
                logger.error("Exception while handling microapp syncobject.", e);
            }
            //Return true to indicate that this handler has handled the sync object
            return true;
        }
        return false;
    }
}
