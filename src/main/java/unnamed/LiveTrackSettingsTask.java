/*
 * Fetches the company's app settings from the server and applies the live device tracking ones.
 * persist serializes a FetchAppSettings request for the session captured at construction and
 * queues it with this object as the callback. A reply reaches onStatus as raw XML or onSuccess as
 * a parsed response. onSuccess stores the four live-tracking parameters by deleting and recreating
 * their CompanySetting rows, then reloads them into the CompanySettings object. If the tracking
 * flag changed, it restarts MQTT and location updates.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.priralor.android.businessmodule.mqtt.MQTTModel;
import com.priralor.android.libs.agentdb.domain.AgentConfigData;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.android.libs.appscoredb.domain.CompanySetting;
import com.priralor.di.app.xml.DIFetchAppSettingsRequest;
import com.priralor.di.app.xml.DIFetchAppSettingsResponse;
import com.priralor.di.app.xml.DIMessageRequest;
import com.priralor.di.app.xml.DIMessageResponse;
import com.priralor.di.app.xml.DIXml;
import com.priralor.mdm.iosagent.xml.info.AppSetting;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class LiveTrackSettingsTask extends BaseActionHandler {

    public static AppLogger LOG = new AppLogger(LiveTrackSettingsTask.class);

    public UserSession session = null;
    public String companyCode = null;

    public LiveTrackSettingsTask(Context context, PickUpMapView taskCallback) {
        super(context, taskCallback);
        // The session and company code are read only once, here. A session that appears later is
        // not picked up, and with no session persist sends nothing.
        this.session = sessionManager.getUserSession();
        this.companyCode = (session != null) ? session.getCompanyCode() : null;
    }

    @Override
    public void onStatus(String reply) {
        // A reply that parses to null is ignored. Otherwise the inner FetchAppSettings response
        // goes to the base class handleResponse.
        DIMessageResponse response = parseDiMessage(reply);
        if (response != null) {
            handleResponse(response.getFetchAppSettingsResponse());
        }
    }

    @Override
    public void onSuccess(Object result) {
        // The cast sits outside the try, so a result of another type throws here instead of being
        // logged.
        DIFetchAppSettingsResponse response = (DIFetchAppSettingsResponse) result;
        if (response != null) {
            try {
                CompanySettings companySettings = CompanySettings.getInstance(context);
                // The old flag must be read before saveAppSettings, which may overwrite the
                // in-memory settings.
                boolean oldLiveTrackF = companySettings.isLiveDeviceTrackingEnabled();
                // The new flag is false when the response lacks ENABLE_LIVE_DEVICE_TRACKING or
                // gives it a blank value. For example, old true plus a response without that
                // parameter counts as a change and triggers the restart below.
                boolean newLiveTrackF = saveAppSettings(response, companySettings);
                LOG.logger.info("MQTT oldLiveTrackF = " + oldLiveTrackF + " , newLiveTrackF = " + newLiveTrackF);

                // On a change, the steps run in this order: hide progress, close the MQTT
                // connection, reload the agent config from the database, and start location
                // updates with it.
                if (!(oldLiveTrackF == newLiveTrackF)) {
                    LocationTracker.getInstance(context).hideProgress();
                    MQTTModel.getInstance(context).closeConnection();
                    AgentConfigData agentConfigData = LocationTracker.getInstance(context).loadAgentConfig(sessionManager.dbHelper);
                    LocationTracker.getInstance(context).startLocationUpdate(agentConfigData);
                } else {
                    LOG.logger.info("MQTT oldLiveTrackF == newLiveTrackF = " + newLiveTrackF);
                }
            } catch (Exception e) {
                // Failures are only logged, so the caller never learns that settings or tracking
                // were not updated.
                LOG.logger.error("MQTT FetchAppSettingTask onSuccessfulTransaction Exception = ", e);
            }
        }
    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void persist() {
        // Without a session, the only effect is a log entry.
        if (session != null) {
            DIXml diXml = sessionManager.buildDIXml(context, "FetchAppSettings", session);
            DIFetchAppSettingsRequest diFetchAppSettingsRequest = new DIFetchAppSettingsRequest();
            diFetchAppSettingsRequest.setSessionToken(session.getSessionToken());
            DIMessageRequest diMessageRequest = (DIMessageRequest) diXml.getMessage().getRequest();
            diMessageRequest.setFetchAppSettingsRequest(diFetchAppSettingsRequest);

            String requestXml = sessionManager.getAgentXmlParser().serializeXml(diXml);
            // Sent through the sync queue with this task as callback; the reply arrives in
            // onSuccess.
            StopManager.getInstance(context).getSyncManager().sendRequest(SyncManager.REPLY, requestXml, this);
            LOG.logger.info("MQTT FetchAppSettingTask sending request");
        }  else LOG.logger.info("MQTT FetchAppSettingTask validUserSession is not available");
    }

    /**
     * Delete old company setting param to update new one for param.
     *
     * @param companyCode company code the setting belongs to
     * @param paramName  name of the setting to delete
     */
    public void deleteCompanySettingParam(String companyCode, String paramName) {
        try {
            DeleteBuilder<CompanySetting, Void> deleteBuilder = sessionManager.dbHelper.getCompanySettingDao().deleteBuilder();
            // Both columns must match, so only this company's row for this parameter is removed.
            // Deleting first keeps a single row once saveAppSettings creates the new one. An
            // SQLException is logged and not rethrown.
            deleteBuilder.where().eq("CompanyCode", companyCode).and().eq("ParamName", paramName);

            deleteBuilder.delete();
        } catch (SQLException e) {
            LOG.logger.error("MQTT deleteCompanySettingParam exception = ", e);
        }
    }

    /**
     * Reloads four values from the stored company settings into the in-memory object. A null or
     * empty value keeps the previous field value. parseBoolean yields true only for "true" in any
     * letter case. A non-numeric interval or distance throws NumberFormatException, which is
     * logged, and the keys after it are not applied.
     */
    public final void applyLiveTrackSettings(final UserSession session, final CompanySettings companySettings) {
        try {
            String liveGeoTrackingSettings = sessionManager.dbHelper.getCompanySettingDao().getCompanySetting(session.getCompanyCode(), "ENABLE_LIVE_DEVICE_TRACKING");
            if (!TextUtils.isEmpty(liveGeoTrackingSettings)) {
                companySettings.liveDeviceTracking = Boolean.parseBoolean(liveGeoTrackingSettings);
            }

            String liveTrackPublishSettingsShort = sessionManager.dbHelper.getCompanySettingDao().getCompanySetting(session.getCompanyCode(), "LIVE_PUBLISH_INTERVAL_SHORT");
            if (!TextUtils.isEmpty(liveTrackPublishSettingsShort)) {
                companySettings.publishIntervalShort = Integer.parseInt(liveTrackPublishSettingsShort);
            }

            String liveTrackPublishSettingsLong = sessionManager.dbHelper.getCompanySettingDao().getCompanySetting(session.getCompanyCode(), "LIVE_PUBLISH_INTERVAL_LONG");
            if (!TextUtils.isEmpty(liveTrackPublishSettingsLong)) {
                companySettings.publishIntervalLong = Integer.parseInt(liveTrackPublishSettingsLong);
            }

            String liveTrackPublishDistanceSettingsShort = sessionManager.dbHelper.getCompanySettingDao().getCompanySetting(session.getCompanyCode(), "LIVE_PUBLISH_DISTANCE_SHORT");
            if (!TextUtils.isEmpty(liveTrackPublishDistanceSettingsShort)) {
                companySettings.publishDistanceShort = Integer.parseInt(liveTrackPublishDistanceSettingsShort);
            }
        } catch (Exception e) {
            LOG.logger.error(StringHelpers.concatException("MQTT Error while setting new AppSetting in global variables !!", e));
        }

    }

    /**
     * Save Company settings.
     *
     * @param response fetchAppSettingsResponse response
     */
    public final boolean saveAppSettings(DIFetchAppSettingsResponse response, CompanySettings companySettings) {
        // Each matching parameter name, compared case-insensitively, triggers a delete, a create
        // and a full reload of all four values. A response with all four names therefore reloads
        // four times. If ENABLE_LIVE_DEVICE_TRACKING appears more than once, the last non-blank
        // value decides the result.
        LOG.logger.info("MQTT Inside saveAppSettinsInDatabase");
        boolean newLiveTrackF = false;
        List<AppSetting> appSettingsList = response.getAppSettings();
        try {
            // An empty or missing list saves nothing and returns false.
            if ((appSettingsList == null) || (appSettingsList.size() <= 0)) {
                LOG.logger.error("MQTT There is no app settings in successful fetchAppSetting Response !!!");
            } else {
                for (Iterator localIterator = appSettingsList.iterator(); localIterator.hasNext(); ) {
                    AppSetting appSetting = (AppSetting) localIterator.next();
                    if (appSetting.getParamName().equalsIgnoreCase("ENABLE_LIVE_DEVICE_TRACKING")) {
                        if (!TextUtils.isEmpty(appSetting.getParamValue())) {
                            newLiveTrackF = Boolean.parseBoolean(appSetting.getParamValue());
                        } else {
                            LOG.logger.info("MQTT Enable Live GeoTracking AppSetting - ParamName:" + appSetting.getParamName() + " and ParamValue:" + appSetting.getParamValue());
                        }
                    }

                    if (appSetting.getParamName().equalsIgnoreCase("ENABLE_LIVE_DEVICE_TRACKING")
                            || appSetting.getParamName().equalsIgnoreCase("LIVE_PUBLISH_INTERVAL_SHORT")
                            || appSetting.getParamName().equalsIgnoreCase("LIVE_PUBLISH_INTERVAL_LONG")
                            || appSetting.getParamName().equalsIgnoreCase("LIVE_PUBLISH_DISTANCE_SHORT")) {

                        LOG.logger.info("MQTT New AppSetting - ParamName:" + appSetting.getParamName() + " and ParamValue:" + appSetting.getParamValue());

                        // Uses the company code and session fields from construction, not values
                        // from the response.
                        deleteCompanySettingParam(companyCode, appSetting.getParamName());

                        CompanySetting companySetting = CompanySetting.createCompanySetting(companyCode, appSetting);
                        sessionManager.dbHelper.getCompanySettingDao().create(companySetting);
                        applyLiveTrackSettings(session, companySettings);
                    }
                }
            }
        } catch (Exception e) {
            // An exception, for example a null parameter name, stops the loop. The flag found so
            // far is still returned.
            LOG.logger.error("MQTT Exception occurred while saving Company Settings.", e);
        }
        return newLiveTrackF;
    }

    @Override
    public boolean isOfflineAllowed() {
        // Lets the request be issued while the device is offline.
        return true;
    }

}
