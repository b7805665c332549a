package com.solvilio.dataman.sdk.cognamer.records;

/**
 * Record 34: the device's host name, as a string.
 */
public class HostNameRecord extends CogNamerRecord {

    public static final int TYPE = 34;

    public HostNameRecord(byte[] payload) {
        super(TYPE, payload);
    }

    public HostNameRecord(String value) {
        super(TYPE, makeString(value));
    }

    public String getHostName() {
        return text();
    }
}
