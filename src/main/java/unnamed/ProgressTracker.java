package unnamed;

public class ProgressTracker {

    public int count;

    public long total;

    public long done;

    /**
     * Current progress percentage only in integer format (no need to be double).
     */
    public int percent;

    /**
     * initial count
     */
    public ProgressTracker() {
        reset();
        percent = 0;
    }

    /**
     * Reset counts
     */
    public void reset() {
        count = 0;
        total = 0;
        done = 0;
        percent = 0;
    }

    public void addProgress(long progress) {
        done += progress;
        // Percent changes only while total is positive. For example, 150 done of 200 gives 75, and
        // anything past total is capped at 100.
        if (total > 0) {
            percent = (int) ((done * 100) / total);
            if (percent > 100) {
                percent = 100;
            }
        }
    }
}
