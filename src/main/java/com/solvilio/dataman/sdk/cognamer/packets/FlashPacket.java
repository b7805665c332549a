package com.solvilio.dataman.sdk.cognamer.packets;

import com.solvilio.dataman.sdk.cognamer.records.MacAddressRecord;

/**
 * Command 4. Makes the device with the given MAC address flash its lights.
 */
public class FlashPacket extends CogNamerPacket {

    public static final int COMMAND = 4;

    public FlashPacket(byte[] macAddress) {
        super(COMMAND);
        getRecords().add(new MacAddressRecord(macAddress));
    }
}
