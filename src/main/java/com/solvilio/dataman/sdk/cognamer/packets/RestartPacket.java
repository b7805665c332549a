package com.solvilio.dataman.sdk.cognamer.packets;

import com.solvilio.dataman.sdk.cognamer.records.CogNamerRecord;
import com.solvilio.dataman.sdk.cognamer.records.MacAddressRecord;
import com.solvilio.dataman.sdk.cognamer.records.SerialNumberRecord;

/**
 * Command 9. Restarts the device with the given MAC address and serial number; the device checks
 * the admin password (record 41).
 */
public class RestartPacket extends CogNamerPacket {

    public static final int COMMAND = 9;
    public static final int PASSWORD_RECORD = 41;

    public RestartPacket(byte[] macAddress, String serialNumber, String adminPassword) {
        super(COMMAND);
        getRecords().add(new MacAddressRecord(macAddress));
        getRecords().add(new SerialNumberRecord(serialNumber));
        getRecords().add(new CogNamerRecord(PASSWORD_RECORD, makeString(adminPassword == null ? "" : adminPassword)));
    }
}
