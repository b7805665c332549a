package com.solvilio.dataman.sdk.cognamer.packets;

import com.solvilio.dataman.sdk.cognamer.CogNamerNode;
import com.solvilio.dataman.sdk.cognamer.records.CogNamerRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A CogNamer datagram: the bytes 'C' 'N', the version 1, the command, then the records to the end.
 * Devices send hello (1) and bootup (3) packets; this host sends identify (2), flash (4), IP
 * assign (7) and restart (9) packets.
 */
public class CogNamerPacket extends CogNamerNode {

    private static final int VERSION = 1;

    private final int command;
    private final List<CogNamerRecord> records = new ArrayList<>();

    public CogNamerPacket(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }

    public List<CogNamerRecord> getRecords() {
        return records;
    }

    public byte[] createPacketBuffer() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{'C', 'N', VERSION, (byte) command});
        for (CogNamerRecord record : records) {
            record.write(out);
        }
        return out.toByteArray();
    }

    /** The packet in the first length bytes, or null when they are no CogNamer packet. */
    public static CogNamerPacket fromBytes(byte[] data, int length) {
        if (length < 4 || data[0] != 'C' || data[1] != 'N' || data[2] != VERSION) return null;
        CogNamerPacket packet;
        switch (data[3]) {
            case HelloPacket.COMMAND: packet = new HelloPacket(); break;
            case BootupPacket.COMMAND: packet = new BootupPacket(); break;
            case IdentifyPacket.COMMAND: packet = new IdentifyPacket(); break;
            default: packet = new CogNamerPacket(data[3]); break;
        }
        ByteArrayInputStream in = new ByteArrayInputStream(data, 4, length - 4);
        try {
            CogNamerRecord record;
            while ((record = CogNamerRecord.read(in)) != null) {
                packet.records.add(record);
            }
        } catch (IOException e) {
            return null;
        }
        return packet;
    }
}
