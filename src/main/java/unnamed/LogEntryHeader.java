/*
 * Reads a log entry header from a PacketBuffer into start and end times, two codes and a label. A
 * header built without parse keeps -1, 0 and null.
 */
package unnamed;

public class LogEntryHeader implements Entity3 {
    public long startTime = -1L;
    public long endTime = -1L;
    public int firstCode = 0;
    public int secondCode = 0;
    public String label = null;

    public static LogEntryHeader parse(PacketBuffer buffer, String encoding) {
        LogEntryHeader logEntry = new LogEntryHeader();
        // Reading always restarts at position 1, then takes two 7-wide numbers, two 2-wide numbers
        // and a string, in that fixed order.
        buffer.position = 1;
        logEntry.startTime = buffer.readNumber(7);
        logEntry.endTime = buffer.readNumber(7);
        logEntry.firstCode = (int)buffer.readNumber(2);
        logEntry.secondCode = (int)buffer.readNumber(2);
        logEntry.label = buffer.readBufferString(1, encoding);
        return logEntry;
    }
}
