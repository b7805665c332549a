package unnamed;

import java.io.IOException;

/**
 * Writes packet bytes with a code byte and can produce a duplicate writer.
 */
public abstract interface PacketWriter<M extends Message2>
{
  public abstract void writeBytes(byte[] bytes, int offset, byte code) throws IOException;

  public abstract PacketWriter<M> duplicate();
}
