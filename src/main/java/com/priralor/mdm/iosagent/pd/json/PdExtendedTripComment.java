package com.priralor.mdm.iosagent.pd.json;

/**
 * A comment on an extended trip; no member of it is read here.
 */
public class PdExtendedTripComment {
}
