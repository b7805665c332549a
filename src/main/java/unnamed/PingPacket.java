/*
 * Binary record built with type code 12, labelled Ping, with priority 0 and an empty payload, yet
 * reported as non-empty.
 */
package unnamed;

public class PingPacket extends BinaryRecord {
    public PingPacket() {
        super((byte)12);
    }
    public PingPacket(byte mode, byte[] data) {
        super((byte)12);
    }
    @Override
    public String getLabel() {
        return "Ping";
    }
    @Override
    public byte getPriority() {
        return 0;
    }
    @Override
    public byte[] getPayload() {
        return new byte[0];
    }
    @Override
    public boolean isEmpty() {
        return false;
    }
}
