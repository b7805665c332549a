package com.priralor.mdm.iosagent.pd.json;

/**
 * Reply member of a JSON message (pd create rider response); no member of it is read here.
 */
public class PdCreateRiderResponse {
}
