package com.priralor.mdm.iosagent.json;

/**
 * Request member of a JSON message (trip for feedback request); no member of it is read here.
 */
public class TripForFeedbackRequest {
}
