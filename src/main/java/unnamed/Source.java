/*
 * Declares a closeable reader that fills an Okio Buffer up to a given byte count and exposes its
 * timeout.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

public abstract interface Source
        extends Closeable
{
  public abstract long read(Buffer paramBuffer, long paramLong);

  public abstract Timeout timeout();

  @Override
  public abstract void close() throws IOException;

}
