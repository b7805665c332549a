/*
 * Writes a packet to a buffered stream as a series of chunks, each with a header and a sequence
 * byte that rises by one per chunk, and flushes once all chunks are out.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.IOException;

public class ChunkWriter implements PacketWriter<PacketBuffer>
{
  public BufferedOutputStream out;
  
  public ChunkWriter(BufferedOutputStream out)
  {
    this.out = out;
  }
  
  // Writes the data in chunks of at most 16777215 bytes, each prefixed with its length and a sequence byte
  public void writeBytes(byte[] data, int length, byte sequence)
    throws IOException
  {
    int offset = 0;
    int chunk = 0;
    // An empty packet still sends one zero-length chunk, and a packet whose last chunk is exactly
    // full is followed by an empty chunk; for length 5, a single chunk of 5 bytes is sent.
    while (true)
    {
      offset += chunk;
      boolean more = true;
      if ((chunk == 16777215) && (offset == length))
      {
        chunk = 0;
      }
      else if (length == 0)
      {
        length = -1;
      }
      else
      {
        chunk = length - offset;
        if (chunk > 16777215) {
          chunk = 16777215;
        }
        if (offset >= length) {
          more = false;
        }
      }
      if (!more)
      {
        this.out.flush();
        return;
      }
      this.out.write(DialogUtils.encodeLength(chunk));
      this.out.write(sequence);
      this.out.write(data, offset, chunk);
      sequence++;
    }
  }
  
  public PacketWriter<PacketBuffer> duplicate()
  {
    return this;
  }
}
