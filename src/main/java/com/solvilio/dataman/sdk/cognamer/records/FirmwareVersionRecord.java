package com.solvilio.dataman.sdk.cognamer.records;

/**
 * Record 39: the device's firmware version, as a string.
 */
public class FirmwareVersionRecord extends CogNamerRecord {

    public static final int TYPE = 39;

    public FirmwareVersionRecord(byte[] payload) {
        super(TYPE, payload);
    }

    public FirmwareVersionRecord(String value) {
        super(TYPE, makeString(value));
    }

    public String getFirmwareVersion() {
        return text();
    }
}
