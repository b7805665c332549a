/*
 * Decorator on a packet writer that records a text log of each outgoing packet, then passes the
 * same bytes on to the wrapped writer. Logs go into a LinkedList passed in from outside, capped by
 * the maxLogSize property, with the oldest entry dropped when a new one would exceed it.
 */
package unnamed;

import java.io.IOException;
import java.util.LinkedList;

public class PacketLogger implements PacketWriter<PacketBuffer> {
    public PacketWriter<PacketBuffer> next;
    public LinkedList<StringBuilder> recentLogs;
    public Property<Integer> maxLogSize;

    public PacketLogger(
            PacketWriter<PacketBuffer> next,
            LinkedList<StringBuilder> recentLogs,
            Property<Integer> maxLogSize
    ) {
        this.next = next;
        this.recentLogs = recentLogs;
        this.maxLogSize = maxLogSize;
    }

    @Override
    public PacketWriter<PacketBuffer> duplicate() {
        return next.duplicate();
    }

    @Override
    public void writeBytes(byte[] outBytes, int outOffset, byte marker) throws IOException {
        int MAX_MESSAGE_BYTES = 1024;
        // outOffset serves as the packet length; at most 1024 bytes are rendered, and a longer
        // packet, say 3000 bytes, gets a note that 3000 bytes were truncated to 1024.
        String contents = StringUtils2.bytesToString(outBytes, Math.min(MAX_MESSAGE_BYTES, outOffset));
        StringBuilder logBuilder = new StringBuilder(
                contents.length() + 68
        );
        logBuilder
            .append("Client ")
            .append(outBytes.toString())
            .append("--------------------> Server\n");
        logBuilder.append("\nPacket payload:\n\n");
        logBuilder.append(contents);

        if (outOffset > MAX_MESSAGE_BYTES) {
            logBuilder.append(
                StringHelpers.concatFive(
                    "\nNote: Packet of ", outOffset, " bytes truncated to ", MAX_MESSAGE_BYTES, " bytes.\n"
                )
            );
        }

        // Only one entry is removed per call, so the list stays within the cap only while it never
        // starts above it.
        if (this.recentLogs.size() + 1 > this.maxLogSize.getValue().intValue()) {
            this.recentLogs.removeFirst();
        }

        this.recentLogs.addLast(logBuilder);
        next.writeBytes(outBytes, outOffset, marker);
    }
}
