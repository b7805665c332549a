package com.solvilio.dataman.sdk.cognamer.records;

/**
 * Record 38: the device's serial number, as a string.
 */
public class SerialNumberRecord extends CogNamerRecord {

    public static final int TYPE = 38;

    public SerialNumberRecord(byte[] payload) {
        super(TYPE, payload);
    }

    public SerialNumberRecord(String value) {
        super(TYPE, makeString(value));
    }

    public String getSerialNumber() {
        return text();
    }
}
