package com.priralor.mdm.iosagent.json;

/**
 * Request member of a JSON message (app command request); no member of it is read here.
 */
public class AppCommandRequest {
}
