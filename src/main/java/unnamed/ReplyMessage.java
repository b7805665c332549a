package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * A reply message identified by its message ID.
 */
public class ReplyMessage extends AbstractPacket {
    /**
     * Creates a new ReplyMessage from a MessageBuilder instance.
     *
     * @param builder
     *            the builder supplying the message ID
     */
    public ReplyMessage(MessageBuilder builder) {
        // Both constructors use packet type 6.
        super((byte) 6);
        msgId = builder.msgId;
    }

    @Override
    public byte getFlags() {
        // Bit 2 is always set and bit 8 is added when flagged, so the result is 10 or 2.
        return (byte) ((flagged ? 8 : 0) | 2);
    }

    @Override
    public byte[] getData() throws SerializationException {
        return toByteArray();
    }

    /**
     * Return a human-readable representation of this ReplyMessage.
     *
     * @return a human-readable representation of this ReplyMessage
     */
    @Override
    public String toString() {
        return super.toString() + " msgId " + msgId;
    }

    /**
     * Constructs a new ReplyMessage reading from the specified bytes.
     *
     * @param b
     *            the serialized message to read from
     * @throws IOException
     *             if there is an error reading the bytes
     */
    public ReplyMessage(byte[] b) throws IOException {
        super((byte) 6);
        ByteArrayInputStream bary = new ByteArrayInputStream(b);
        DataInputStream ds = new DataInputStream(bary);

        // The ID is the first two bytes, big-endian unsigned, in the range 0–65535. Fewer bytes
        // throw EOFException, and any extra bytes are ignored.
        msgId = ds.readUnsignedShort();
        ds.close();
    }
}
