package com.solvilio.mobile.barcode.sdk.resultcollector;

import com.solvilio.dataman.sdk.DataManSystem;
import com.solvilio.dataman.sdk.ResultType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * A class that raises events for complex results (results of different type which have
 * internal reference to one another for example READ_XML, IMAGE and IMAGE_GRAPHICS). Complex
 * result is raised when all expected results have arrived; results that exceed the result
 * timeout or the cache length are dropped. <p/>
 *
 * It implements all "On" (like OnReadStringArrived) interfaces and stores the results into a
 * storage. If all results depending on one another are in the storage the
 * implementation raises a complex result event. Because there are several threads
 * interacting with results storage the access to the storage is guarded by a lock.
 */
public class ResultCollector implements
        DataManSystem.OnCodeQualityDataArrivedListener,
        DataManSystem.OnImageDataArrivedListener,
        DataManSystem.OnImageGraphicsArrivedListener,
        DataManSystem.OnXmlResultArrivedListener,
        DataManSystem.OnReadStringArrivedListener,
        DataManSystem.OnXmlStatisticsArrivedListener,
        DataManSystem.OnTrainingResultArrivedListener {

    /**
     * Listener notified of completed complex results and dropped simple results.
     */
    private WeakReference<ResultCollectorListener> resultCollectorListener;

    /**
     * The maximum number of SimpleResults that can be cached. If a new result arrives and the cache
     * is full then the oldest result is dropped. <p/>
     *
     * Its default value is 1024.
     */
    private int resultCacheLength = 1024;

    /**
     * The maximum time that results can be cached before they are dropped in milliseconds. <p/>
     *
     * Its default value is 10000.
     */
    private long resultTimeOut = 10000;

    /**
     * The interval for checking old results to expire in milliseconds. <p/>
     *
     * Its default value is 1000. It means that task for expiring old results is invoked every
     * second.
     */
    private long purgeOldResultsFrequency = 1000;

    /**
     * Guards collectedSimpleResults and collectedSimpleResultIds together. Every method suffixed
     * _NonLocked expects the caller to already hold it.
     */
    private Object results_lock = new Object();

    /**
     * List of all simple results received so far.
     */
    private LinkedList<SimpleResultEntry> collectedSimpleResults = new LinkedList<SimpleResultEntry>();

    /**
     * Set of IDs of all simple results received so far.
     */
    private HashMap<SimpleResultId, Boolean> collectedSimpleResultIds = new HashMap<SimpleResultId, Boolean>();

    /**
     * Type of results to be collected.
     */
    private EnumSet<ResultType> collectedResultTypes;

    private Executor executor;

    /*
     * Timer for expiring old results.
     */
    private Timer timer;

    /**
     * Null when no purge task is scheduled. A non-null value means the timer is running the
     * periodic purge.
     */
    private ResultTimeOutTimerTask resultTimeOutTask;

    /**
     * Rejects any set that contains NONE, even alongside other types. An empty set is accepted,
     * but then every arrival fails the check in responseArrived and is reported dropped.
     */
    public ResultCollector(DataManSystem sys, EnumSet<ResultType> type, Executor exec) {
        if (type.contains(ResultType.NONE)) {
            throw new IllegalArgumentException("No result type was set for the ResultCollector.");
        }

        // XML_CONTENT is stored as READ_STRING, so a later contains() check for XML_CONTENT is
        // always false.
        collectedResultTypes = replaceIncorrectResultTypes(type);

        executor = exec;

        timer = new Timer();

        /**
         * Register event listeners.
         */
        sys.setOnCodeQualityDataArrivedListener(this);
        sys.setOnReadStringArrivedListener(this);
        sys.setOnImageDataArrivedListener(this);
        sys.setOnImageGraphicsArrivedListener(this);
        sys.setOnXmlResultArrivedListener(this);
        sys.setOnXmlStatisticsArrivedListener(this);
        sys.setOnTrainingResultArrivedListener(this);
    }

    /**
     * For each image id a READ_XML refers to, the entry expects an IMAGE and/or IMAGE_GRAPHICS
     * with that id. Only collected types are added, so the XML never waits for a type that is
     * dropped on arrival.
     */
    private void AddExpectedMultipleResults(SimpleResultEntry multipleEntry, HashSet<Integer> referred_ids) {
        for (Integer referred_id : referred_ids) {
            if (ComplexResultEntry.isImageCollected(collectedResultTypes)) {
                multipleEntry.addExpectedSimpleResult(new SimpleResultId(ResultType.IMAGE,
                        referred_id));
            }
            if (ComplexResultEntry.isImageGraphicsCollected(collectedResultTypes)) {
                multipleEntry.addExpectedSimpleResult(new SimpleResultId(ResultType.IMAGE_GRAPHICS,
                        referred_id));
            }
        }
    }

    /**
     * The list and the id map must always change together. addLast keeps the list oldest-first,
     * which the cache-length trimming relies on.
     */
    private void addCollectedSimpleResult_NonLocked(SimpleResultEntry entry) {
        collectedSimpleResults.addLast(entry);
        collectedSimpleResultIds.put(entry.getResult().getResultId(), true);
    }

    private List<ComplexResultEntry> buildCompletedComplexResultsList() {
        /*
         * Build ComplexResultEntries.
         */
        LinkedList<ComplexResultEntry> laneItems = new LinkedList<>();

        // Each result starts as its own complex entry and tries to join only the most recent lane.
        // If it cannot join, it opens a new lane.
        for (SimpleResultEntry entryToAdd : collectedSimpleResults) {
            ComplexResultEntry newItem = new ComplexResultEntry();
            newItem.addSimpleResult(entryToAdd);

            boolean added = false;

            if (laneItems.size() > 0) {
                added = newItem.joinInto(laneItems.getLast());
            }

            if (!added) {
                laneItems.addLast(newItem);
            }
        }

        /*
         * Fuse ComplexResultEntries that merge.
         */
        while (laneItems.size() >= 2) {
            boolean fused = false;
            for (int i = 0; !fused && i < laneItems.size(); i++) {
                ComplexResultEntry entry1 = laneItems.get(i);

                for (int j = i + 1; !fused && j < laneItems.size(); j++) {
                    ComplexResultEntry entry2 = laneItems.get(j);

                    fused = entry1.joinInto(entry2);
                    if (fused) {
                        // entry1 joined into entry2, so only entry2 remains to carry both.
                        laneItems.remove(entry1);
                    }
                }
            }

            if (!fused) {
                break;
            }
        }

        /*
         * Select complete ComplexResultEntries for raising.
         */
        ArrayList<ComplexResultEntry> completedEntries = new ArrayList<>();

        for (ComplexResultEntry entry : laneItems) {
            // Incomplete entries stay cached until a later arrival completes them, they expire, or
            // the cache length pushes them out.
            if (!entry.isComplete(collectedResultTypes)) {
                continue;
            }
            completedEntries.add(entry);
        }

        return completedEntries;
    }

    private void cancelTimeOutTimer() {
        synchronized (results_lock) {
            if (resultTimeOutTask != null) {
                resultTimeOutTask.cancel();
                resultTimeOutTask = null;
            }
        }
    }

    /**
     * Returns null for any type the switch does not handle. The caller then ignores the response.
     */
    private SimpleResultEntry parseResponse(ResultType arrivedResultType, int arrivedResultId,
            Object arrivedData) {
        SimpleResultEntry entry = null;
        Date arrivedAtUtc = new Date();

        if (arrivedData instanceof String) {
            int length = ((String) arrivedData).length();
        }

        switch (arrivedResultType) {
            case IMAGE:
                entry = new SimpleResultEntry(ResultType.IMAGE, arrivedResultId, arrivedData,
                        arrivedAtUtc);

                entry.addContainedImageId(arrivedResultId);

                break;
            case READ_STRING:
                entry = new SimpleResultEntry(ResultType.READ_STRING, arrivedResultId, arrivedData,
                        arrivedAtUtc);

                entry.addContainedResultId(arrivedResultId);
                break;
            case READ_XML:
                entry = new SimpleResultEntry(ResultType.READ_XML, arrivedResultId, arrivedData,
                        arrivedAtUtc);

                DmccResponseParserUtils.XmlIds ids = DmccResponseParserUtils
                        .extractIdsFromReadXml(entry
                                .getResult().getDataAsString());
                entry.addContainedResultIds(ids.containedResultIds);
                entry.addReferredImageIds(ids.referredImageIds);

                AddExpectedMultipleResults(entry, ids.referredImageIds);
                break;
            case IMAGE_GRAPHICS:
                entry = new SimpleResultEntry(ResultType.IMAGE_GRAPHICS, arrivedResultId,
                        arrivedData, arrivedAtUtc);

                DmccResponseParserUtils.SvgIds svgIds = DmccResponseParserUtils
                        .extractIdsFromSvg(entry.getResult().getDataAsString());

                // Only a positive id counts as a referred image. Zero or a negative id means the
                // SVG names no image.
                if (svgIds.referredImageId > 0) {
                    entry.addReferredImageId(svgIds.referredImageId);
                }
                entry.addReferredResultIds(svgIds.referredResultIds);

                break;
            case XML_STATISTICS:
                entry = new SimpleResultEntry(ResultType.XML_STATISTICS, arrivedResultId,
                        arrivedData, arrivedAtUtc);

                entry.addContainedResultId(arrivedResultId);
                break;
            case TRAINING_RESULTS:
                entry = new SimpleResultEntry(ResultType.TRAINING_RESULTS, arrivedResultId,
                        arrivedData, arrivedAtUtc);

                entry.addContainedResultId(arrivedResultId);
                break;
            case CODE_QUALITY_DATA:
                entry = new SimpleResultEntry(ResultType.CODE_QUALITY_DATA, arrivedResultId,
                        arrivedData, arrivedAtUtc);

                entry.addContainedResultId(arrivedResultId);
                break;
        }

        return entry;
    }

    private void raiseCompleted(ComplexResultEntry complexEntry) {

        if (resultCollectorListener != null) {
            ResultCollectorListener listener = resultCollectorListener.get();

            if (listener != null) {
                listener.onComplexResultArrived(ComplexResultEntry.convertToComplexResult(
                        complexEntry, false));
            }
        }
    }

    private void raiseDropped(SimpleResult entryToDrop) {
        if (resultCollectorListener != null) {
            ResultCollectorListener listener = resultCollectorListener.get();

            if (listener != null) {
                listener.onSimpleResultDropped(entryToDrop);
            }
        }
    }

    /**
     * Removes all results from the results storage.
     */
    private void removeAllCacheItems() {
        // Long.MAX_VALUE makes every entry expired and a count of 0 makes every entry over the
        // limit. clearAll alone would already remove all of them.
        removeAllExpiredCacheItems(true, Long.MAX_VALUE, 0);
    }

    /**
     * Removes all expired results from the results storage.
     */
    private void removeAllExpiredCacheItems() {
        // Example: now = 50000 ms and timeout = 10000 ms, so results that arrived before 40000 ms
        // are expired.
        long earliestAllowedDate = new Date().getTime() - resultTimeOut;

        removeAllExpiredCacheItems(false, earliestAllowedDate, resultCacheLength);
    }

    private void removeCollectedSimpleResult_NonLocked(SimpleResultEntry entryToRemove) {
        if (entryToRemove == null) {
            return;
        }

        SimpleResultId resultId = entryToRemove.getResult().getResultId();

        boolean wasFound = collectedSimpleResultIds.remove(resultId);
        collectedSimpleResults.remove(entryToRemove);
    }

    private void removeCollectedSimpleResults_NonLocked(
            HashMap<SimpleResultId, SimpleResultEntry> resultsToRemove) {
        // Iterate over a copy because entries are removed from the list.
        LinkedList<SimpleResultEntry> collectedResults = collectedSimpleResults;
        SimpleResultEntry[] data = new SimpleResultEntry[collectedResults.size()];
        data = collectedResults.toArray(data);

        for (SimpleResultEntry entry : data) {
            if (resultsToRemove.containsKey(entry.getResult().getResultId())) {
                removeCollectedSimpleResult_NonLocked(entry);
            }
        }
    }

    private EnumSet<ResultType> replaceIncorrectResultTypes(EnumSet<ResultType> types) {
        EnumSet<ResultType> correctedSet = EnumSet.noneOf(ResultType.class);

        for (ResultType type : types) {
            if (type == ResultType.XML_CONTENT) {
                correctedSet.add(ResultType.READ_STRING);
            } else {
                correctedSet.add(type);
            }
        }

        return correctedSet;
    }

    private void responseArrived(final ResultType incoming_data_type, final int responseId,
            final Object data) {
        // Types that are not collected are reported dropped at once, on the caller's thread, and
        // never cached.
        if (!collectedResultTypes.contains(incoming_data_type)) {
            raiseDropped(new SimpleResult(new SimpleResultId(incoming_data_type,
                    responseId), data, new Date()));
            return;
        }

        // The purge timer starts on the first collected arrival. The task cancels itself once the
        // cache is empty, so the next arrival restarts it.
        synchronized (results_lock) {
            if (resultTimeOutTask == null) {
                updateResultTimeOutTimer();
            }
        }

        try {
            // Parsing and storing run on the executor, and the device callback returns
            // immediately.
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    parseAndStoreResponse(incoming_data_type, responseId, data);
                }
            });
        } catch (RejectedExecutionException ex) {
            /*
             * The executor no longer accepts tasks; the response is discarded.
             */
        }
    }

    private SimpleResultEntry searchCollectedSimpleResult_NonLocked(SimpleResultId resultId) {
        // The id map check skips the linear list scan when the id is absent.
        if (!collectedSimpleResultIds.containsKey(resultId)) {
            return null;
        }

        for (SimpleResultEntry collectedResult : collectedSimpleResults) {
            SimpleResultId collectedResultId = collectedResult.getResult().getResultId();
            if (collectedResultId.equals(resultId)) {
                return collectedResult;
            }
        }

        return null;
    }

    private void updateResultTimeOutTimer() {
        synchronized (results_lock) {
            if (resultTimeOutTask != null) {
                resultTimeOutTask.cancel();
            }

            if (timer == null) {
                timer = new Timer();
            }

            resultTimeOutTask = new ResultTimeOutTimerTask(this);

            // The first purge runs after resultTimeOut ms, then every purgeOldResultsFrequency ms
            // (1000 by default).
            timer.scheduleAtFixedRate(resultTimeOutTask, resultTimeOut, purgeOldResultsFrequency);
        }
    }

    /**
     * Clears all cached results.
     */
    public void clearCachedResults() {
        removeAllCacheItems();
    }

    /**
     * Clears all collected results.
     */
    public void emptyResultQueue() {
        removeAllCacheItems();
    }

    /**
     * Gets the maximum number of SimpleResults that can be cached. If a new result arrives and the
     * cache is full then the oldest result is dropped. <p/>
     * <p/>
     * Its default value is 1024.
     */
    public int getResultCacheLength() {
        return resultCacheLength;
    }

    /**
     * Gets the maximum time that results can be cached before they are dropped in milliseconds. <p/>
     * <p/>
     * Its default value is 10000.
     */
    public long getResultTimeOut() {
        return resultTimeOut;
    }

    @Override
    public void onCodeQualityDataArrived(DataManSystem sender, String codeQualityData) {
        // These types carry no id and always use 0. Each new arrival therefore replaces the
        // previous one, which is reported dropped if it was never raised.
        responseArrived(ResultType.CODE_QUALITY_DATA, 0, codeQualityData);
    }

    @Override
    public void onImageDataArrived(DataManSystem sender, int id, byte[] data) {
        responseArrived(ResultType.IMAGE, id, data);
    }

    @Override
    public void onImageGraphicsArrived(DataManSystem sender, int svgRelatedImageId, String svgData) {
        // The id is the image id the SVG relates to, so graphics share the id of their image.
        responseArrived(ResultType.IMAGE_GRAPHICS, svgRelatedImageId, svgData);
    }

    @Override
    public void onReadStringArrived(DataManSystem sender, int id, String readString) {
        responseArrived(ResultType.READ_STRING, id, readString);
    }

    @Override
    public void onTrainingResultArrived(DataManSystem sender, String trainingResult) {
        responseArrived(ResultType.TRAINING_RESULTS, 0, trainingResult);
    }

    @Override
    public void onXmlResultArrived(DataManSystem sender, int id, String xmlData) {
        responseArrived(ResultType.READ_XML, id, xmlData);
    }

    @Override
    public void onXmlStatisticsArrived(DataManSystem sender, String xmlDocumentData) {
        responseArrived(ResultType.XML_STATISTICS, 0, xmlDocumentData);
    }

    /**
     * Parses and stores arrived response. If all results that depend on the arrived result are in
     * the storage then method raises a complex result event.
     *
     * @param arrivedResultType Type of arrived result.
     * @param arrivedResultId Id of arrived result.
     * @param arrivedData Content of the arrived result.
     */
    public void parseAndStoreResponse(ResultType arrivedResultType, int arrivedResultId,
            Object arrivedData) {
        SimpleResultEntry entry = parseResponse(arrivedResultType, arrivedResultId, arrivedData);
        if (entry == null) {
            return;
        }

        // With a single collected type each result is complete by itself. It is raised directly
        // and never cached.
        if (collectedResultTypes.size() == 1) {
            ComplexResult complexResult = new ComplexResult();
            complexResult.getSimpleResults().add(entry.getResult());
            raiseCompleted(complexResult);
            return;
        }

        ArrayList<SimpleResult> resultsToRaiseDropped = new ArrayList<>();
        ArrayList<ComplexResultEntry> entriesToRaiseCompleted = new ArrayList<>();

        synchronized (results_lock) {
            SimpleResultEntry preexisting = searchCollectedSimpleResult_NonLocked(entry.getResult()
                    .getResultId());

            if (preexisting != null) {
                // Only results that were never part of a raised complex result are reported
                // dropped.
                if (preexisting.getNumRaisedCompletedEvents() < 1) {
                    resultsToRaiseDropped.add(preexisting.getResult());
                }

                // A newer result with the same type and id replaces the cached one.
                removeCollectedSimpleResult_NonLocked(preexisting);
            }

            // Always assume that we have not raised any complete events yet.
            entry.setNumRaisedCompletedEvents(0);

            addCollectedSimpleResult_NonLocked(entry);

            if (resultTimeOutTask == null) {
                updateResultTimeOutTimer();
            }

            entriesToRaiseCompleted.addAll(buildCompletedComplexResultsList());

            // Results of completed entries leave the cache before raising. This stops them joining
            // again or being reported dropped by a later purge.
            for (ComplexResultEntry completedEntry : entriesToRaiseCompleted) {
                removeCollectedSimpleResults_NonLocked(completedEntry.getSimpleResults());
            }
        }

        // Listeners are called after the lock is released, so listener code never blocks the timer
        // or executor threads. Drops are reported before completions.
        for (SimpleResult completedSimpleResult : resultsToRaiseDropped) {
            raiseDropped(completedSimpleResult);
        }

        for (ComplexResultEntry completedEntry : entriesToRaiseCompleted) {
            raiseCompleted(completedEntry);
        }
    }

    /**
     * Cancels the purge task, then drops everything, reporting each result that was never raised.
     */
    public void release() {
        synchronized (results_lock) {
            cancelTimeOutTimer();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
        removeAllCacheItems();
    }

    /**
     * Sets the maximum number of SimpleResults that can be cached. If a new result arrives and the
     * cache is full then the oldest result is dropped. <p/>
     * <p/>
     * Its default value is 1024.
     */
    public void setResultCacheLength(int value) {
        resultCacheLength = value;
        // Lowering the length trims the oldest entries immediately, and their dropped events are
        // raised on the calling thread.
        removeAllExpiredCacheItems();
    }

    public void setResultCollectorListener(ResultCollectorListener listener) {
        // Only weakly held: the caller must keep the listener reachable, or events silently stop.
        // Passing null disables events.
        resultCollectorListener = new WeakReference<>(listener);
    }

    /**
     * Sets the maximum time that results can be cached before they are dropped in milliseconds. <p/>
     * <p/>
     * Its default value is 10000.
     *
     * @param value The result timeout vale.
     */
    public void setResultTimeOut(long value) {
        resultTimeOut = value;

        // Always replaces the scheduled task, so the first purge happens after the new timeout
        // even if nothing is cached.
        updateResultTimeOutTimer();
    }

    /**
     * Removes all expired results from the results storage.
     *
     * @param earliestAllowedDate In milliseconds since 1970.
     */
    private void removeAllExpiredCacheItems(boolean clearAll, long earliestAllowedDate,
            int resultCacheCount) {
        ArrayList<SimpleResult> resultsToRaiseDropped = new ArrayList<SimpleResult>();

        synchronized (results_lock) {
            // Iterate over a copy because entries are removed from the list.
            LinkedList<SimpleResultEntry> collectedResults = collectedSimpleResults;
            SimpleResultEntry[] data = new SimpleResultEntry[collectedResults.size()];
            data = collectedResults.toArray(data);

            for (SimpleResultEntry res : data) {
                // A result whose data was null has arrival time 0 and is expired at any realistic
                // earliest date.
                boolean expired = (res.getResult().getArrivedAtUtc().getTime() < earliestAllowedDate);
                // Re-evaluated after each removal, and the list is oldest-first. Example: 1030
                // entries with a limit of 1024 drop the 6 oldest.
                boolean removeScan = (collectedSimpleResults.size() > resultCacheCount);

                if (clearAll || expired || removeScan) {
                    if (res.getNumRaisedCompletedEvents() < 1) {
                        resultsToRaiseDropped.add(res.getResult());
                    }

                    removeCollectedSimpleResult_NonLocked(res);
                }
            }
        }

        for (SimpleResult res : resultsToRaiseDropped) {
            raiseDropped(res);
        }
    }

    private void raiseCompleted(ComplexResult complexResult) {
        if (resultCollectorListener != null) {
            ResultCollectorListener listener = resultCollectorListener.get();

            if (listener != null) {
                listener.onComplexResultArrived(complexResult);
            }
        }
    }

    /**
     * Static and weakly referencing, so the timer thread does not keep the collector reachable.
     */
    public static class ResultTimeOutTimerTask extends TimerTask {

        /**
         * A weak reference to the enclosing ResultCollector to avoid circular references resulting
         * in memory problems.
         */
        private final WeakReference<ResultCollector> self;

        public ResultTimeOutTimerTask(ResultCollector thisObj) {
            self = new WeakReference<>(thisObj);
        }

        /** {@inheritDoc} */

        @Override
        public void run() {
            ResultCollector localSelf = self.get();
            if (localSelf != null) {
                localSelf.removeAllExpiredCacheItems();

                // Stops the periodic purge while nothing is cached.
                synchronized (localSelf.results_lock) {
                    if (localSelf.collectedSimpleResults.isEmpty()) {
                        localSelf.cancelTimeOutTimer();
                    }
                }
            }
        }
    }

    public interface ResultCollectorListener {
        /**
         * Event which is called when the result collector had collected enough SimpleResults of
         * different types to be able to build one ComplexResult.
         */
        void onComplexResultArrived(ComplexResult result);

        /**
         * Event which is called when SimpleResult has been dropped because result collector was
         * called to clear results or because a
         * SimpleResult with the same type and id has arrived.
         */
        void onSimpleResultDropped(SimpleResult result);
    }
}
