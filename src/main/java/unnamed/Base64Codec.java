/*
 * Decodes a run of characters in the ALPHABET order into a number.
 */
package unnamed;

public class Base64Codec
{
  public static final char[] ALPHABET = "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();
    
  /**
   * Reads `bits` characters from off, each worth 0..63, with the first character in the lowest six
   * bits. For example, "/0" gives 1 + (2 << 6) = 129. Characters outside the alphabet count as 0.
   */
  public static final long decodeBits(byte[] bytes, int off, int bits)
  {
    long r = 0l;

    long d;
    int bc = 0;

    while (bits > 0)
    {
      bits--;
      
      byte c = (byte)bytes[off++];
      
      d = 0l;

      if ((c == '.'))
        d = (long)(0);
      
      if ((c == '/'))
        d = (long)(1);

      if ((c >= '0') && (c <= '9'))
        d = (long)(c + 2 - '0');

      if ((c >= 'A') && (c <= 'Z'))
        d = (long)(c + 12 - 'A');

      if ((c >= 'a') && (c <= 'z'))
        d = (long)(c + 38 - 'a');

      r += d << bc;
      bc += 6;
    }
    return r;
  }
}
