/*
 * Each write method emits a tag value and then the payload into a PacketBuffer. When none is
 * passed in, it allocates a buffer of bytes.length + 1, 3 or 9; otherwise it appends to the given
 * one. Strings use tag 2, byte arrays tag 3, ints tag 27 and long pairs tag 28, and every method
 * returns the buffer it wrote to.
 */
package unnamed;

/**
 * Writes values as a one-byte type tag followed by the value.
 */
public class TlvEncoder {

  
  public PacketBuffer writeString(PacketBuffer output, String content) {
    // String.getBytes uses the platform default charset, so the byte length, and with it the
    // allocated size, depends on that charset.
    byte[] bytes = content.getBytes();
    if(output==null)
      output = new PacketBuffer(bytes.length + 1);
    output.putLong(1, 2L);
    output.putBytes(1, bytes);
    return output;
  }
  
  
  /**
   * Unlike writeString, the string's bytes go through writeBytes and so carry the byte-array tag
   * 3.
   */
  public PacketBuffer writeStringBytes(PacketBuffer output, String content) {

    byte[] bytes = content.getBytes();
    
    return this.writeBytes(output, bytes);
  }

  public PacketBuffer writeBytes(PacketBuffer output, byte[] bytes) {
    if(output==null)
      output = new PacketBuffer(bytes.length + 1);
    output.putLong(1, 3L);
    output.putBytes(1, bytes);
    return output;
  }
  
  public PacketBuffer writeInt(PacketBuffer output, int val) {
    
    if(output==null)
      output = new PacketBuffer(1 + 2);
    output.putLong(1, 27L);
    output.putLong(2, val);
    return output;
  }
  
  
  public PacketBuffer writeLongPair(PacketBuffer output, long msb, long lsb) {
    
    if(output==null)
      output = new PacketBuffer(1 + 4 + 4);
    output.putLong(1, 28L);
    output.putLong(4, msb);
    output.putLong(4, lsb);
    return output;
  }

  

}
