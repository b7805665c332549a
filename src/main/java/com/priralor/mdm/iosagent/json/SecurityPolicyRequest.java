package com.priralor.mdm.iosagent.json;

/**
 * Request member of a JSON message (security policy request); no member of it is read here.
 */
public class SecurityPolicyRequest {
}
