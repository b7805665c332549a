/*
 * Decodes an array's first two bytes as a big-endian unsigned short, e.g. {0x01, 0x02} gives 258.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class UnsignedShortBlock extends DataBlock {
  public UnsignedShortBlock(byte[] t) throws IOException {
    super((byte)11);
    ByteArrayInputStream bai = new ByteArrayInputStream(t);
    DataInputStream di = new DataInputStream(bai);

    // Fewer than two bytes throws EOFException; extra bytes are ignored.
    value = di.readUnsignedShort();
    di.close();
  }

  @Override
  public byte [] toBytes() {
    return new byte[]{};
  }

}
