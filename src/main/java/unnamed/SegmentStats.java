/*
 * A plain mutable holder of a count, a flags int and a duration in milliseconds.
 */
package unnamed;

public class SegmentStats {

    public int count;

    public int flags;

    public long durationMillis;
}
