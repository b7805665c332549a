package com.priralor.mdm.iosagent.json;

/**
 * An app command of an app command reply; no member of it is read here.
 */
public class AppCommand {
}
