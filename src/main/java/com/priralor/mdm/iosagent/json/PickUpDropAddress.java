package com.priralor.mdm.iosagent.json;

/**
 * A pick-up or drop-off address of a trip; no member of it is read here.
 */
public class PickUpDropAddress {
}
