/*
 * Helpers that read values from a Stop and reconcile a load received from the server with the copy
 * in the local database. syncLoadStatus builds the load assignment model from the server load.
 * When that load is already stored, it then decides which status the model reports and may update
 * the stored row.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.di.app.xml.DIAppLoad;

public class StopLoadUtils {

    public static AppLogger log = new AppLogger(StopLoadUtils.class);

    public static Integer getStopDispeq(Stop stop) {

        return (stop.getDispeq() != null ? stop.getDispeq() : null);
    }

    public static LatLng getStopLatLng(Stop stop) {

        // A position is returned only when both latitude and longitude are set; if either is
        // missing the result is null.
        return (stop.getLatitude() != null && stop.getLongitude() != null ? new LatLng(
                stop.getLatitude(), stop.getLongitude()) : null);
    }

    /**
     * Builds the load assignment model for a load received from the server. If the load is
     * already stored with a status of 20 or lower that differs from the server's, the stored
     * load takes the server status; otherwise the stored status is used.
     */
    public static LoadAssignModel syncLoadStatus(Context context, DIAppLoad dbLoad, DICoreDBHelper databaseHelper) {

        StopManager stopManager = StopManager.getInstance(context);
        LoadAssignModel loadAssignModel = LoadAssignModel.fromLoad(dbLoad, false,
                SessionUtils.getSession(stopManager.dbHelper).getCompanyCode(), stopManager.loginName);

        try {
            BaseDaoImpl<DILoad, String> loadDao =
                    databaseHelper.getLoadDao();
            DILoad storedLoad = loadDao.queryForId((dbLoad.getLoadHeader().getLoadId()));
            if (storedLoad != null) {
                String serverStatus = dbLoad.getLoadHeader().getStatus();
                // The stored status must parse as an integer; a non-numeric value throws
                // NumberFormatException, which is caught below, and the model keeps whatever
                // status fromLoad gave it.
                Integer curStatus = Integer.parseInt(storedLoad.getStatus());
                log.logger.info("Load Already in database.. & Load Status in Server:" + serverStatus + " && in Database:" + curStatus);

                // Example: a stored 10 and a server 30 differ and the stored value is at most 20,
                // so the row takes 30 and the model reports 30. A stored 40 stays 40 whatever the
                // server says, and equal values, compared ignoring case, simply keep the stored
                // one.
                if (curStatus <= 20 && !serverStatus
                        .equalsIgnoreCase(storedLoad.getStatus())) {
                    /**
                     * override the stored load status with the server status
                     */
                    try {
                        // The row gets both the server status and its load-available flag in one
                        // update; if the update fails, the error is logged and the model still
                        // takes the server status.
                        storedLoad.setStatus((serverStatus));
                        storedLoad.setLoadAvailable(dbLoad.getLoadHeader().getLoadAvailable());
                        loadDao.update(storedLoad);
                    } catch (Exception e) {

                        log.logger.error("Error while overriding load status in DB." + e.toString());
                    }

                    loadAssignModel.status = serverStatus;
                } else {
                    loadAssignModel.status = storedLoad.getStatus();
                }
            }
        } catch (Exception e) {

            // Any error while reading the stored load is logged at info level, and the model is
            // returned with whatever status fromLoad set.
            StringBuilder sb = StringHelpers.newBuilderOf("Error occured while Setting load Status from DB");
            log.logger.info(StringHelpers.appendException(e, sb));

        }
        return loadAssignModel;
    }
}
