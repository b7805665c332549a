/*
 * Keeps the locally stored agent configuration in step with an AgentConfig received from the
 * server. Both saveAgentConfig and updateAgentConfig first delete every row in the agent-config
 * table and then store one row built by toAgentConfigData, so after a successful call the table
 * holds just that configuration. The singleton is created lazily with double-checked locking and
 * borrows the database helper owned by StopManager's instance for the same context.
 * saveAgentConfig passes SQLException on to its caller. updateAgentConfig only logs failures, and
 * it compares the new row with the old first row to decide whether to refresh gpsEnabled.
 */
package unnamed;

import android.content.Context;

import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.libs.agentdb.domain.AgentConfigData;
import com.priralor.mdm.iosagent.xml.info.AgentConfig;

import java.sql.SQLException;
import java.util.List;

public class AgentConfigManager {

    public DICoreDBHelper dbHelper;//DBHelper
    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that skips the
     * lock never sees a half-built instance.
     */
    public static volatile AgentConfigManager instance;//Singleton instance creation variable
    /**
     * Starts true and is changed only by updateAgentConfig, and only when the new configuration
     * does not equal the stored one.
     */
    public boolean gpsEnabled = true;
    public static AppLogger logger = new AppLogger(AgentConfigManager.class);

    /**
     * Create singleton instance of AgentConfigManager
     */
    public static AgentConfigManager getInstance(Context context) {
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both passed the outer one from each constructing an instance. The Context
        // of the first caller is the one used; later callers' contexts are ignored.
        if (instance == null) {
            synchronized (AgentConfigManager.class) {
                if (instance == null) {
                    instance = new AgentConfigManager(context);
                }
            }
        }
        return instance;
    }   //EOF getInstance

    public AgentConfigManager(Context context) {
        // No separate database helper is opened; StopManager's helper is reused, so StopManager
        // must be obtainable for this context before this manager can be built.
        dbHelper = StopManager.getInstance(context).dbHelper;
    }

    /**
     * This will map agentconfig response to agentconfigData object
     **/
    public AgentConfigData toAgentConfigData(AgentConfig agentConfig) {
        // Straight field-by-field mapping with no null checks, so a null agentConfig throws
        // NullPointerException on the first getter.
        AgentConfigData agentConfigData = new AgentConfigData();
        //Configuration related data
        agentConfigData.setGpsEnabled(agentConfig.getGps());
        agentConfigData.setGpsNormalPollingDistance(agentConfig.getGpsNormalPollDistance());
        agentConfigData.setGpsNormalPollingFrequency(agentConfig.getGpsNormalPollFreq());
        agentConfigData.setGpsEmergencyPollingDistance(agentConfig.getGpsEmergPollDistance());
        agentConfigData.setGpsEmergPollingFrequency(agentConfig.getGpsEmergencyPollFreq());
        agentConfigData.setGpsTrackingMode(agentConfig.getGpsTrackingMode());
        agentConfigData.setEmergencyMode(agentConfig.getEmergencyMode());
        //Geofence related data
        agentConfigData.setGeofenceEnabled(agentConfig.getGeoFence());
        agentConfigData.setGeofenceLatitude(agentConfig.getGeoFenceLat());
        agentConfigData.setGeofenceLongitude(agentConfig.getGeoFenceLongitude());
        agentConfigData.setGeofenceRadius(agentConfig.getGeoFenceRadius());
        return agentConfigData;
    }   //EOF toAgentconfigData

    public void saveAgentConfig(AgentConfig agentConfig) throws SQLException {
        //Delete the previous entries
        List<AgentConfigData> agentConfigDataList = dbHelper.getAgentConfigDao().queryForAll();
        // All existing rows are deleted, not just one, so the insert below leaves a single
        // configuration row. An empty table only logs.
        if (agentConfigDataList.size() > 0) {
            int count = dbHelper.getAgentConfigDao().delete(agentConfigDataList);
            logger.log.info(StringHelpers.concatInt("AgentConfigData deleted count:", count));
        } else {
            logger.log.info("No AgentConfigData to delete.");
        }
        //Store the agent config data at the last time
        AgentConfigData newAgentConfigData = toAgentConfigData(agentConfig);
        // createOrUpdate runs after the delete, so a failure here propagates as SQLException with
        // the old rows already removed.
        dbHelper.getAgentConfigDao().createOrUpdate(newAgentConfigData);
        logger.log.info("Successfully inserted the AgentConfig");
    }   //EOF saveAgentConfig

    public void updateAgentConfig(AgentConfig agentConfig) {
        try {
            AgentConfigData newAgentConfigData = null,
                    oldAgentConfigData = null;
            List<AgentConfigData> currAgentConfigData = dbHelper.getAgentConfigDao()
                    .queryForAll();
            // Only the first stored row is kept for the comparison below, but every row is
            // deleted. With an empty table, oldAgentConfigData stays null.
            if (currAgentConfigData.size() > 0) {
                oldAgentConfigData = new AgentConfigData(currAgentConfigData
                        .get(0), false);
                dbHelper.getAgentConfigDao().delete(currAgentConfigData);
            }

            //Store the agent config data at the last time
            newAgentConfigData = toAgentConfigData(agentConfig);
            dbHelper.getAgentConfigDao().createOrUpdate(newAgentConfigData);

            //When the new configuration differs from the stored one, the GPS flag is refreshed
            if (!newAgentConfigData.equals(oldAgentConfigData)) {
                logger.log.info("NewAgentConfig Available:>>OldAgentConfigData:" + oldAgentConfigData
                        + " & newAgentConfigData:" + newAgentConfigData);
                // gpsEnabled takes the raw GPS flag from the response, not from the mapped row.
                gpsEnabled = agentConfig.getGps();
            } else {
                logger.log.info("No change in New AgentConfigData");
            }
        } catch (Exception e) {
            // Every exception, including DAO SQLExceptions, ends here with only a log line. A
            // delete that already ran is not undone, and gpsEnabled keeps its previous value.
            logger.log.error("Error while saving AgentConfig");
        }
    }
}
