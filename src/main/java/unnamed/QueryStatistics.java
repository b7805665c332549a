/*
 * Collects query performance figures: running sums that flag outlying elapsed times, and two
 * 20-bucket histograms, one of execution times and one of joined-table counts. recordExecutionTime
 * and recordJoinCount allocate their arrays on first use. Whenever a new maximum arrives they
 * rebuild the boundaries through rebuildHistogram, and then they count the value with addToBucket.
 * Both histograms share the previousTime* scratch arrays during a rebuild. writeReport renders the
 * counters and both histograms, with star bars, into one text block passed to a LogSink.
 */
package unnamed;

public class QueryStatistics {

    /**
     * Boundaries for the execution-time buckets; a value is counted in the first bucket whose
     * boundary is at least that value, so a value above every boundary is counted nowhere.
     */
    public long[] timeBounds;

    public long[] joinTableBounds;

    public int[] joinTableCounts;

    public int[] timeCounts;

    /**
     * sampleCount, sum, sumOfSquares and mean are updated only by isOutlier and feed its standard
     * deviation.
     */
    public long sampleCount;

    public double sum;

    public double sumOfSquares;

    public double mean;

    public long longestTime = 0;

    public long maxJoinedTables = 0;

    public long minJoinedTables = Long.MAX_VALUE;

    public long preparedExecutions = 0;

    public long preparedStatements = 0;

    public long statementsExecuted = 0;

    public long resultSetsCreated = 0;

    /**
     * Scratch copies taken by rebuildHistogram, reused for whichever of the two histograms is
     * being rebuilt.
     */
    public long[] previousTimeBounds;

    public int[] previousTimeCounts;

    /**
     * Long.MAX_VALUE marks that no time has been recorded; until then, callers pass 0 as the
     * histogram minimum.
     */
    public long shortestTime = Long.MAX_VALUE;

    public double totalTime = 0;

    /**
     * Tests the value against earlier samples only, then folds it in; the test needs at least 15
     * earlier samples and flags values more than five sample standard deviations above the mean.
     * Example: after fifteen samples of 10, sum is 150 and sumOfSquares is 1500, so the deviation
     * is 0 and 11 counts as an outlier.
     */
    public boolean isOutlier(long elapsedSeconds) {
        boolean outlier = false;

        if (sampleCount > 14) {
            // Sample variance from the running sums: (sumOfSquares - sum²/n) / (n - 1).
            double stdDev = Math
                    .sqrt((sumOfSquares - ((sum * sum) / sampleCount))
                            / (sampleCount - 1));

            if (elapsedSeconds > (mean + (5.0 * stdDev))) {
                outlier = true;
            }
        }

        sampleCount++;

        sum += elapsedSeconds;

        sumOfSquares += elapsedSeconds * elapsedSeconds;

        // Incremental mean: with mean 10 over three samples, adding 14 gives (3 * 10 + 14) / 4 =
        // 11.
        mean = ((sampleCount - 1) * mean + elapsedSeconds) / sampleCount;

        return outlier;
    }

    /**
     * When execTime sets a new maximum, the boundaries are rebuilt over [shortest or 0, execTime]
     * before the value is counted. A first call with 50 builds bounds 0, 3, 6 ... 57 and counts 50
     * in the bucket bounded by 51.
     */
    public void recordExecutionTime(long execTime) {
        if (execTime > this.longestTime) {
            this.longestTime = execTime;

            if (this.timeCounts == null) {
                this.timeCounts = new int[20];
            }

            if (this.timeBounds == null) {
                this.timeBounds = new long[20];
            }

            rebuildHistogram(this.timeCounts, this.timeBounds, this.shortestTime == Long.MAX_VALUE ? 0
                            : this.shortestTime, this.longestTime);
        }

        if (this.timeCounts == null) {
            this.timeCounts = new int[20];
        }

        if (this.timeBounds == null) {
            this.timeBounds = new long[20];
        }

        addToBucket(this.timeCounts, this.timeBounds, execTime, 1,
                this.shortestTime == Long.MAX_VALUE ? 0 : this.shortestTime,
                this.longestTime);

        // The minimum is updated only after counting, so a new smallest time is counted under
        // boundaries built from the old minimum; a zero time is stored as 1.
        if (execTime < this.shortestTime) {
            this.shortestTime = (execTime == 0 ? 1 : execTime);
        }
        ++this.statementsExecuted;
        this.totalTime += execTime;
    }

