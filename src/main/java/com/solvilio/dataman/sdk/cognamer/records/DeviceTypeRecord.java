package com.solvilio.dataman.sdk.cognamer.records;

import com.solvilio.dataman.sdk.cognamer.ByteArrayConverter;

/**
 * Record 32: the device type, an unsigned 32-bit value.
 */
public class DeviceTypeRecord extends CogNamerRecord {

    public static final int TYPE = 32;

    public DeviceTypeRecord(byte[] payload) {
        super(TYPE, payload);
    }

    public DeviceTypeRecord(int deviceType) {
        super(TYPE, makeU32(deviceType));
    }

    public int getDeviceType() {
        if (payload.length < 4) return 0;
        return (int) ByteArrayConverter.toUInt32(new int[]{payload[0], payload[1], payload[2], payload[3]});
    }
}
