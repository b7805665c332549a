/*
 * Adapts a record's header and payload builders to the packet-section interface, rethrowing each
 * SerializationException as a PacketException that keeps only its message; both offsets and the
 * payload length are reported as zero.
 */
package unnamed;

public abstract class AbstractPacket extends BinaryRecord implements PacketSections {

    public AbstractPacket(byte type) {
        super(type);
    }

    @Override
    public byte[] getHeaderBytes() throws PacketException {
        try {
            return buildHeaderBytes();
        } catch (SerializationException e) {
            throw new PacketException(e.message);
        }
    }

    @Override
    public int getHeaderLength() throws PacketException {
        // Rebuilds the whole header on each call just to measure it, so a build failure surfaces
        // here as a PacketException too.
        return getHeaderBytes().length;
    }

    @Override
    public byte[] getPayloadBytes() throws PacketException {
        try {
            return buildPayloadBytes();
        } catch (SerializationException e) {
            throw new PacketException(e.message);
        }
    }

    @Override
    public int getHeaderOffset() {
        return 0;
    }

    @Override
    public int getPayloadLength() {
        return 0;
    }

    @Override
    public int getPayloadOffset() {
        return 0;
    }
}
