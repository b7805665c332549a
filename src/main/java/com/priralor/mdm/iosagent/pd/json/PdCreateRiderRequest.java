package com.priralor.mdm.iosagent.pd.json;

/**
 * Request member of a JSON message (pd create rider request); no member of it is read here.
 */
public class PdCreateRiderRequest {
}
