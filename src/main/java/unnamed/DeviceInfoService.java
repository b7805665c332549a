/*
 * Collects identifying and network facts about the device into a DeviceInfo object, once per
 * process, through a lazily created singleton. The constructor reads the package version and the
 * telephony and Wi-Fi system services, then builds the DeviceInfo right away. Its UUID comes from
 * resolveDeviceId, which tries the stored preference first, then the best available user session,
 * then a freshly generated UUID that is written back to preferences. Failures while reading the
 * version, roaming or device info are logged rather than thrown, leaving the matching field unset.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.mdm.iosagent.xml.info.DeviceInfo;

import java.util.UUID;

public class DeviceInfoService {

    /**
     * Volatile so the double-checked locking in getInstance hands a fully constructed service to
     * other threads.
     */
    public static volatile DeviceInfoService instance;

    public static AppLogger log = new AppLogger(DeviceInfoService.class);

    public Context context;
    public PackageInfo packageInfo;
    public String versionName;
    public TelephonyManager telephonyManager;
    public WifiManager wifiManager;

    public DeviceInfo deviceInfo;

    public String deviceId;

    /**
     * Only the first call's context is used, and later calls return the existing instance whatever
     * context they pass.
     */
    public static DeviceInfoService getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (DeviceInfoService.class) {
                if (instance == null) {
                    instance = new DeviceInfoService(context);
                }
            }
        }
        return instance;
    }

    public DeviceInfoService(@NonNull Context context) {
        // A null context fails here with IllegalArgumentException instead of a
        // NullPointerException further down.
        if (context == null) {
            log.logger.info("Context should not be null.");
            throw new IllegalArgumentException("Context should not be null.");
        }
        this.context = context;

        // If the package lookup fails, packageInfo and versionName stay null and construction
        // carries on.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            log.logger.error("Exception getting bundle version!!", e);
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Runs last because building the info reads the telephony and Wi-Fi managers assigned just
        // above.
        loadDeviceInfo();
    }

    /**
     * Reads every field fresh from the given managers and Build constants, and a null manager
     * throws, which loadDeviceInfo catches.
     */
    public DeviceInfo buildDeviceInfo(Context context, TelephonyManager telephonyManager, WifiManager wifiManager) {
        DeviceInfo deviceInfo = new DeviceInfo();

        deviceInfo.setDeviceUUID(resolveDeviceId());
        deviceInfo.setIsRoaming(telephonyManager.isNetworkRoaming());

        deviceInfo.setCellularTechnology(telephonyManager.getPhoneType());
        deviceInfo.setSimCarrierNetwork(telephonyManager.getSimOperatorName());

        String networkOperator = telephonyManager.getNetworkOperator();

        // Operator codes are a 3-digit MCC followed by a 2- or 3-digit MNC. For example,
        // "310260" gives MCC "310" and MNC "260", and "26201" gives MCC "262" and MNC "01".
        if (networkOperator != null && networkOperator.length() > 4) {
            deviceInfo.setCurrentMCC(networkOperator.substring(0, 3));
            deviceInfo.setCurrentMNC(networkOperator.substring(3));
        }

        String simOperator = telephonyManager.getSimOperator();

        // Same split as the network operator, so a SIM operator of four characters or fewer leaves
        // the SIM MCC and MNC unset.
        if (simOperator != null && simOperator.length() > 4) {
            deviceInfo.setSimMCC(simOperator.substring(0, 3));
            deviceInfo.setSimMNC(simOperator.substring(3));
        }

        deviceInfo.setWifiMAC(wifiManager.getConnectionInfo().getMacAddress());

        boolean isDataRoaming = false;

        try {
            // Only the setting value "1" counts as data roaming, and a missing setting or a lookup
            // error leaves it false.
            isDataRoaming = "1".equals(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DATA_ROAMING));
        } catch (Exception e) {
            log.logger.error("Exception detecting data roaming!!", e);
        }

        deviceInfo.setDataRoaming(isDataRoaming);
        deviceInfo.setDeviceBuildVersion(Build.PRODUCT);
        deviceInfo.setDeviceModel(Build.MODEL);
        deviceInfo.setDeviceName(Build.DEVICE);
        deviceInfo.setDeviceOSVersion(Build.VERSION.RELEASE);

        deviceInfo.setDeviceType("Android");

        return deviceInfo;
    }

    /**
     * Persists the new random UUID under "Device_Id" so the next resolveDeviceId call finds it in
     * preferences instead of generating again.
     */
    public final String generateDeviceId() {
        String deviceID = UUID.randomUUID().toString();
        AndroidUtility.setStringPref(context, "Device_Id", deviceID);
        log.logger.info(StringHelpers.concat("DIDeviceServiceImpl in Android Device Id generated- ", deviceID));
        return deviceID;
    }


    /**
     * Also stores the result in the deviceId field. For example, an empty preference and a session
     * whose UUID is non-empty give that UUID, which is copied into preferences, while no session
     * or an empty session UUID gives a newly generated one.
     */
    public String resolveDeviceId() {
        try {
            deviceId = AndroidUtility.getStringPref(context, "Device_Id");
            if (deviceId == null || deviceId.isEmpty()) {

                UserSession userActiveSession = StopManager.getInstance(context).dbHelper.getUserSessionDao().getBestAvailableSession();

                if (userActiveSession != null) {
                    String deviceIdFromAppSessionDB = userActiveSession.getDeviceUUID();
                    log.logger.info("DIDeviceServiceImpl in ActiveSession - " + deviceIdFromAppSessionDB);
                    if (deviceIdFromAppSessionDB != null && deviceIdFromAppSessionDB.length() > 0) {
                        deviceId = deviceIdFromAppSessionDB;
                        AndroidUtility.setStringPref(context, "Device_Id", deviceId);
                        log.logger.info("DIDeviceServiceImpl in Setting in preference - " + deviceId);
                    } else {
                        deviceId = generateDeviceId();
                    }
                } else {
                    deviceId = generateDeviceId();
                }
            }

        } catch (Exception e) {
            // Any failure, such as the session lookup throwing, falls back to a new UUID, which is
            // also written to the preference.
            log.logger.error("Error while generating new device ID", e);
            deviceId = generateDeviceId();
        }

        log.logger.info(StringHelpers.newBuilderOf("The deviceID set and generated is").append(deviceId).toString());
        return deviceId;
    }

    /**
     * Returns null when the default preferences have no "registration_key" entry.
     */
    public String getRegistrationKey() {
        String mKey = null;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if(sp.contains("registration_key"))
            mKey = sp.getString("registration_key", null);

        return mKey;
    }

    /**
     * On failure the previous deviceInfo is kept, so it stays null if the first build in the
     * constructor failed.
     */
    public void loadDeviceInfo() {
        try {
            deviceInfo = buildDeviceInfo(context, telephonyManager, wifiManager);
        } catch (Exception e) {
            log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while reading deviceInfo.")));
        }
    }
}
