package com.priralor.mdm.iosagent.json;

/**
 * A feedback question sent with login and trip replies; no member of it is read here.
 */
public class FeedbackQuestion {
}
