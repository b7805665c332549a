package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * This class defines the verification types in stack map frames.
 */
public final class StackMapVerificationType implements Cloneable {

  public byte          type;
  public int           index;  // Index to CPOOL or code offset
  public bA constantPool;

  public StackMapVerificationType(DataInputStream file, bA constant_pool) throws IOException {
    this.type      = file.readByte();
    this.index = -1;
    this.constantPool = constant_pool;

    // Only tags 0 to 8 are valid. Anything else is rejected before an operand is read.
    if((this.type < 0) || (this.type > 8)) {
      throw new RuntimeException(StringHelpers.concatInt("Illegal type for StackMapType: ", this.type));
    }

    this.constantPool = constant_pool;
    // Only tags 7 and 8 carry a two-byte operand. For every other tag, index stays -1.
    if((this.type == 8) || (this.type == 7)) {
      this.index = file.readShort();
    }

    this.constantPool = constant_pool;
  }

  /**
   * Writes this verification type to the stream.
   *
   * @param      file Output file stream
   * @throws IOException
   */
  public final void write(DataOutputStream file) throws IOException {
    file.writeByte(type);
    // Mirrors the constructor, so the written bytes read back into the same tag and index.
    if(type == 7 || type == 8) {
      file.writeShort(index);
    }
  }

  @Override
  public final String toString() {
    // Indexing Iz.w by type relies on the 0 to 8 range checked on read. Tag 7 shows a
    // constant-pool class, and tag 8 shows an offset.
    StringBuffer buffer = StringHelpers.newBufferOf("(type=").append(Iz.w[type]);
    return StringHelpers.bufferAppendTwo(buffer,
            ((type == 7) ? (StringHelpers.newBufferOf(", class=").append(constantPool.b(index, (byte) 7)).toString())
                    : ((type == 8) ? (StringHelpers.newBufferOf(", offset=").append(index).toString()) : "")),
            ")");
  }
}
