package com.solvilio.dataman.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Finds which MX Connect build is installed by checking whether its package exposes the MX Connect
 * service class.
 */
public final class MXHelper {
    /**
     * Intent action signalling that a device is attached.
     */
    public static final String ACTION_MX_ATTACHED = "com.solvilio.mxconnect.action.MX_ATTACHED";
    /**
     * Intent action signalling that a device is detached.
     */
    public static final String ACTION_MX_DETACHED = "com.solvilio.mxconnect.action.MX_DETACHED";
    /**
     * Intent which tells that reader is available.
     */
    public static final String READER_AVAILABLE = "com.solvilio.mxconnect.status.READER_AVAILABLE";
    /**
     * Definition of MX Connect service class
     */
    private static final String MXCONNECT_SERVICE_CLASS = "com.solvilio.mxconnect.service.MXConnectService";
    /**
     * Application id of the normal MX Connect build
     */
    private static final String NORMAL_MXCONNECT_APPLICATION_ID = "com.solvilio.mxconnect";
    /**
     * Application id of the appconfig MX Connect build
     */
    private static final String APP_CONFIG_MXCONNECT_APPLICATION_ID = "com.solvilio.mxconnect.appconfigtest";

    /**
     * Helper method to get application id of the MX Connect application existing on the device.
     * The normal build is preferred over the appconfig build. If neither is installed,
     * null will be returned.
     *
     * @param context - Application context to use to query
     * @return MX Connect application id
     */
    public static String getMXConnectApplicationId(Context context) {
        // When both builds are installed, the normal one wins.
        if (isNormalMXConnectInstalled(context)) {
            return NORMAL_MXCONNECT_APPLICATION_ID;
        } else if (isAppConfigMXConnectInstalled(context)) {
            return APP_CONFIG_MXCONNECT_APPLICATION_ID;
        }

        return null;
    }

    /**
     * Helper method to programmatically check if mx connect appconfig is installed on this device.
     *
     * @param context the context to use to query against package manager
     * @return true if mx connect appconfig is installed, false otherwise
     */
    public static boolean isAppConfigMXConnectInstalled(Context context) {
        return isMXConnectInstalled(context, APP_CONFIG_MXCONNECT_APPLICATION_ID);
    }

    /**
     * Helper method to programmatically check if mx connect (normal or appconfig) is installed on this device.
     *
     * @param context the context to use to query against package manager
     * @return true if mx connect is installed, false otherwise
     */
    public static boolean isMXConnectInstalled(Context context) {
        return (isNormalMXConnectInstalled(context) || isAppConfigMXConnectInstalled(context));
    }

    /**
     * Helper method to programmatically check if mx connect (normal build) is installed on this device.
     *
     * @param context the context to use to query against package manager
     * @return true if normal mx connect is installed, false otherwise
     */
    public static boolean isNormalMXConnectInstalled(Context context) {
        return isMXConnectInstalled(context, NORMAL_MXCONNECT_APPLICATION_ID);
    }

    /**
     * Helper method to programmatically check if mx connect is installed on this device.
     *
     * @param context       the context to use to query against package manager
     * @param applicationID the application id used to query for mx connect existence
     * @return true if mx connect is installed, false otherwise
     */
    private static boolean isMXConnectInstalled(Context context, String applicationID) {
        // A package counts as installed only if it exposes this exact service class, not merely if
        // its id exists.
        ComponentName cn = new ComponentName(applicationID, MXHelper.MXCONNECT_SERVICE_CLASS);
        Intent intent = new Intent();
        intent.setComponent(cn);

        // The query returns an empty list when no matching service is visible, which gives false.
        return context.getPackageManager().queryIntentServices(intent, 0).size() > 0;
    }
}
