/*
 * Holds four mutable numbers for one segment: its state, position, limit and size.
 */
package unnamed;

public class SegmentInfo
{
  public int state;
  public long position;
  public long limit;
  
  public long size;
}
