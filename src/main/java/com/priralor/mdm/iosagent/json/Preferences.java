package com.priralor.mdm.iosagent.json;

/**
 * A user's preferences; no member of it is read here.
 */
public class Preferences {
}
