package com.priralor.mdm.iosagent.json;

/**
 * Request member of a JSON message (logout request); no member of it is read here.
 */
public class LogoutRequest {
}
