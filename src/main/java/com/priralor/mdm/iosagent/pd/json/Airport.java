package com.priralor.mdm.iosagent.pd.json;

/**
 * An airport of a flight check; no member of it is read here.
 */
public class Airport {
}
