/*
 * Holds one device's identity and network settings, as read from a hello or bootup packet. The
 * private constructor walks the packet's records once and copies out values according to each
 * record's numeric type, casting the record to the matching record class. The getters then return
 * those stored values. A field whose record is absent keeps its default of null, 0 or false, and
 * record types not listed in the switch are ignored.
 */
package com.solvilio.dataman.sdk.cognamer;

import com.solvilio.dataman.sdk.cognamer.packets.BootupPacket;
import com.solvilio.dataman.sdk.cognamer.packets.CogNamerPacket;
import com.solvilio.dataman.sdk.cognamer.packets.HelloPacket;
import com.solvilio.dataman.sdk.cognamer.records.CogNamerRecord;
import com.solvilio.dataman.sdk.cognamer.records.DescriptionRecord;
import com.solvilio.dataman.sdk.cognamer.records.DeviceTypeRecord;
import com.solvilio.dataman.sdk.cognamer.records.FirmwareVersionRecord;
import com.solvilio.dataman.sdk.cognamer.records.HostNameRecord;
import com.solvilio.dataman.sdk.cognamer.records.IpAddressRecord;
import com.solvilio.dataman.sdk.cognamer.records.MacAddressRecord;
import com.solvilio.dataman.sdk.cognamer.records.ModelNumberRecord;
import com.solvilio.dataman.sdk.cognamer.records.NetworkSettingsRecord;
import com.solvilio.dataman.sdk.cognamer.records.SerialNumberRecord;
import com.solvilio.dataman.sdk.cognamer.records.ServicesRecord;

import java.io.Serializable;
import java.net.InetAddress;

public class CogNamerDevice implements Serializable {

    private static final long serialVersionUID = 1L;

    private int mDeviceType;
    private String mDomain;
    private InetAddress mDefaultGateway;
    private boolean mDhcpEnabled;
    private InetAddress mDnsServer;
    private String mFirmwareVersion;
    private InetAddress mIpAddress;
    /**
     * getMacAddress returns this field itself rather than a copy.
     */
    private byte[] mMacAddress;
    private String mMacAddressFormatted;
    private String mModelNumber;
    private String mName;
    /**
     * Taken from the services record's "telnet" entry. It stays 0 when that entry is missing or is
     * not a Long.
     */
    private int mPort;
    private String mSerialNumber;
    private InetAddress mSubnetMask;
    private String mSystemDescription;
    private boolean mLinkLocalIP;

    /**
     * The public constructors accept only a HelloPacket or a BootupPacket, and both delegate to
     * the private constructor that walks the records.
     */
    public CogNamerDevice(final HelloPacket helloPacket) {
        this((CogNamerPacket) helloPacket);
    }

    public InetAddress getDefaultGateway() {
        return mDefaultGateway;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public InetAddress getDnsServer() {
        return mDnsServer;
    }

    public String getDomain() {
        return mDomain;
    }

    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public InetAddress getIpAddress() {
        return mIpAddress;
    }

    public byte[] getMacAddress() {
        return mMacAddress;
    }

    public String getMacAddressFormatted() {
        return mMacAddressFormatted;
    }

    public String getModelNumber() {
        return mModelNumber;
    }

    public String getName() {
        return mName;
    }

    public int getPort() {
        return mPort;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    public InetAddress getSubnetMask() {
        return mSubnetMask;
    }

    public String getSystemDescription() {
        return mSystemDescription;
    }

    /**
     * Converts the numeric device type to text through CogNamerDeviceType. When the packet had no
     * device type record, this converts 0.
     */
    public String getType() {
        return CogNamerDeviceType.toString(mDeviceType);
    }

    public boolean isDhcpEnabled() {
        return mDhcpEnabled;
    }

    public boolean isLinkLocalIP() {
        return mLinkLocalIP;
    }

    /**
     * Includes only the name and the IP address, and either one may print as null.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append("CogNamerDevice [mName=")
                .append(mName)
                .append(", mIpAddress=")
                .append(mIpAddress)
                .append("]")
                .toString();
    }

    public CogNamerDevice(final BootupPacket packet) {
        this((CogNamerPacket) packet);
    }

    /**
     * Later records of the same type overwrite earlier ones. Each cast assumes the record's class
     * matches its type code; a mismatch throws a ClassCastException out of the constructor.
     */
    private CogNamerDevice(final CogNamerPacket packet) {
        for (CogNamerRecord record : packet.getRecords()) {
            switch (record.getType()) {
                case 32:
                    mDeviceType = ((DeviceTypeRecord) record).getDeviceType();
                    break;
                case 33:
                    MacAddressRecord macAddressRecord = (MacAddressRecord) record;
                    mMacAddress = macAddressRecord.getMacAddress();
                    mMacAddressFormatted = macAddressRecord.getFormattedMacAddress();
                    break;
                case 34:
                    mName = ((HostNameRecord) record).getHostName();
                    break;
                case 35:
                    mIpAddress = ((IpAddressRecord) record).getAddress();
                    break;
                case 36:
                    // All six fields below come from the same nested NetworkSettings object.
                    NetworkSettingsRecord networkSettingsRecord = (NetworkSettingsRecord) record;
                    mDomain = networkSettingsRecord.getNetworkSettings().getDomain();
                    mDefaultGateway = networkSettingsRecord.getNetworkSettings().getGateway();
                    mSubnetMask = networkSettingsRecord.getNetworkSettings().getSubnetMask();
                    mDhcpEnabled = networkSettingsRecord.getNetworkSettings().isDhcpBased();
                    mDnsServer = networkSettingsRecord.getNetworkSettings().getDnsServer();
                    mLinkLocalIP = networkSettingsRecord.getNetworkSettings().isLinkLocalIp();
                    break;
                case 37:
                    mModelNumber = ((ModelNumberRecord) record).getModelNumber();
                    break;
                case 38:
                    mSerialNumber = ((SerialNumberRecord) record).getSerialNumber();
                    break;
                case 39:
                    mFirmwareVersion = ((FirmwareVersionRecord) record).getFirmwareVersion();
                    break;
                case 40:
                    mSystemDescription = ((DescriptionRecord) record).getDescription();
                    break;
                case 43:
                    try {
                        // The services map value must be a Long. A missing key unboxes null, and a
                        // value of any other type fails the cast. Either exception is swallowed,
                        // so the remaining records are still read.
                        mPort = ((Long) ((ServicesRecord) record).getServices().get("telnet")).intValue();
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }
}
