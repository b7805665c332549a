/*
 * A contract for records that expose a start time and an end time as long values.
 */
package unnamed;

public interface TimedRecord {
    
    long getStartTime();
    
    long getEndTime();
}
