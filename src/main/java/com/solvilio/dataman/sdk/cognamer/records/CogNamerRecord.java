package com.solvilio.dataman.sdk.cognamer.records;

import com.solvilio.dataman.sdk.cognamer.CogNamerNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One record of a CogNamer packet: a type byte, the payload length as a varint, then the payload.
 * Types without a class of their own keep their payload as it came.
 */
public class CogNamerRecord extends CogNamerNode {

    private final int type;
    protected final byte[] payload;

    public CogNamerRecord(int type, byte[] payload) {
        this.type = type;
        this.payload = payload;
    }

    public int getType() {
        return type;
    }

    public void write(OutputStream out) throws IOException {
        out.write(type);
        out.write(makeVarInt(payload.length));
        out.write(payload);
    }

    /** Reads the next record, or returns null at the end of the stream. */
    public static CogNamerRecord read(InputStream in) throws IOException {
        int type = in.read();
        if (type == -1) return null;
        int length = (int) readVarInt(in);
        byte[] payload = new byte[length];
        if (in.read(payload) != length && length > 0) throw new IOException("Truncated record " + type);
        switch (type) {
            case DeviceTypeRecord.TYPE: return new DeviceTypeRecord(payload);
            case MacAddressRecord.TYPE: return new MacAddressRecord(payload);
            case HostNameRecord.TYPE: return new HostNameRecord(payload);
            case IpAddressRecord.TYPE: return new IpAddressRecord(payload);
            case NetworkSettingsRecord.TYPE: return new NetworkSettingsRecord(payload);
            case ModelNumberRecord.TYPE: return new ModelNumberRecord(payload);
            case SerialNumberRecord.TYPE: return new SerialNumberRecord(payload);
            case FirmwareVersionRecord.TYPE: return new FirmwareVersionRecord(payload);
            case DescriptionRecord.TYPE: return new DescriptionRecord(payload);
            case ServicesRecord.TYPE: return new ServicesRecord(payload);
            default: return new CogNamerRecord(type, payload);
        }
    }

    /** The payload read as one string. */
    protected String text() {
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(payload);
            return readString(in, (int) readVarInt(in));
        } catch (IOException e) {
            return "";
        }
    }
}
