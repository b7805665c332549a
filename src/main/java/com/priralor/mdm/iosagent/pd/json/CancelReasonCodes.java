package com.priralor.mdm.iosagent.pd.json;

/**
 * Cancel reason codes of a reason code reply; no member of it is read here.
 */
public class CancelReasonCodes {
}