    /**
     * Adds the given count to the appropriate bucket, or initializes the
     * bucket boundaries when there are no buckets
     */
    public final void addToBucket(int[] bucketsToModify, long[] bucketBounds,
                                   long value, int count, long lowerBound, long upperBound) {
        // The null branch only fills boundaries; otherwise the scan stops at the first boundary
        // that is at least value, so with bounds 0, 6, 12 a value of 7 goes to the bucket bounded
        // by 12.
        if (bucketsToModify == null) {
            initBuckets(bucketBounds, lowerBound, upperBound);
        } else {
            //TODO: this could be much better than linear scan to find
            //the bucket we're modifying
            for (int i = 0; i < 20; i++) {
                if (bucketBounds[i] >= value) {
                    bucketsToModify[i] += count;

                    break;
                }
            }
        }
    }

    /**
     * Initializes the bucket boundaries of a histogram
     *
     * @param bucketBoundaries
     *            where the buckets starts and ends
     * @param min
     *            observed minimum
     * @param max
     *            observed maximum
     */
    public final void initBuckets(long[] bucketBoundaries, long min, long max) {

        // The range is split into 20 steps widened by a quarter, so the last boundary tends to
        // reach past max, and each step is at least 1. Because min is truncated after each
        // addition, 0 to 100 gives a step of 6.25 but bounds of 0, 6, 12 ... 114.
        double bucketSize = ((((double) max - min) / 20.0) * 1.25);

        if (bucketSize < 1.0) {
            bucketSize = 1.0;
        }

        for (int i = 0; i < 20; i++) {
            bucketBoundaries[i] = min;
            min = (long) (min + bucketSize);
        }
    }

    /**
     * Re-distribute histogram counts between the old and new boundaries.
     *
     * @param bucketCounts
     *            the counts of values in buckets
     * @param bucketValues
     *            the boundaries of the histogram buckets
     * @param minAsLong
     *            the minimum value in the new set
     * @param maxAsLong
     *            the maximum value in the new set
     */
    public final void rebuildHistogram(int[] bucketCounts,
                                        long[] bucketValues, long minAsLong, long maxAsLong) {
        // The scratch arrays are allocated once, sized from the first histogram passed in.
        if (previousTimeCounts == null) {
            previousTimeCounts = new int[bucketCounts.length];
            previousTimeBounds = new long[bucketValues.length];
        }

        System.arraycopy(bucketCounts, 0, previousTimeCounts, 0,
                bucketCounts.length);
        System.arraycopy(bucketValues, 0, previousTimeBounds, 0,
                bucketValues.length);
        java.util.Arrays.fill(bucketCounts, 0);

        initBuckets(bucketValues, minAsLong, maxAsLong);

        // redistribute old histogram vals
        for (int i = 0; i < 20; i++) {
            // Each old count is re-counted under the new boundaries, using its old boundary as the
            // value, so counts move whole instead of being split.
            addToBucket(bucketCounts, bucketValues, previousTimeBounds[i],
                    previousTimeCounts[i], minAsLong, maxAsLong);
        }

    }

