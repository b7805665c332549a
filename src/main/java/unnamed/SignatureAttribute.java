/*
 * Class attribute of tag 10 that reads one unsigned 16-bit constant-pool index after the common
 * header and writes it back in dump.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Non-standard "Signature" attribute holding a constant pool index. */
public final class SignatureAttribute extends ClassAttribute {

  public int signatureIndex;

  public SignatureAttribute(int name_index, int length, DataInputStream file,
                            ConstantPoolTable constant_pool) throws IOException {
    super((byte) 10, name_index,
        length, constant_pool);
    signatureIndex = file.readUnsignedShort();
  }

  @Override
  public void acceptVisitor(AttributeVisitor v) {
    // No visitor method is dispatched; only a notice goes to standard error.
    System.err.println("Visiting non-standard Signature object");
  }

  @Override
  public final void dump(DataOutputStream file) throws IOException {
    // Writes the name index, the stored length and then the index, as 2, 4 and 2 bytes.
    file.writeShort(nameIndex);
    file.writeInt(length);
    file.writeShort(signatureIndex);
  }

  /** @return String representation.
   */
  @Override
  public final String toString() {
    // Looks up the index as a tag-1 UTF-8 constant and wraps its text in Signature( and ).
    return StringHelpers.concatThree("Signature(", ((Utf8Constant) constantPool.getConstant(signatureIndex, (byte) 1)).value, ")");
  }
}
