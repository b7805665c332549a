package com.priralor.mdm.iosagent.pd.json;

/**
 * Reply member of a JSON message (fetch airports response); no member of it is read here.
 */
public class FetchAirportsResponse {
}
