package com.solvilio.dataman.sdk.cognamer.records;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Record 35: the device's IP address, four bytes.
 */
public class IpAddressRecord extends CogNamerRecord {

    public static final int TYPE = 35;

    public IpAddressRecord(byte[] payload) {
        super(TYPE, payload);
    }

    public IpAddressRecord(InetAddress address) {
        super(TYPE, address.getAddress());
    }

    /** The address, or null when the payload is no address. */
    public InetAddress getAddress() {
        try {
            return InetAddress.getByAddress(payload);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
