package com.solvilio.dataman.sdk.cognamer.records;

/**
 * Record 40: the device's description, as a string.
 */
public class DescriptionRecord extends CogNamerRecord {

    public static final int TYPE = 40;

    public DescriptionRecord(byte[] payload) {
        super(TYPE, payload);
    }

    public DescriptionRecord(String value) {
        super(TYPE, makeString(value));
    }

    public String getDescription() {
        return text();
    }
}
