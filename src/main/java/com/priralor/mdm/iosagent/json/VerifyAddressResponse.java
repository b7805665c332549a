package com.priralor.mdm.iosagent.json;

/**
 * Reply member of a JSON message (verify address response); no member of it is read here.
 */
public class VerifyAddressResponse {
}
