/*
 * Reads per-company settings from the local settings table, keeps them in fields of one shared
 * object, and writes the settings from a login response into that table. saveAppSettings replaces
 * the company's rows with the server's list, filling blank values through applyDefaultValue, then
 * hands two defaults to the DAO. The lazy getters share one pattern: while their field is null
 * they take the company code from the current session, look up one setting code, store the result
 * or a fallback, and return it or a value derived from it. After that they answer from the field
 * without touching the database. reset empties the cached fields and the shared instance, and
 * refreshSessionSettings overwrites three of them from a given session. Any exception inside a
 * lookup is logged and turned into that getter's fallback.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.libs.agentdb.domain.AgentConfigData;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.android.libs.appscoredb.db.CompanySettingDao;
import com.priralor.android.libs.appscoredb.domain.CompanySetting;
import com.priralor.mdm.iosagent.xml.LoginResponse;
import com.priralor.mdm.iosagent.xml.info.AppSetting;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * One cached field per setting. A non-null field is returned as it is, so a value read once stays
 * in force until reset clears it or code assigns the public field directly.
 */
public class CompanySettings {

    /**
     * The shared object. It is volatile because getInstance reads it outside the lock; reset sets
     * it back to null so the next getInstance builds a new object.
     */
    public static volatile CompanySettings instance;

    /**
     * Per-class logger. The getters log only at error level on a failed read, plus an info line
     * for some settings.
     */
    public AppLogger logger = new AppLogger(CompanySettings.class);
    /**
     * Source of dbHelper, which both the session lookup and the settings DAO come from. reset
     * nulls it, after which every lookup here throws and falls back.
     */
    public StopManager agentDb;
    /**
     * The context from the call that created the instance. getLoadUpdateCriterion,
     * getTouGracePeriod and refreshSessionSettings pass it on.
     */
    public Context context;

    /**
     * Wrapper types rather than primitives, so that null can mean "not read yet" for every cached
     * setting below.
     */
    public Boolean multipleActiveAssignment = null;
    public Boolean trackLoadArrivalDeparture = null;
    public String loadCompletionMode = null;

    public String defaultDisclaimer;

    public Integer activityLogHistory = null;
    public Boolean activityTimeEditAllowed = null;
    public Boolean liveDeviceTracking = null;
    /**
     * Holds several codes in one string; isNewStopDetailCanAdd and isStopRemovalEnabled test it
     * with contains rather than equality.
     */
    public String loadUpdateCriterion;
    public Integer publishIntervalShort = null;
    public Integer publishIntervalLong = null;
    public Integer publishDistanceShort = null;
    public Boolean disableSaveAndDeliver;
    public String disableCheckAllStopDelivery = null;
    public String disableCheckAllPickup = null;
    public String acceptReturnsDuringDelivery = null;
    /**
     * Cached raw, with "00" standing in when no row exists or the read fails.
     */
    public String podType = null;
    public Boolean inlineDocSign = null;
    public String annotateSignInfo = null;
    /**
     * Kept as the stored code string; isCartonFlowEnabled turns it into a Boolean on each call.
     */
    public String cartonFlow = null;
    public String routeSummaryScreen;

    public String touGracePeriod;
    public Boolean signatureDisclaimer = null;
    public Boolean allowUpdateProductIdentifier;
    public Boolean lightWorkflow;
    public Boolean addProducts;
    public Boolean stopConsolidation;
    public Boolean autoArrivalDeparture;
    public String forceStopInSequence;
    public String tutorialUrl;
    public Boolean alternateSequenceEnabled = null;
    public String displayProducts;
    public Boolean confirmPickup;
    /**
     * This field and the next hold code strings, and their boolean getters are true only when the
     * code equals "01", ignoring case.
     */
    public String sealNumberAtDeparture = null;
    public String captureDelayReasonAtDeparture = null;
    /** ENABLE_3RD_PARTY_SDK: scan with the reader SDK instead of the camera; read by CaptureScan. */
    public Boolean thirdPartySdkEnabled = null;
    /** The stop screens' settings below, each read once under the code named after its getter. */
    public String pickupConfirmMode = null;
    /**
     * Like pickupConfirmMode, each field from here on is filled through readSetting, so a missing
     * row caches that getter's default rather than null.
     */
    public String deliveryConfirmMode = null;
    public String summaryConfirm = null;
    public String openLoadForSingleStop = null;
    public String scanAllOption = null;
    public String unitCountOnly = null;
    public String searchMode = null;
    public String sourceTypeFilter = null;
    public String singleDocumentOpen = null;
    public String stopConsolidationType = null;

    /**
     * Looks up the StopManager once and keeps it in agentDb. Other code is expected to go through
     * getInstance, which creates this object once and then shares it.
     */
    public CompanySettings(@NonNull final Context context) {
        this.context = context;
        this.agentDb = StopManager.getInstance(context);
    }

    /**
     * Double-checked locking. The context argument is used only by the call that creates the
     * instance; later calls return the existing object and ignore their argument.
     */
    public static CompanySettings getInstance(@NonNull final Context context) {
        // Copying the volatile field to a local means the common path reads it once and returns
        // that same reference.
        CompanySettings result = instance;
        if (result == null) {
            synchronized (CompanySettings.class) {
                // Re-read under the class lock, because another thread may have created the
                // instance between the first check and taking the lock.
                result = instance;
                // The assignment runs only for the first caller that gets inside the lock with the
                // field still null, so at most one object is built per reset.
                if (result == null) instance = result = new CompanySettings(context);
            }
        }
        return result;
    }

    /**
     * True when the load update criterion contains "03". For example, a stored "02,03" gives true
     * here and also in isStopRemovalEnabled, while the fallback "02" gives false.
     */
    public boolean isNewStopDetailCanAdd() {
        // Building the log text calls getLoadUpdateCriterion first. When a value exists, that call
        // fills the cache, so the two calls in the return statement do not reach the database.
        logger.log.info(new StringBuilder("isNewStopDetailCanAdd method got invoked")
                .append(getLoadUpdateCriterion())
                .toString());
        // The null check comes first so contains is never called on a missing criterion. A missing
        // row gives false.
        return getLoadUpdateCriterion() != null && (getLoadUpdateCriterion().contains("03"));
    }

    /**
     * Like isNewStopDetailCanAdd, a substring test on the load update criterion: "02" lets the
     * dispatcher's removal of a stop take it off the driver's load.
     */
    public boolean isStopRemovalEnabled() {
        // After a failed read the getter caches "02", so this returns true even though no value
        // was read.
        return getLoadUpdateCriterion() != null && getLoadUpdateCriterion().contains("02");
    }

