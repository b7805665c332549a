package com.solvilio.mobile.barcode.sdk.resultcollector;

import java.util.ArrayList;
import java.util.List;

/**
 * The simple results (read string, XML, image, graphics...) that together make one read.
 */
public class ComplexResult {
    private final List<SimpleResult> simpleResults = new ArrayList<>();

    public List<SimpleResult> getSimpleResults() {
        return simpleResults;
    }
}
