package com.solvilio.mobile.barcode.sdk.resultcollector;

import com.solvilio.dataman.sdk.ResultType;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * A cached simple result with the result and image ids it holds or refers to, which tell the
 * collector which results belong together, and the results it still expects.
 */
public class SimpleResultEntry {
    private final SimpleResult result;
    public final Set<Integer> containedResultIds = new HashSet<>();
    public final Set<Integer> containedImageIds = new HashSet<>();
    public final Set<Integer> referredResultIds = new HashSet<>();
    public final Set<Integer> referredImageIds = new HashSet<>();
    public final Set<SimpleResultId> expectedSimpleResults = new HashSet<>();
    private int numRaisedCompletedEvents;

    public SimpleResultEntry(ResultType type, int id, Object data, Date arrivedAtUtc) {
        result = new SimpleResult(new SimpleResultId(type, id), data, arrivedAtUtc);
    }

    public SimpleResult getResult() {
        return result;
    }

    public void addContainedResultId(int id) {
        containedResultIds.add(id);
    }

    public void addContainedResultIds(Set<Integer> ids) {
        containedResultIds.addAll(ids);
    }

    public void addContainedImageId(int id) {
        containedImageIds.add(id);
    }

    public void addReferredImageId(int id) {
        referredImageIds.add(id);
    }

    public void addReferredImageIds(Set<Integer> ids) {
        referredImageIds.addAll(ids);
    }

    public void addReferredResultIds(Set<Integer> ids) {
        referredResultIds.addAll(ids);
    }

    public void addExpectedSimpleResult(SimpleResultId id) {
        expectedSimpleResults.add(id);
    }

    public int getNumRaisedCompletedEvents() {
        return numRaisedCompletedEvents;
    }

    public void setNumRaisedCompletedEvents(int value) {
        numRaisedCompletedEvents = value;
    }
}
