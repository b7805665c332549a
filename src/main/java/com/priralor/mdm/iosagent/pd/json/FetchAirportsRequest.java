package com.priralor.mdm.iosagent.pd.json;

/**
 * Request member of a JSON message (fetch airports request); no member of it is read here.
 */
public class FetchAirportsRequest {
}
