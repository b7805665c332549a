package com.solvilio.dataman.sdk.cognamer.records;

/**
 * Record 33: the device's MAC address, six bytes.
 */
public class MacAddressRecord extends CogNamerRecord {

    public static final int TYPE = 33;

    public MacAddressRecord(byte[] macAddress) {
        super(TYPE, macAddress.clone());
    }

    public byte[] getMacAddress() {
        return payload.clone();
    }

    /** The address as six hex pairs joined by colons, e.g. "00:D0:24:01:02:03". */
    public String getFormattedMacAddress() {
        StringBuilder sb = new StringBuilder();
        for (byte b : payload) {
            if (sb.length() > 0) sb.append(':');
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
