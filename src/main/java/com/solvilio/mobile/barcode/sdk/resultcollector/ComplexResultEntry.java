package com.solvilio.mobile.barcode.sdk.resultcollector;

import com.solvilio.dataman.sdk.ResultType;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Cached simple results that belong to one read: they share a result id or an image id. It is
 * complete once every collected type and every expected result is there.
 */
public class ComplexResultEntry {
    private final HashMap<SimpleResultId, SimpleResultEntry> simpleResults = new HashMap<>();
    private final Set<Integer> resultIds = new HashSet<>();
    private final Set<Integer> imageIds = new HashSet<>();

    public HashMap<SimpleResultId, SimpleResultEntry> getSimpleResults() {
        return simpleResults;
    }

    public void addSimpleResult(SimpleResultEntry entry) {
        simpleResults.put(entry.getResult().getResultId(), entry);
        resultIds.addAll(entry.containedResultIds);
        resultIds.addAll(entry.referredResultIds);
        imageIds.addAll(entry.containedImageIds);
        imageIds.addAll(entry.referredImageIds);
    }

    /**
     * Moves this entry's results into the other when they share a result or image id and hold no
     * result of the same type and id; returns whether they were joined.
     */
    public boolean joinInto(ComplexResultEntry other) {
        if (Collections.disjoint(resultIds, other.resultIds) && Collections.disjoint(imageIds, other.imageIds)) return false;
        if (!Collections.disjoint(simpleResults.keySet(), other.simpleResults.keySet())) return false;
        for (SimpleResultEntry entry : simpleResults.values()) other.addSimpleResult(entry);
        return true;
    }

    public boolean isComplete(EnumSet<ResultType> collectedTypes) {
        Set<ResultType> present = EnumSet.noneOf(ResultType.class);
        for (SimpleResultId id : simpleResults.keySet()) present.add(id.getType());
        if (!present.containsAll(collectedTypes)) return false;
        for (SimpleResultEntry entry : simpleResults.values()) {
            if (!simpleResults.keySet().containsAll(entry.expectedSimpleResults)) return false;
        }
        return true;
    }

    public static boolean isImageCollected(EnumSet<ResultType> collectedTypes) {
        return collectedTypes.contains(ResultType.IMAGE);
    }

    public static boolean isImageGraphicsCollected(EnumSet<ResultType> collectedTypes) {
        return collectedTypes.contains(ResultType.IMAGE_GRAPHICS);
    }

    /** The complex result of the entry's results; marks them raised when asked to. */
    public static ComplexResult convertToComplexResult(ComplexResultEntry entry, boolean markRaised) {
        ComplexResult result = new ComplexResult();
        for (SimpleResultEntry simple : entry.simpleResults.values()) {
            result.getSimpleResults().add(simple.getResult());
            if (markRaised) simple.setNumRaisedCompletedEvents(simple.getNumRaisedCompletedEvents() + 1);
        }
        return result;
    }
}
