package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * A closeable reader where each implementation supplies its own Timeout.
 */
public abstract interface Source
        extends Closeable
{
  public abstract long read(Buffer2 paramBuffer, long paramLong);

  public abstract Timeout timeout();

  @Override
  public abstract void close() throws IOException;

}
