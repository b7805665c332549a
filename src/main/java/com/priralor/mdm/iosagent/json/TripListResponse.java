package com.priralor.mdm.iosagent.json;

/**
 * Reply member of a JSON message (trip list response); no member of it is read here.
 */
public class TripListResponse {
}
