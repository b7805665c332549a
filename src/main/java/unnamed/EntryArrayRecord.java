package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Attribute holding a table of entries.
 */
public final class EntryArrayRecord extends ClassAttribute {
    public EntryPair[] entries = null;
    /**
     * entryCount must equal entries.length, because write and toString loop over entryCount.
     */
    public int entryCount = 0;

    /**
     * Constructs from a stream
     */
    public EntryArrayRecord(int nameIndex, int length,
                            DataInputStream stream, ConstantTable pool)
            throws IOException {
        super((byte) 4, nameIndex, length, pool);

        // Read as an unsigned 16-bit count, from 0 to 65535. Exactly that many EntryPairs then
        // follow in the stream.
        entryCount = stream.readUnsignedShort();
        entries = new EntryPair[entryCount];
        for (int i = 0; i < entryCount; i++) {
            entries[i] = new EntryPair(stream);
        }
    }


    @Override
    public void accept(AttributeVisitor v) {
        v.visitEntryArrayRecord(this);
    }

    /**
     * Writes the contents of <code>this</code> attribute to the
     * supplied stream.
     *
     * @param stream the stream to write contents.
     * @exception IOException thrown if an I/O error occurs.
     */
    @Override
    public final void write(DataOutputStream stream)
            throws IOException {
        stream.writeShort(nameIndex);
        // length is written as stored, not recomputed from entryCount, so it must be kept in step
        // whenever the entries change.
        stream.writeInt(length);
        stream.writeShort(entryCount);
        for (int i = 0; i < entryCount; i++) {
            EntryPair entry = entries[i];
            // writeShort keeps only the low 16 bits of each value.
            stream.writeShort(entry.first);
            stream.writeShort(entry.second);
        }
    }

    /**
     * Gets a human readable description of the entries.
     *
     * @return the entries, separated by commas and wrapped after about 72 characters
     */
    @Override
    public final String toString() {
        StringBuffer buf = new StringBuffer();
        StringBuffer lineBuf = new StringBuffer();
        for (int i = 0; i < entryCount; i++) {
            lineBuf.append(entries[i].toString());
            if (i < entryCount - 1)
                lineBuf.append(", ");
            // The check comes after appending the separator, so lines can run past 72. With
            // 10-character entries, each adds 12 characters, and the break comes after 7 entries
            // at 84.
            if (lineBuf.length() > 72) {
                lineBuf.append('\n');
                buf.append(lineBuf);
                lineBuf.setLength(0);
            }
        }
        buf.append(lineBuf);
        return buf.toString();
    }

    /**
     * entries must be non-null. The array is kept as given, and entryCount is taken from its
     * length.
     */
    public EntryArrayRecord(int name_index, int length, EntryPair[] entries, ConstantTable constant_pool) {
        super((byte) 4, name_index, length, constant_pool);
        this.entries = entries;
        entryCount = entries.length;
    }
}
