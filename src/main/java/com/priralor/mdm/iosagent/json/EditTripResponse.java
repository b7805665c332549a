package com.priralor.mdm.iosagent.json;

/**
 * Reply member of a JSON message (edit trip response); no member of it is read here.
 */
public class EditTripResponse {
}
