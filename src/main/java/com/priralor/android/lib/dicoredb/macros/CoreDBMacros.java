/*
 * Shared string constants for the core database layer, added on top of those inherited from
 * AppsCoreDBMacros. They name object types, target object types, the GMT zone id, push payload
 * keys and activity log status codes.
 */
package com.priralor.android.lib.dicoredb.macros;

import com.priralor.android.libs.appscoredb.macros.AppsCoreDBMacros;

public interface CoreDBMacros extends AppsCoreDBMacros
{

    public static final String OBJECT_TYPE_STOP           = "Stop";
    public static final String OBJECT_TYPE_LOAD           = "Load";
    public static final String OBJECT_TYPE_STOP_DETAIL    = "StopDetail";
    public static final String OBJECT_TYPE_ACTIVITY_LOG   = "ActivityLog";

    /**
     * Target names mostly repeat the object type names, but a load target is "DILoad" while its
     * object type is "Load", so the two sets are not interchangeable.
     */
    public static final String TARGET_OBJECT_TYPE_STOP    = "Stop";
    public static final String TARGET_OBJECT_TYPE_LOAD    = "DILoad";
    public static final String TARGET_OBJECT_TYPE_STOPDETAIL    = "StopDetail";

    public static final String TIMEZONE_VAL_GMT           = "GMT";

    /* APNS custom parameters */
    public static final String KEY_APNS_MESSAGE           = "message";
    public static final String KEY_APNS_MESSAGEID         = "messageId";
    public static final String KEY_APNS_USERID            = "userId";
    public static final String KEY_APNS_CUSTOM            = "custom";

    /**
     * Status codes are two-digit strings: "00" for created, "50" for updated and "90" for deleted.
     * Compare them as text, not as numbers.
     */
    public static final String ACTIVITYLOG_STATUS_UPDATED = "50";
    public static final String ACTIVITYLOG_STATUS_CREATED = "00";
    public static final String ACTIVITYLOG_STATUS_DELETED = "90";

}
