/*
 * Binary record of type 10 carrying up to ten names. The byte-array constructor reads an unsigned
 * 16-bit message id, then reads strings until one read fails or ten have been read. For output,
 * toHeaderBytes writes only the id and toBytes writes only the non-null names, while getFlags
 * reports the duplicate bit plus a bit that is always set.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NameListMessage
    extends BinaryRecord {
    public String[] names;

    public NameListMessage(byte[] b)
        throws IOException {
        super((byte) 10);

        ByteArrayInputStream bais = new ByteArrayInputStream(b);
        DataInputStream dis = new DataInputStream(bais);

        // The unsigned read gives a value from 0 to 65535. toHeaderBytes writes it back with
        // writeShort, which keeps the low 16 bits, so the value survives unchanged.
        messageId = dis.readUnsignedShort();

        // Capacity is fixed at ten, so a payload holding more names has the extra ones left
        // unread.
        names = new String[10];

        // read names until the stream runs out
        boolean eof = false;
        int i = 0;
        while (!eof && i < names.length) {
            // Any exception from readString ends the loop, whether from a malformed string or the
            // end of the stream. The names already read are kept, and every later slot stays null.
            try {
                names[i] = BinaryRecord.readString(dis);
                i++;
            } catch (Exception e) {
                eof = true;
            }
        }

        dis.close();
    }

    @Override
    public byte getFlags() {
        byte flags = 0;

        // Bit 0x08 mirrors the inherited duplicate flag and bit 0x02 is always set, so the result
        // is 0x02 or 0x0A.
        flags = (byte) (flags | (duplicate ? 0x08 : 0x00));
        flags = (byte) (flags | 0x02);

        return flags;
    }

    @Override
    public byte[] toBytes()
        throws SerializationException {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            // Every non-null slot is written in index order; the message id goes in toHeaderBytes instead.
            for (String name : names) {
                if (name != null) {
                    BinaryRecord.writeString(dos, name);
                }
            }

            dos.flush();

            return baos.toByteArray();
        } catch (IOException e) {
            throw new SerializationException(e);
        }
    }

    @Override
    public byte[] toHeaderBytes()
        throws SerializationException {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            dos.writeShort(messageId);

            dos.flush();

            return baos.toByteArray();
        } catch (IOException e) {
            throw new SerializationException(e);
        }
    }

    @Override
    public String toString() {
        StringBuffer nameListMessageStringBuffer = new StringBuffer(super.toString());

        nameListMessageStringBuffer.append(" names:[");
        // The loop stops at the first null slot; for example, names {"a","b",null,...} print as
        // names:[a, b].
        for (int i = 0; i < names.length && names[i] != null; i++) {
            if (i > 0) {
                nameListMessageStringBuffer.append(", ");
            }
            nameListMessageStringBuffer.append(names[i]);
        }
        nameListMessageStringBuffer.append("]");

        return nameListMessageStringBuffer.toString();
    }
}
