/*
 * getSize returns zero for any argument, without reading the timestamped object.
 */
package unnamed;

public final class Counts
{
  public static long getSize(Timestamped timestamped)
  {
    return 0L;
  }
}
