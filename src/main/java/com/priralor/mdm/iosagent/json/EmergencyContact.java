package com.priralor.mdm.iosagent.json;

/**
 * An emergency contact of a rider; no member of it is read here.
 */
public class EmergencyContact {
}
