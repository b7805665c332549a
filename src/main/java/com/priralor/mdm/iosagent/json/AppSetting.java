package com.priralor.mdm.iosagent.json;

/**
 * An app setting of a session init reply; no member of it is read here.
 */
public class AppSetting {
}
