package com.priralor.mdm.iosagent.json;

/**
 * Request member of a JSON message (password reset request); no member of it is read here.
 */
public class PasswordResetRequest {
}
