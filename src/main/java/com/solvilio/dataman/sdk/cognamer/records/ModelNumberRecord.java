package com.solvilio.dataman.sdk.cognamer.records;

/**
 * Record 37: the device's model number, as a string.
 */
public class ModelNumberRecord extends CogNamerRecord {

    public static final int TYPE = 37;

    public ModelNumberRecord(byte[] payload) {
        super(TYPE, payload);
    }

    public ModelNumberRecord(String value) {
        super(TYPE, makeString(value));
    }

    public String getModelNumber() {
        return text();
    }
}
