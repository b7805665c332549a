package com.priralor.mdm.iosagent.json;

/**
 * Location sent with an SOS request; no member of it is read here.
 */
public class RiderLocation {
}
