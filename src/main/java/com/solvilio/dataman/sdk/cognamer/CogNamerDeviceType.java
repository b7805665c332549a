package com.solvilio.dataman.sdk.cognamer;

/**
 * Names of the device types that a device announces.
 */
public final class CogNamerDeviceType {

    /** The readers; discovery asks for this type unless told otherwise. */
    public static final int DATAMAN = 1280;

    private CogNamerDeviceType() {
    }

    public static String toString(int deviceType) {
        return deviceType == DATAMAN ? "DataMan" : String.format("Device type 0x%04X", deviceType);
    }
}
