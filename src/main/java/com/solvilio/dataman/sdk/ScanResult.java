package com.solvilio.dataman.sdk;

import com.lormebex.BarcodeScanner;

/**
 * One decode result with its id and decode time. Only symbologyGroup can change after
 * construction.
 */
public class ScanResult {

    private final int id;
    private final BarcodeScanner.MWResult result;
    /**
     * Remains null unless it is given to the four-argument constructor or to the setter.
     */
    private CommonData.SymbologyGroup symbologyGroup;
    private final int decodeTimeMillis;

    /**
     * Empty object constructor
     * Creates object with default/empty settings.
     */
    public ScanResult() {
        this.id = 0;
        this.result = new BarcodeScanner.MWResult();
        this.decodeTimeMillis = 0;
    }

    public int getDecodeTimeMillis() {
        return decodeTimeMillis;
    }

    /**
     * Gets id of this result
     *
     * @return id
     */
    public int getID() {
        return id;
    }

    public BarcodeScanner.MWResult getResult() {
        return result;
    }

    public CommonData.SymbologyGroup getSymbologyGroup() {
        return symbologyGroup;
    }

    public void setSymbologyGroup(CommonData.SymbologyGroup symbologyGroup) {
        this.symbologyGroup = symbologyGroup;
    }

    /**
     * Constructor for a decode result.
     *
     * @param id                An ID for this result
     * @param result            The result object
     * @param decodeTimeMillis  Decode time in milliseconds
     */
    public ScanResult(int id, BarcodeScanner.MWResult result, int decodeTimeMillis) {
        this.id = id;
        this.result = result;
        this.decodeTimeMillis = decodeTimeMillis;
    }

    /**
     * Constructor for a decode result
     * with a symbology group.
     *
     * @param id                An ID for this result
     * @param result            The result object
     * @param symbologyGroup    Symbology group of the result
     * @param decodeTimeMillis  Decode time in milliseconds
     */
    public ScanResult(int id, BarcodeScanner.MWResult result, CommonData.SymbologyGroup symbologyGroup, int decodeTimeMillis) {
        this.id = id;
        this.result = result;
        this.symbologyGroup = symbologyGroup;
        this.decodeTimeMillis = decodeTimeMillis;
    }
}