    /**
     * Reads the light-workflow setting once. isStopConsolidationAllowed also depends on it and
     * returns false while it is true.
     */
    public boolean isLightWorkflow() {
        if (lightWorkflow == null) {
            try {
                // The company code comes from the session found through agentDb.dbHelper. A
                // missing session or a null agentDb throws here and goes to the catch.
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                // Boolean.valueOf(String) is true only for "true", ignoring case, so a missing
                // row, an empty value or "01" all cache false.
                lightWorkflow = Boolean.valueOf(agentDb.dbHelper.getCompanySettingDao().getCompanySetting(companyCode,
                        "NUDELIVERIT_LIGHT_WORKFLOW"));
            } catch (Exception e) {
                logger.log
                        .error("Exception occured while getting Deliverand Save setting from DB.");
                // The fallback is cached like a real value, so one failed read keeps the result
                // false until reset.
                lightWorkflow = Boolean.valueOf("false");
            }
        }
        // Unboxed for the primitive return type; the field is never null at this point.
        return lightWorkflow;
    }

    /**
     * Same read pattern as isLightWorkflow, but the result is returned as the canonical
     * Boolean.TRUE or Boolean.FALSE.
     */
    public Boolean isSignatureDisclaimer() {
        if (signatureDisclaimer == null) {
            try {
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                signatureDisclaimer = Boolean.valueOf(agentDb.dbHelper.getCompanySettingDao().
                        getCompanySetting(companyCode,
                                "SIGNATURE_DISCLAIMER"));
                if (signatureDisclaimer == null) {
                    signatureDisclaimer = Boolean.valueOf("false");
                }
            } catch (Exception e) {
                logger.log
                        .error(new StringBuilder("Exception occured while getting stop disclaimer")
                                .append(" from DB.")
                                .append(StringHelpers.nullSafeMsg(e))
                                .toString());
                signatureDisclaimer = Boolean.valueOf("false");
            }
        }
        // Collapses the cached value onto the two canonical constants. Callers therefore never
        // receive null, even if the public field is set to null from outside between calls.
        return (signatureDisclaimer != null && signatureDisclaimer) ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Empties every cached setting, then drops the context, the StopManager and the shared
     * instance. The next getInstance call builds a fresh object. This object keeps working, but
     * its agentDb is now null, so its lookups throw inside the getters and they return their
     * fallbacks.
     */
    public void reset() {
        trackLoadArrivalDeparture = null;
        activityLogHistory = null;
        activityTimeEditAllowed = null;
        loadCompletionMode = null;
        defaultDisclaimer = null;
        touGracePeriod = null;
        loadUpdateCriterion = null;
        disableSaveAndDeliver = null;
        podType = null;
        pickupConfirmMode = null;
        deliveryConfirmMode = null;
        summaryConfirm = null;
        openLoadForSingleStop = null;
        scanAllOption = null;
        unitCountOnly = null;
        searchMode = null;
        sourceTypeFilter = null;
        singleDocumentOpen = null;
        stopConsolidationType = null;

        allowUpdateProductIdentifier = null;
        lightWorkflow = null;
        addProducts = null;
        stopConsolidation = null;
        forceStopInSequence = null;
        autoArrivalDeparture = null;

        tutorialUrl = null;
        liveDeviceTracking = null;
        publishIntervalShort = null;
        publishIntervalLong = null;
        publishDistanceShort = null;
        routeSummaryScreen = null;
        displayProducts = null;

        confirmPickup = null;
        disableCheckAllStopDelivery = null;
        disableCheckAllPickup = null;
        acceptReturnsDuringDelivery = null;
        cartonFlow = null;

        sealNumberAtDeparture = null;
        captureDelayReasonAtDeparture = null;
        multipleActiveAssignment = null;

        inlineDocSign = null;
        alternateSequenceEnabled = null;
        signatureDisclaimer = null;

        context = null;
        agentDb = null;
        instance = null;
        logger.log.info(
                "resetCompanySettingModule:" + "Cleared all company parameter."
        );
    }

    /**
     * Replaces all stored settings of companyCode with those in the login response, then adds the
     * two defaults. successResponse must be non-null. Cached fields on this object are left
     * untouched, so a getter that has already read a setting keeps returning its old value until
     * reset.
     */
    public void saveAppSettings(DICoreDBHelper dbHelper, LoginResponse successResponse,
                                String companyCode) {

        logger.log.info(new StringBuilder("Inside saveAppSettingsInPreferences")
                .append(" for companyCode:")
                .append(companyCode)
                .toString());

        // The list may be null or empty. Either way the old rows are still deleted and only the
        // defaults are added.
        List<AppSetting> appSettingList = successResponse.getAppSettings();

        try {
            CompanySettingDao companySettingDao = dbHelper.getCompanySettingDao();
            // Deletion comes before any insert, so the table ends up holding only this response's
            // rows plus defaults. If the deletion throws, nothing is inserted and the catch logs
            // the error.
            companySettingDao.deleteAllCompanySettings(companyCode);

            // When the list is non-empty, each entry becomes one new row, in the order of the
            // list.
            if (appSettingList != null && appSettingList.size() > 0) {

                // The debug check skips building the message strings when debug logging is off.
                if (logger.isDebugEnabled()) {

                    logger.log.debug(
                            new StringBuilder(100)
                                    .append("Setting app settings from successfull login response")
                                    .append(" to Database").toString()
                    );

                }

                CompanySetting companySetting;
                for (AppSetting appSetting : appSettingList) {

                    // The same debug check is repeated inside the loop, so each parameter name and
                    // value is built into a string only when debug is on.
                    if (logger.isDebugEnabled()) {

                        logger.log.debug(
                                new StringBuilder(100)
                                        .append("ParamName:")
                                        .append(appSetting.getParamName())
                                        .append(" && ParamValue:")
                                        .append(appSetting.getParamValue()).toString()
                        );

                    }

                    // Defaults are applied only to named entries whose value
                    // AndroidUtility.isNullOrEmpty reports as empty. A non-empty value from the
                    // server is saved unchanged, and an entry with a null name is still saved.
                    if (appSetting.getParamName() != null &&
                            AndroidUtility.isNullOrEmpty(appSetting.getParamValue())) {

                        // applyDefaultValue changes the object it is given, so the returned
                        // reference can be ignored; the row created below already carries the
                        // default.
                        applyDefaultValue(appSetting);

                    }

                    // Created from the possibly changed AppSetting. Duplicate names in the list
                    // each produce a row; which one a later lookup returns depends on the DAO.
                    companySetting = CompanySetting.createCompanySetting(companyCode, appSetting);
                    companySettingDao.create(companySetting);
                }

            } else {

                // With no settings in the response, the method only logs and carries on to the
                // defaults, so the company still gets its two default rows.
                logger.log.error("There is no app settings in " +
                        "successful login response.Setting default Values");

            }

            // The two defaults are keyed by setting code. The method name says they are added only
            // where no row with that code exists yet.
            HashMap<String, String> defaultParams = new HashMap<>();
            // Save the default value of MultipleActiveAssignment as false in DB
            // if it's not received from server.
            defaultParams.put("MultipleActiveAssignment", "false");
            // "01" is the same value applyDefaultValue writes for an empty DI_APP_FLOW_TYPE.
            defaultParams.put("DI_APP_FLOW_TYPE", "01");
            companySettingDao.createMissingDefaultSettings(companyCode, defaultParams);

        } catch (SQLException exception) {
            // Only SQLException is caught. Rows created before the failure stay in the table, and
            // a runtime exception such as a null response passes to the caller.
            logger.log.error("exception occurred while saving Company Settings.", exception);
        }
    }

    /**
     * Writes a fixed default value into appSetting when its name matches one of the codes below,
     * ignoring case, and returns the same object. getParamName must be non-null; saveAppSettings
     * checks this before calling.
     */
    public AppSetting applyDefaultValue(final AppSetting appSetting) {
        // An alias, not a copy, so the caller's AppSetting is the one that changes.
        AppSetting newAppSetting = appSetting;
        // The first matching name wins and the chain stops there. A name that is not listed leaves
        // the value as it was, so an empty value stays empty.
        if (newAppSetting.getParamName().
                equalsIgnoreCase("ANNOTATE_SIGN_INFO")) {
            newAppSetting.setParamValue("01");
        } else if (newAppSetting.getParamName().
                equalsIgnoreCase("CAPTURE_STOP_EXCEPTIONS")) {
            newAppSetting.setParamValue(String.valueOf(false));
        } else if (newAppSetting.getParamName().
                equalsIgnoreCase("DI_APP_FLOW_TYPE")) {
            newAppSetting.setParamValue("01");
        } else if (newAppSetting.getParamName().
                equalsIgnoreCase("TRACK_LOAD_ARRIVAL_DEPARTURE")) {
            newAppSetting.setParamValue(String.valueOf(false));
        } else if (newAppSetting.getParamName().
                equalsIgnoreCase("MultipleActiveAssignment")) {
            newAppSetting.setParamValue(String.valueOf(false));
        } else if (newAppSetting.getParamName().
                equalsIgnoreCase("ACTIVITY_LOG_APP_HISTORY")) {
            // String.valueOf(3) stores "3", the same count getActivityLogHistoryCount falls back
            // to when parsing fails.
            newAppSetting.setParamValue(String.valueOf(3));
        } else if (newAppSetting.getParamName().
                equalsIgnoreCase("ALLOW_ACTIVITY_TIME_EDIT_ON_APP")) {
            newAppSetting.setParamValue(String.valueOf(false));
        } else if (newAppSetting.getParamName().
                equalsIgnoreCase("TRACK_ACTIVITY")) {
            newAppSetting.setParamValue(String.valueOf(false));
        } else if (newAppSetting.getParamName().
                equalsIgnoreCase("INLINE_DOC_SIGN")) {
            newAppSetting.setParamValue(String.valueOf(true));
        } else if (newAppSetting.getParamName().
                equalsIgnoreCase("LOAD_COMPLETION_MODE")) {
            newAppSetting.setParamValue("01");
        } else if (newAppSetting.getParamName().
                equalsIgnoreCase("LOAD_COMPLETION_MESSAGE")) {
            // Stored text, not a code. The concatenation gives a single sentence ending in "cannot
            // be undone.".
            newAppSetting.setParamValue("The Load will be completed " +
                    "and this action cannot be undone.");
        } else if (newAppSetting.getParamName().
                equalsIgnoreCase("DISABLE_NAVIGATION")) {
            newAppSetting.setParamValue("false");
        } else if (newAppSetting.getParamName().
                equalsIgnoreCase("SignatureCaptureOption")) {
            newAppSetting.setParamValue("false");
        } else if (newAppSetting.getParamName().
                equalsIgnoreCase("REJECTED_LOAD_STATUS")) {
            newAppSetting.setParamValue("01");
        } else if (newAppSetting.getParamName().
                equalsIgnoreCase("ADD_SERVICES_FROM_APP")) {
            newAppSetting.setParamValue("false");
        } else if (newAppSetting.getParamName().
                equalsIgnoreCase("DEFAULT_DISCLAIMER")) {
            // An empty string replaces the missing value, so the saved row holds "" rather than
            // null.
            newAppSetting.setParamValue("");
        } else if (newAppSetting.getParamName()
                .equalsIgnoreCase("SIGNATURE_DISCLAIMER")) {
            newAppSetting.setParamValue("false");
        } else if (newAppSetting.getParamName()
                .equalsIgnoreCase("UNDELIVERED_STOPS_HANDLER")) {
            newAppSetting.setParamValue("01");
        } else if (newAppSetting.getParamName()
                .equalsIgnoreCase("DISABLE_SAVE_AND_DELIVER")) {
            // The only boolean default here that is "true". isDisableSaveAndDeliver reads it with
            // Boolean.valueOf, so a blank value from the server ends up as true.
            newAppSetting.setParamValue("true");
        } else if (newAppSetting.getParamName()
                .equalsIgnoreCase("REJECTED_STOP_STATUS")) {
            newAppSetting.setParamValue("01");
        } else if (newAppSetting.getParamName()
                .equalsIgnoreCase("APP_NOTIFICATION_MODE")) {
            newAppSetting.setParamValue("01");
        } else if (newAppSetting.getParamName()
                .equalsIgnoreCase("TermsOfUseGracePeriod")) {
            newAppSetting.setParamValue("1");
        } else if (newAppSetting.getParamName()
                .equalsIgnoreCase("LOAD_UPDATE_CRITERION")) {
            // The same "02" that getLoadUpdateCriterion caches after a failed read, so an empty
            // criterion behaves like a read failure in isStopRemovalEnabled.
            newAppSetting.setParamValue("02");
        } else if (newAppSetting.getParamName()
                .equalsIgnoreCase("NUDELIVERIT_LIGHT_WORKFLOW")) {
            newAppSetting.setParamValue("false");
        } else if (newAppSetting.getParamName()
                .equalsIgnoreCase("ALLOW_UPDATE_PRODUCT_IDENTIFIER")) {
            newAppSetting.setParamValue("false");
        } else if (newAppSetting.getParamName()
                .equalsIgnoreCase("ALLOW_ADD_PRODUCTS")) {
            newAppSetting.setParamValue("false");
        } else if (newAppSetting.getParamName()
                .equalsIgnoreCase("ALLOW_STOP_CONSOLIDATION")) {
            newAppSetting.setParamValue("false");
        } else if (newAppSetting.getParamName()
                .equalsIgnoreCase("FORCE_STOPEXECUTION_INSEQUENCE")) {
            newAppSetting.setParamValue("00");
        } else if (newAppSetting.getParamName()
                .equalsIgnoreCase("ENABLED_AUTO_ARRIVAL_AND_DEPARTURE")) {
            newAppSetting.setParamValue("false");
        } else if (newAppSetting.getParamName()
                .equalsIgnoreCase("TUTORIAL_URL")) {
            newAppSetting.setParamValue("");
        } else if (newAppSetting.getParamName()
                .equalsIgnoreCase("ENABLE_LIVE_DEVICE_TRACKING")) {
            newAppSetting.setParamValue(String.valueOf(false));
        } else if (newAppSetting.getParamName()
                .equalsIgnoreCase("LIVE_PUBLISH_INTERVAL_SHORT")) {
            // The publish interval and distance defaults are stored as decimal strings, here "5",
            // and below "10" for both the long interval and the short distance.
            newAppSetting.setParamValue(String.valueOf(5));
        } else if (newAppSetting.getParamName()
                .equalsIgnoreCase("LIVE_PUBLISH_INTERVAL_LONG")) {
            newAppSetting.setParamValue(String.valueOf(10));
        } else if (newAppSetting.getParamName()
                .equalsIgnoreCase("LIVE_PUBLISH_DISTANCE_SHORT")) {
            newAppSetting.setParamValue(String.valueOf(10));
        } else if (newAppSetting.getParamName()
                .equalsIgnoreCase("ENABLE_CONFIRM_PICKUP")) {
            newAppSetting.setParamValue("false");
        } else if (newAppSetting.getParamName()
                .equalsIgnoreCase("ENABLE_DISPLAY_PRODUCTS")) {
            // "02" is also getDisplayProducts' fallback. Because canDisplayAlternateSequence
            // requires "01", this default keeps it false.
            newAppSetting.setParamValue("02");
        } else if (newAppSetting.getParamName()
                .equalsIgnoreCase("PROVIDING_SEAL_NUMBER_AT_LOAD_DEPARTURE")) {
            newAppSetting.setParamValue("00");
        } else if (newAppSetting.getParamName()
                .equalsIgnoreCase("CAPTURE_DELAY_REASON_CODE_AT_LOAD_DEPARTURE")) {
            newAppSetting.setParamValue("00");
        } else if (newAppSetting.getParamName()
                .equalsIgnoreCase("ACCEPT_RETURNS_DURING_DELIVERY")) {
            newAppSetting.setParamValue("00");
        } else if (newAppSetting.getParamName()
                .equalsIgnoreCase("DISABLE_CHECKALL_PICKUP")) {
            // "01" makes isDisableCheckAllPickup true, matching that getter's own fallback.
            newAppSetting.setParamValue("01");
        }

        // Returns the argument itself, already changed.
        return newAppSetting;

    }

    /**
     * True only when stopSequence is not blank, the alternate sequence setting is true and display
     * products is "01", ignoring case. The && chain stops early, so a blank sequence reads neither
     * setting. For example, sequence "4", enabled, and display products "02" gives false.
     */
    public boolean canDisplayAlternateSequence(final String stopSequence) {
        return AndroidUtility.isNotBlank(stopSequence)
                && isAlternateSequenceEnabled()
                && "01"
                .equalsIgnoreCase(getDisplayProducts());
    }

    /**
     * Like isLightWorkflow, but uses Boolean.parseBoolean, which also maps null or any text other
     * than "true" to false.
     */
    public Boolean isActivityTimeEditAllowed() {
        if (activityTimeEditAllowed == null) {
            try {
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                // The primitive result is boxed into the field, so the value cached after a
                // successful read is never null.
                activityTimeEditAllowed = Boolean.parseBoolean(agentDb.dbHelper.getCompanySettingDao().
                        getCompanySetting(companyCode, "ALLOW_ACTIVITY_TIME_EDIT_ON_APP"));

                if (activityTimeEditAllowed == null) {
                    activityTimeEditAllowed = Boolean.FALSE;
                }
            } catch (Exception e) {
                logger.log.error(
                        "Exception ocured while getting activity time edit on setting from DB."
                );
                activityTimeEditAllowed = Boolean.FALSE;
            }
        }
        return activityTimeEditAllowed;
    }

    /**
     * Caches the raw code but returns only "01" or "02". Any other value, including a missing row
     * or a failed read, comes back as "00".
     */
    public String getAcceptReturnsDuringDelivery() {
        if (acceptReturnsDuringDelivery == null) {
            try {
                final String companyCode =
                        SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                // Stored exactly as read. The filter below runs on every call, not just on the
                // first.
                acceptReturnsDuringDelivery = agentDb.dbHelper.getCompanySettingDao().
                        getCompanySetting(companyCode,
                                "ACCEPT_RETURNS_DURING_DELIVERY");

                if (acceptReturnsDuringDelivery == null) {
                    acceptReturnsDuringDelivery = "00";
                }
            } catch (Exception e) {
                logger.log
                        .error(new StringBuilder("Exception occured while getAcceptReturns")
                                .append("DuringDelivery setting from DB.")
                                .append(StringHelpers.nullSafeMsg(e))
                                .toString());
                acceptReturnsDuringDelivery = "00";
            }
        }

        // For example, a stored "03" stays cached as "03", and every call still returns "00".
        if (null != acceptReturnsDuringDelivery) {
            if (acceptReturnsDuringDelivery.equalsIgnoreCase("01")
                    || acceptReturnsDuringDelivery
                    .equalsIgnoreCase("02")) {

                return acceptReturnsDuringDelivery;
            }
        }

        return "00";
    }

    /**
     * Parses the setting as a decimal Integer, with 3 as the fallback.
     */
    public Integer getActivityLogHistoryCount() {
        if (activityLogHistory == null) {
            try {
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                // Integer.parseInt throws NumberFormatException on null, on "" and on text such as
                // "3 " with a space. The catch then caches 3, so a missing row also ends up as 3.
                activityLogHistory = Integer.parseInt(agentDb.dbHelper.getCompanySettingDao().
                        getCompanySetting(companyCode,
                                "ACTIVITY_LOG_APP_HISTORY"));
                if (activityLogHistory == null) {
                    activityLogHistory = 3;
                }
            } catch (Exception e) {
                logger.log.error(
                        "Exception ocured while getting activitylog histoty count setting from DB."
                );
                activityLogHistory = 3;
            }
        }
        // An Integer is returned, and it is non-null once either branch has run.
        return activityLogHistory;
    }

    /**
     * Returns the stored code as it is, or "02" when the row is missing or the read fails. The
     * value is cached either way.
     */
    public String getDisplayProducts() {
        if (displayProducts == null) {
            try {
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                displayProducts = agentDb.dbHelper.getCompanySettingDao().
                        getCompanySetting(companyCode, "ENABLE_DISPLAY_PRODUCTS");
                if (displayProducts == null) displayProducts =
                        "02";
            } catch (Exception e) {
                logger.log
                        .error(
                                new StringBuilder("Exception occured while getting getAllowDisplay")
                                        .append("Product from DB.")
                                        .append(StringHelpers.nullSafeMsg(e))
                                        .toString());
                displayProducts = "02";
            }
            // The info line is written only on the call that fills the cache, not on cached calls.
            logger.log.info(new StringBuilder("allowDisplayProducts - ").append(displayProducts).toString());
        }

        return displayProducts;
    }

    /**
     * Same pattern as getDisplayProducts, for its own setting code with the same "02" fallback.
     */
    public String getRouteSummaryScreen() {
        if (routeSummaryScreen == null) {
            try {
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                routeSummaryScreen = agentDb.dbHelper.getCompanySettingDao().
                        getCompanySetting(companyCode, "ENABLE_ROUTE_SUMMARY_SCREEN");
                if (routeSummaryScreen == null) routeSummaryScreen =
                        "02";
            } catch (Exception e) {
                logger.log
                        .error(
                                new StringBuilder("Exception occured while getting allowRouteSummary")
                                        .append("Screen from DB.")
                                        .append(StringHelpers.nullSafeMsg(e))
                                        .toString());
                routeSummaryScreen = "02";
            }
            logger.log.info(new StringBuilder("allowRouteSummaryScreen - ").append(routeSummaryScreen).toString());
        }

        return routeSummaryScreen;
    }

    /**
     * Boolean.valueOf maps a missing row to false, and the cached result is logged once when it is
     * first read.
     */
    public boolean isAlternateSequenceEnabled() {
        if (alternateSequenceEnabled == null) {
            try {
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                alternateSequenceEnabled = Boolean.valueOf(agentDb.dbHelper.getCompanySettingDao().
                        getCompanySetting(companyCode, "ENABLE_APP_TO_DISPLAY_ALTERNATE_STOP_SEQUENCE"));
                if (alternateSequenceEnabled == null) alternateSequenceEnabled = Boolean.FALSE;
            } catch (Exception e) {
                logger.log
                        .error(
                                new StringBuilder("Exception occured while getting alternate sequence")
                                        .append(" setting from DB.")
                                        .append(StringHelpers.nullSafeMsg(e))
                                        .toString());
                alternateSequenceEnabled = Boolean.FALSE;
            }

            logger.log.info(new StringBuilder("isAlternateSequenceEnabled - ").append(alternateSequenceEnabled).toString());
        }

        return alternateSequenceEnabled;
    }

    /**
     * Returns the stored mode string, or "01" for a missing row or a failed read. Callers compare
     * the raw string.
     */
    public String getLoadCompletionMode() {
        if (loadCompletionMode == null) {
            try {
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                loadCompletionMode = agentDb.dbHelper.getCompanySettingDao().
                        getCompanySetting(companyCode, "LOAD_COMPLETION_MODE");
                if (loadCompletionMode == null) {
                    loadCompletionMode = "01";
                }
            } catch (Exception e) {
                logger.log
                        .error(
                                new StringBuilder("Exception occured while getting Load Completion Mode")
                                        .append(" setting from DB.")
                                        .append(StringHelpers.nullSafeMsg(e))
                                        .toString());
                loadCompletionMode = "01";
            }
        }

        return loadCompletionMode;
    }

    /**
     * Caches the raw code with "00" as the fallback, then answers whether it is "01", ignoring
     * case.
     */
    public boolean isCaptureDelayReasonAtDeparture() {
        if (captureDelayReasonAtDeparture == null) {
            try {
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                captureDelayReasonAtDeparture = agentDb.dbHelper.getCompanySettingDao().
                        getCompanySetting(companyCode,
                                "CAPTURE_DELAY_REASON_CODE_AT_LOAD_DEPARTURE");
                if (captureDelayReasonAtDeparture == null) {
                    captureDelayReasonAtDeparture = "00";
                }
            } catch (Exception e) {
                logger.log.error(
                        new StringBuilder("Exception occured while getCaptureDelayReason")
                                .append("AtDeparture setting from DB.")
                                .append(StringHelpers.nullSafeMsg(e))
                                .toString());
                captureDelayReasonAtDeparture = "00";
            }
        }

        // The null check guards against the public field being cleared between the load and this
        // line. The getter's own paths always leave a value.
        return captureDelayReasonAtDeparture != null &&
                captureDelayReasonAtDeparture.equalsIgnoreCase("01");
    }

    /**
     * A missing row caches false, because Boolean.valueOf(null) is false. Only an exception during
     * the read caches true.
     */
    public boolean isDisableSaveAndDeliver() {
        if (disableSaveAndDeliver == null) {
            try {
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                disableSaveAndDeliver = Boolean.valueOf(agentDb.dbHelper.getCompanySettingDao().
                        getCompanySetting(companyCode, "DISABLE_SAVE_AND_DELIVER"));
            } catch (Exception e) {
                logger.log
                        .error("Exception occured while getting Deliverand Save setting from DB.", e);
                // This fallback is the reverse of the missing-row result, so a broken session
                // gives true while a missing row gives false.
                disableSaveAndDeliver = Boolean.valueOf("true");
            }
        }

        return disableSaveAndDeliver;
    }

    /**
     * Returns the raw code, with "01" standing in for a missing row or a failed read, and logs the
     * value once when it is loaded.
     */
    public String getDisableCheckAllStopDelivery() {
        if (disableCheckAllStopDelivery == null) {
            try {
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                disableCheckAllStopDelivery =
                        agentDb.dbHelper.getCompanySettingDao()
                                .getCompanySetting(companyCode,
                                        "DISABLE_CHECKALL_STOP_DELIVERY");
                if (disableCheckAllStopDelivery == null) {
                    disableCheckAllStopDelivery = "01";
                }
            } catch (Exception e) {
                logger.log.error(new StringBuilder(100)
                        .append("Exception occured while getting DisableCheckAllStop")
                        .append("Delivery from DB.")
                        .append(StringHelpers.nullSafeMsg(e))
                        .toString());
                disableCheckAllStopDelivery = "01";
            }

            logger.log.info(new StringBuilder("disableCheckAllStopDelivery - ").append(disableCheckAllStopDelivery).toString());
        }

        return disableCheckAllStopDelivery;
    }

    /**
     * Reads with Boolean.parseBoolean, which maps a missing row to false. refreshSessionSettings
     * may already have filled this field, in which case no read happens here.
     */
    public boolean isLiveDeviceTrackingEnabled() {
        if (liveDeviceTracking == null) {
            try {
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                liveDeviceTracking = Boolean.parseBoolean(agentDb.dbHelper.getCompanySettingDao()
                        .getCompanySetting(companyCode,
                                "ENABLE_LIVE_DEVICE_TRACKING"));
                if (liveDeviceTracking == null) {
                    liveDeviceTracking = Boolean.FALSE;
                }
            } catch (Exception e) {
                logger.log
                        .error(
                                new StringBuilder("Exception occurred while getting enable device")
                                        .append(" tracking from DB.")
                                        .append(StringHelpers.nullSafeMsg(e))
                                        .toString());
                liveDeviceTracking = Boolean.FALSE;
            }
        }

        return liveDeviceTracking;
    }

    /**
     * A missing row leaves this null. Null is never cached, so every call queries again until a
     * value is stored. Only a thrown exception produces the "02" fallback. Unlike the other
     * getters, the DAO comes from StopManager.getInstance(context) rather than agentDb.
     */
    public String getLoadUpdateCriterion() {
        if (loadUpdateCriterion == null) {
            try {
                // After reset, agentDb is null and this line throws before the StopManager lookup,
                // so the criterion becomes "02".
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                loadUpdateCriterion =
                        StopManager.getInstance(context).dbHelper.getCompanySettingDao()
                                .getCompanySetting(companyCode,
                                        "LOAD_UPDATE_CRITERION");
            } catch (Exception e) {
                logger.log
                        .error("Exception occured while getting Annotate Sign Info setting from DB.");
                // Only this path caches a value for a failure. isStopRemovalEnabled then reports
                // true, and isNewStopDetailCanAdd reports false.
                loadUpdateCriterion = "02";
            }
        }

        return loadUpdateCriterion;
    }

    /**
     * Caches the code with "00" as the fallback and is true only for "01", ignoring case.
     */
    public boolean isSealNumberAtDeparture() {
        if (sealNumberAtDeparture == null) {
            try {
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                sealNumberAtDeparture = agentDb.dbHelper.getCompanySettingDao().
                        getCompanySetting(companyCode,
                                "PROVIDING_SEAL_NUMBER_AT_LOAD_DEPARTURE");
                if (sealNumberAtDeparture == null) {
                    sealNumberAtDeparture = "00";
                }
            } catch (Exception e) {
                logger.log
                        .error(
                                new StringBuilder("Exception occured while getting alternate sequence")
                                        .append(" setting from DB.")
                                        .append(StringHelpers.nullSafeMsg(e))
                                        .toString());
                sealNumberAtDeparture = "00";
            }
        }

        return sealNumberAtDeparture != null &&
                sealNumberAtDeparture.equalsIgnoreCase("01");
    }

    /**
     * Returns the stored code, or "00" for a missing row or a failed read, and logs it once on
     * load.
     */
    public String getPodType() {
        if (podType == null) {
            try {
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                podType = agentDb.dbHelper.getCompanySettingDao().
                        getCompanySetting(companyCode, "POD_TYPE");

                if (podType == null) {
                    podType = "00";
                }
            } catch (Exception e) {
                logger.log
                        .error(
                                new StringBuilder("Exception occured while getting stopOtpSetting")
                                        .append(" from DB.")
                                        .append(StringHelpers.nullSafeMsg(e))
                                        .toString());
                podType = "00";
            }
            logger.log.info(new StringBuilder("stopOtpSetting - ").append(podType).toString());
        }

        return podType;
    }

    /**
     * Returns the grace period as stored text. A missing row returns null and is not cached, so
     * later calls query again; only an exception caches "1".
     */
    public String getTouGracePeriod() {
        if (touGracePeriod == null) {
            try {
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                // The session comes from agentDb, as in the other getters, while the DAO comes
                // from the StopManager for the saved context.
                touGracePeriod = StopManager.getInstance(context).dbHelper.getCompanySettingDao()
                        .getCompanySetting(companyCode,
                                "TermsOfUseGracePeriod");
            } catch (Exception e) {
                logger.log
                        .error("Exception occured while getting Tou Grace Period Info setting from DB.");
                touGracePeriod = "1";
            }
        }

        return touGracePeriod;
    }

    /**
     * Returns the boxed result of Boolean.parseBoolean, false for a missing row or any value other
     * than "true", ignoring case.
     */
    public Boolean isTrackLoadArrivalDeparture() {
        if (trackLoadArrivalDeparture == null) {
            try {
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                trackLoadArrivalDeparture = Boolean.parseBoolean(agentDb.dbHelper
                        .getCompanySettingDao()
                        .getCompanySetting(companyCode,
                                "TRACK_LOAD_ARRIVAL_DEPARTURE"));
                if (trackLoadArrivalDeparture == null) {
                    trackLoadArrivalDeparture = Boolean.FALSE;
                }
            } catch (Exception e) {
                logger.log
                        .error(
                                "Exception ocured while getting TrackArrivalAtOrigin setting from DB.", e);
                trackLoadArrivalDeparture = Boolean.FALSE;
            }
        }

        return trackLoadArrivalDeparture;
    }

    /**
     * A missing row returns null and leaves the cache empty, so the next call reads again. A read
     * failure caches an empty string, which later calls return without a read.
     */
    public String getTutorialUrl() {
        if (tutorialUrl == null) {
            try {
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                tutorialUrl = agentDb.dbHelper.getCompanySettingDao()
                        .getCompanySetting(companyCode, "TUTORIAL_URL");
            } catch (Exception e) {
                logger.log
                        .error(
                                new StringBuilder("Tutorial URL Exception = ")
                                        .append(StringHelpers.nullSafeMsg(e))
                                        .toString());
                tutorialUrl = "";
            }
        }

        return tutorialUrl;
    }

    /**
     * Fills three cached settings from userSession's company code, not from the stored session,
     * and copies the GPS flag from the agent config. It overwrites any values cached earlier and
     * can be called again at any time.
     */
    public void refreshSessionSettings(UserSession userSession) {
        // One try covers every step. An exception stops the rest, so fields set before the failure
        // keep their new values and the later ones keep their old ones.
        try {
            // Get by Session company code
            this.multipleActiveAssignment = Boolean.parseBoolean(
                    agentDb.dbHelper.getCompanySettingDao().getCompanySetting(userSession.getCompanyCode(), "MultipleActiveAssignment")
            );

            agentDb.dbHelper.getCompanySettingDao().getCompanySetting(userSession.getCompanyCode(), "DI_APP_FLOW_TYPE");
            // Boolean.parseBoolean caches false for a missing row, so isAddProductsAllowed will
            // not read this setting again until reset.
            this.addProducts = Boolean.parseBoolean(agentDb.dbHelper.getCompanySettingDao().getCompanySetting(userSession.getCompanyCode(), "ALLOW_ADD_PRODUCTS"));
            // Overwrites the value isLiveDeviceTrackingEnabled serves, with the same parseBoolean
            // reading.
            this.liveDeviceTracking = Boolean.parseBoolean(agentDb.dbHelper.getCompanySettingDao().getCompanySetting(userSession.getCompanyCode(), "ENABLE_LIVE_DEVICE_TRACKING"));

            // ORMLite's queryForFirst returns the first row of the agent config table, or null
            // when the table is empty.
            AgentConfigData agentConfigData = agentDb.dbHelper.getAgentConfigDao().queryBuilder().queryForFirst();
            // With no config row, gpsEnabled on AgentConfigManager keeps whatever value it already
            // had.
            if (agentConfigData != null) {
                // Keep the GPS requirement from the agent configuration
                AgentConfigManager.getInstance(context).gpsEnabled = agentConfigData.isGpsEnabled();
            }
        } catch (Exception ex) {
            // The message mentions GPS, but any failure in this block lands here, including a null
            // userSession or agentDb.
            logger.log.error("Error while setting GPS Required value from AgentConfigData");
        }
    }

    /**
     * MultipleActiveAssignment: a driver may have more than one active load (multi-load check-in).
     */
    public boolean isMultiLoadEnabled() {
        // Boolean.valueOf caches false for a missing row. saveAppSettings asks for a "false"
        // default under this code, and refreshSessionSettings may fill this field first.
        if (multipleActiveAssignment == null) {
            try {
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                multipleActiveAssignment = Boolean.valueOf(agentDb.dbHelper.getCompanySettingDao().
                        getCompanySetting(companyCode, "MultipleActiveAssignment"));
            } catch (Exception e) {
                logger.log.error(new StringBuilder("Exception occured while getting MultipleActiveAssignment")
                        .append(" setting from DB.").append(StringHelpers.nullSafeMsg(e)).toString());
                multipleActiveAssignment = Boolean.valueOf("false");
            }
        }
        return multipleActiveAssignment;
    }

    /**
     * A missing row or a failed read both cache false. Like the other boolean getters, it unboxes
     * on return.
     */
    public boolean isAddProductsAllowed() {
        if (addProducts == null) {
            try {
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                addProducts = Boolean.valueOf(agentDb.dbHelper.getCompanySettingDao().
                        getCompanySetting(companyCode,
                                "ALLOW_ADD_PRODUCTS"));
            } catch (Exception e) {
                logger.log
                        .error(
                                new StringBuilder("Exception occured while getting Allow Add Product")
                                        .append(" setting from DB.")
                                        .append(StringHelpers.nullSafeMsg(e))
                                        .toString());
                addProducts = Boolean.valueOf("false");
            }
        }

        return addProducts;
    }

    /**
     * Caches the Boolean read and logs it on first load. A missing row reads as false.
     */
    public boolean isConfirmPickupEnabled() {
        if (confirmPickup == null) {
            try {
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                confirmPickup = Boolean.valueOf(agentDb.dbHelper.getCompanySettingDao().
                        getCompanySetting(companyCode, "ENABLE_CONFIRM_PICKUP"));
                if (confirmPickup == null) confirmPickup = Boolean.valueOf("false");
            } catch (Exception e) {
                logger.log
                        .error(new StringBuilder("Exception occured while getting Deliverand Save setting from DB.")
                                .append(StringHelpers.nullSafeMsg(e))
                                .toString());
                confirmPickup = Boolean.valueOf("false");
            }

            logger.log.info(new StringBuilder("allowConfirmPickUp - ").append(confirmPickup).toString());
        }

        return confirmPickup;
    }

    /**
     * Light workflow takes priority. When it is true the method returns false without reading or
     * caching the consolidation setting, so a later change of light workflow after reset is
     * honoured.
     */
    public boolean isStopConsolidationAllowed() {
        if (isLightWorkflow()) {
            logger.log.info("isAllowStopConsolidation : not supported since one of "
                    + "the feature among Light work flow and "
                    + "BackHaul functionality is set to true");
            return false;
        }
        if (stopConsolidation == null) {
            try {
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                stopConsolidation =
                        Boolean.valueOf(agentDb.dbHelper.getCompanySettingDao()
                                .getCompanySetting(companyCode,
                                        "ALLOW_STOP_CONSOLIDATION"));
            } catch (Exception e) {
                logger.log
                        .error("Exception occured while getting Deliverand Save setting from DB.");
                stopConsolidation = Boolean.valueOf("false");
            }
        }

        // Logged on every call that reaches here, whether or not the value was just read.
        logger.log.info(new StringBuilder("isAllowStopConsolidation : ").append(stopConsolidation).toString());
        return stopConsolidation;
    }

    /**
     * A missing row caches false through Boolean.valueOf, and so does a failed read through the
     * catch.
     */
    public boolean isAutoArrivalDepartureEnabled() {
        if (autoArrivalDeparture == null) {
            try {
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();

                autoArrivalDeparture =
                        Boolean.valueOf(agentDb.dbHelper.getCompanySettingDao()
                                .getCompanySetting(companyCode,
                                        "ENABLED_AUTO_ARRIVAL_AND_DEPARTURE"));
            } catch (Exception e) {
                logger.log
                        .error(
                                new StringBuilder("isAutoArrivalDepartEnabled Exception = ")
                                        .append(StringHelpers.nullSafeMsg(e))
                                        .toString());
                autoArrivalDeparture = Boolean.FALSE;
            }
        }

        return autoArrivalDeparture;
    }

    /**
     * Caches the raw code with "00" as the fallback and returns Boolean.TRUE only for "01",
     * ignoring case.
     */
    public Boolean isCartonFlowEnabled() {
        if (cartonFlow == null) {
            try {
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                cartonFlow =
                        agentDb.dbHelper.getCompanySettingDao()
                                .getCompanySetting(companyCode, "CARTON_FLOW");
                if (cartonFlow == null) {
                    cartonFlow = "00";
                }
            } catch (Exception e) {
                logger.log.error(
                        new StringBuilder("Exception occured while isCartonFlowEnabled setting from DB.")
                                .append(StringHelpers.nullSafeMsg(e))
                                .toString());
                cartonFlow = "00";
            }
        }

        return (null != cartonFlow && cartonFlow.equalsIgnoreCase("01"))
                ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * With a missing row the fallback "01" makes this true, the opposite of the carton flow
     * fallback.
     */
    public Boolean isDisableCheckAllPickup() {
        if (disableCheckAllPickup == null) {
            try {
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                disableCheckAllPickup = agentDb.dbHelper.getCompanySettingDao()
                        .getCompanySetting(companyCode,
                                "DISABLE_CHECKALL_PICKUP");

                if (disableCheckAllPickup == null) {
                    disableCheckAllPickup = "01";
                }
            } catch (Exception e) {
                logger.log.error(
                        new StringBuilder("Exception occured while isDisabledCheckAllPickup setting from DB.")
                                .append(StringHelpers.nullSafeMsg(e))
                                .toString());
                disableCheckAllPickup = "01";
            }
        }

        return (null != disableCheckAllPickup && disableCheckAllPickup
                .equalsIgnoreCase("01")) ?
                Boolean.TRUE :
                Boolean.FALSE;
    }

    /**
     * A missing row leaves the field null. That is not cached, so each call reads again and
     * returns false. Only an exception caches "00".
     */
    public boolean isForceStopExecutionInSequence() {
        if (forceStopInSequence == null) {
            try {
                String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
                forceStopInSequence =
                        agentDb.dbHelper.getCompanySettingDao()
                                .getCompanySetting(companyCode,
                                        "FORCE_STOPEXECUTION_INSEQUENCE");
            } catch (Exception e) {
                logger.log.error(
                        new StringBuilder("Exception occured while getting isForceStopExceutionAllowed")
                                .append(" setting from DB.")
                                .append(StringHelpers.nullSafeMsg(e))
                                .toString());
                forceStopInSequence = "00";
            }
        }

        // Logged on every call, so the log shows null for each call while no row exists.
        logger.log.info(new StringBuilder("isForceStopExceutionAllowed method - ").append(forceStopInSequence).toString());
        return forceStopInSequence != null
                && forceStopInSequence.equalsIgnoreCase("01");
    }

    /**
     * The company setting under code, or defaultValue when it has no row or cannot be read.
     */
    public String readSetting(String code, String defaultValue) {
        // Unlike the other lookups, this one keeps nothing. The named getters below store its
        // result, including the default, in their own fields.
        String value = null;
        try {
            String companyCode = SessionUtils.getSession(agentDb.dbHelper).getCompanyCode();
            value = agentDb.dbHelper.getCompanySettingDao().getCompanySetting(companyCode, code);
        } catch (Exception e) {
            logger.log.error(new StringBuilder("Exception occured while getting ").append(code)
                    .append(" setting from DB.").append(StringHelpers.nullSafeMsg(e)).toString());
        }
        logger.log.info(new StringBuilder(code).append(" - ").append(value).toString());
        // An empty stored value is not null, so "" comes back as it is rather than as the default.
        return value == null ? defaultValue : value;
    }

    /** PICKUP_CONFIRM_MODE: "01" or "02" confirm pickups on a summary screen; "00" otherwise. */
    public String getPickupConfirmMode() {
        if (pickupConfirmMode == null) pickupConfirmMode = readSetting("PICKUP_CONFIRM_MODE", "00");
        return pickupConfirmMode;
    }

    /** DELIVERY_CONFIRM_MODE: "01" opens the delivery summary, any other the pickup-or-delivery summary. */
    public String getDeliveryConfirmMode() {
        if (deliveryConfirmMode == null) deliveryConfirmMode = readSetting("DELIVERY_CONFIRM_MODE", "00");
        return deliveryConfirmMode;
    }

    /** SUMMARY_CONFIRM: true only for "true", ignoring case. */
    public boolean isSummaryConfirmEnabled() {
        if (summaryConfirm == null) summaryConfirm = readSetting("SUMMARY_CONFIRM", "false");
        return Boolean.parseBoolean(summaryConfirm);
    }

    /** OPEN_LOAD_FOR_SINGLE_STOP: after a load's only stop, open the load summary instead of the overview. */
    public boolean isOpenLoadForSingleStop() {
        // For example, with no row this caches "false", so later calls return false without a read
        // until reset.
        if (openLoadForSingleStop == null) openLoadForSingleStop = readSetting("OPEN_LOAD_FOR_SINGLE_STOP", "false");
        return Boolean.parseBoolean(openLoadForSingleStop);
    }

    /** SCAN_ALL_OPTION: "01" hides the consolidated group's scan-all action. */
    public String getScanAllOption() {
        if (scanAllOption == null) scanAllOption = readSetting("SCAN_ALL_OPTION", "00");
        return scanAllOption;
    }

    /** UNIT_COUNT_ONLY: the return-to-origin count shows units only. */
    public boolean isUnitCountOnly() {
        if (unitCountOnly == null) unitCountOnly = readSetting("UNIT_COUNT_ONLY", "false");
        return Boolean.parseBoolean(unitCountOnly);
    }

    /** SEARCH_MODE: "01" re-filters the scanned-item list with the search text after a confirm-all. */
    public String getSearchMode() {
        if (searchMode == null) searchMode = readSetting("SEARCH_MODE", "00");
        return searchMode;
    }

    /** SOURCE_TYPE_FILTER: rows of source type "03" (added on the device) are marked apart. */
    public boolean isSourceTypeFilterEnabled() {
        if (sourceTypeFilter == null) sourceTypeFilter = readSetting("SOURCE_TYPE_FILTER", "false");
        return Boolean.parseBoolean(sourceTypeFilter);
    }

    /** SINGLE_DOCUMENT_OPEN: after OTP verification a stop's single document opens directly. */
    public boolean isSingleDocumentOpenEnabled() {
        if (singleDocumentOpen == null) singleDocumentOpen = readSetting("SINGLE_DOCUMENT_OPEN", "false");
        return Boolean.parseBoolean(singleDocumentOpen);
    }

    /**
     * STOP_CONSOLIDATION_TYPE: the delivery screen's add action; "01" adds items or returns, "02"
     * items, "03" returns; "00" hides it.
     */
    public String getStopConsolidationType() {
        // A stored value outside the four listed codes is still returned and cached as it is;
        // readSetting does no filtering.
        if (stopConsolidationType == null) stopConsolidationType = readSetting("STOP_CONSOLIDATION_TYPE", "00");
        return stopConsolidationType;
    }

}