    /**
     * Lists the counters, then each allocated histogram: one row per bucket up to the first whose
     * upper boundary exceeds the observed maximum. Bucket 19 is added as an extra row only when
     * boundary 18 is below that maximum.
     */
    public void writeReport(LogSink log) {
        StringBuilder mySet = StringHelpers.newSizedBuilder(256, "** Performance Metrics Report **"
                + '\n');

        mySet.append(StringHelpers.newBuilderOf("\nLongest reported query: ").append(this.longestTime).append(" ms").toString());

        mySet.append("\nShortest reported query: " + this.shortestTime + " ms");
        // totalTime is a double, so with no statements executed the average prints as NaN instead
        // of throwing.
        mySet.append("\nAverage query execution time: "
                + (this.totalTime / this.statementsExecuted) + " ms");
        mySet.append("\nNumber of statements executed: "
                + this.statementsExecuted);
        mySet.append("\nNumber of result sets created: "
                + this.resultSetsCreated);
        mySet.append("\nNumber of statements prepared: "
                + this.preparedStatements);
        mySet.append("\nNumber of prepared statement executions: "
                + this.preparedExecutions);

        if (this.timeBounds != null) {
            mySet.append("\n\n\tTiming Histogram:\n");

            // Starting below any count makes the scan pick the largest bucket count, which sets
            // the full-length bar.
            int maxValue = Integer.MIN_VALUE;

            for (int i = 0; i < 20; i++) {
                if (this.timeCounts[i] > maxValue) {
                    maxValue = this.timeCounts[i];
                }
            }

            if (maxValue == 0) {
                maxValue = 1; // avoid div by zero
            }

            for (int i = 0; i < 19; i++) {
                if (i == 0) {
                    mySet.append(StringHelpers.newBuilderOf("\n\tless than ").append(this.timeBounds[i + 1]).append(" ms: \t").append(this.timeCounts[i])
                            .toString());
                } else {
                    mySet.append(StringHelpers.newBuilderOf("\n\tbetween ")
                            .append(this.timeBounds[i]).append(" and ")
                            .append(this.timeBounds[i + 1]).append(" ms: \t")
                            .append(this.timeCounts[i]).toString());
                }

                mySet.append("\t");

                // Bars scale to 20 stars at the largest count: a count of 5 against a largest
                // count of 20 gives (int)(20 * 0.25) = 5 stars.
                int numPointsToGraph = (int) (20 * (((double) this.timeCounts[i]) / (double) maxValue));

                for (int j = 0; j < numPointsToGraph; j++) {
                    mySet.append("*");
                }

                if (this.longestTime < this.timeBounds[i + 1]) {
                    break;
                }
            }

            if (this.timeBounds[18] < this.longestTime) {
                mySet.append("\n\tbetween ");
                mySet.append(this.timeBounds[18]);
                mySet.append(" and ");
                mySet.append(this.timeBounds[19]);
                mySet.append(" ms: \t");
                mySet.append(this.timeCounts[19]);
            }
        }

        if (this.joinTableBounds != null) {
            mySet.append("\n\n\tTable Join Histogram:\n");

            int maxValue = Integer.MIN_VALUE;

            for (int i = 0; i < 20; i++) {
                if (this.joinTableCounts[i] > maxValue) {
                    maxValue = this.joinTableCounts[i];
                }
            }

            if (maxValue == 0) {
                maxValue = 1; // avoid div by zero
            }

            for (int i = 0; i < 19; i++) {
                if (i == 0) {
                    mySet.append(StringHelpers.newBuilderOf("\n\t").append(this.joinTableBounds[i + 1]).append(" tables or less: \t\t")
                            .append(this.joinTableCounts[i]).toString());
                } else {
                    mySet.append(StringHelpers.newBuilderOf("\n\tbetween ")
                            .append(this.joinTableBounds[i]).append(" and ")
                            .append(this.joinTableBounds[i + 1]).append(" tables: \t")
                            .append(this.joinTableCounts[i]).toString());
                }

                mySet.append("\t");

                int numPointsToGraph = (int) (20 * (((double) this.joinTableCounts[i]) / (double) maxValue));

                for (int j = 0; j < numPointsToGraph; j++) {
                    mySet.append("*");
                }

                if (this.maxJoinedTables < this.joinTableBounds[i + 1]) {
                    break;
                }
            }

            if (this.joinTableBounds[18] < this.maxJoinedTables) {
                mySet.append("\n\tbetween ");
                mySet.append(this.joinTableBounds[18]);
                mySet.append(" and ");
                mySet.append(this.joinTableBounds[19]);
                mySet.append(" tables: ");
                mySet.append(this.joinTableCounts[19]);
            }
        }



        log.logInfo(mySet);
    }

    /**
     * Unlike recordExecutionTime, the minimum is updated before any rebuild, so a new histogram's
     * range starts at the current smallest join count. A first call with 0 does not exceed the
     * initial maximum of 0, so it is counted in bucket 0 against all-zero boundaries.
     */
    public void recordJoinCount(int joins) {
        if (joins < this.minJoinedTables) {
            this.minJoinedTables = joins;
        }

        if (joins > this.maxJoinedTables) {
            this.maxJoinedTables = joins;

            if (this.joinTableCounts == null) {
                this.joinTableCounts = new int[20];
            }

            if (this.joinTableBounds == null) {
                this.joinTableBounds = new long[20];
            }

            rebuildHistogram(this.joinTableCounts, this.joinTableBounds,
                    this.minJoinedTables == Long.MAX_VALUE ? 0
                            : this.minJoinedTables, this.maxJoinedTables);
        }

        if (this.joinTableCounts == null) {
            this.joinTableCounts = new int[20];
        }

        if (this.joinTableBounds == null) {
            this.joinTableBounds = new long[20];
        }

        addToBucket(this.joinTableCounts, this.joinTableBounds, joins, 1,
                this.minJoinedTables == Long.MAX_VALUE ? 0
                        : this.minJoinedTables, this.maxJoinedTables);
    }
}
