/*
 * Orders barcode results by one corner coordinate of their location points. frameOrientation picks
 * the corner, the axis and the direction, so sorting with this comparator gives a fixed positional
 * order for each orientation.
 */
package com.solvilio.dataman.sdk;

import com.lormebex.BarcodeScanner;

import java.util.Comparator;

/**
 * Compares results depending on the orientation
 */
public class ResultOrderComparator implements Comparator<BarcodeScanner.MWResult> {

    private int frameOrientation;

    public ResultOrderComparator(int frameOrientation) {
        this.frameOrientation = frameOrientation;
    }

    @Override
    public int compare(BarcodeScanner.MWResult o1, BarcodeScanner.MWResult o2) {
        // 1 sorts by p1.y ascending, 3 by p1.y descending, 2 by p4.x descending and any other
        // value by p4.x ascending; for example, under 2, x values 40 and 90 sort as 90, 40.
        switch (frameOrientation) {
            case 1:
                return Float.compare(o1.locationPoints.p1.y, o2.locationPoints.p1.y);
            case 2:
                return Float.compare(o2.locationPoints.p4.x, o1.locationPoints.p4.x);
            case 3:
                return Float.compare(o2.locationPoints.p1.y, o1.locationPoints.p1.y);
            default:
                return Float.compare(o1.locationPoints.p4.x, o2.locationPoints.p4.x);
        }
    }
}
