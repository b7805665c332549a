package com.priralor.mdm.iosagent.json;

/**
 * Reply member of a JSON message (create trip response); no member of it is read here.
 */
public class CreateTripResponse {
}
