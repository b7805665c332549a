package com.solvilio.dataman.sdk.cognamer.packets;

import com.solvilio.dataman.sdk.cognamer.records.CogNamerRecord;
import com.solvilio.dataman.sdk.cognamer.records.HostNameRecord;
import com.solvilio.dataman.sdk.cognamer.records.IpAddressRecord;
import com.solvilio.dataman.sdk.cognamer.records.MacAddressRecord;
import com.solvilio.dataman.sdk.cognamer.records.NetworkSettingsRecord;
import com.solvilio.dataman.sdk.cognamer.records.ServicesRecord;

import java.net.InetAddress;

/**
 * Command 7. Gives the device with the given MAC address a new address, network settings, host
 * name and services; the device checks the admin password (record 41).
 */
public class IpAssignPacket extends CogNamerPacket {

    public static final int COMMAND = 7;

    public IpAssignPacket(byte[] macAddress, InetAddress address, NetworkSettingsRecord.NetworkSettings networkSettings, String hostName,
                          String adminPassword, String serviceSettings) {
        super(COMMAND);
        getRecords().add(new MacAddressRecord(macAddress));
        getRecords().add(new IpAddressRecord(address));
        getRecords().add(new NetworkSettingsRecord(networkSettings));
        getRecords().add(new HostNameRecord(hostName));
        getRecords().add(new CogNamerRecord(RestartPacket.PASSWORD_RECORD, makeString(adminPassword == null ? "" : adminPassword)));
        if (serviceSettings != null) getRecords().add(new ServicesRecord(serviceSettings));
    }
}
