/*
 * Mutable holder pairing a ship-to name and a stop number string with a StopDetail from the core
 * database domain; each field starts null and is read and written only through its getter and
 * setter.
 */
package com.priralor.di.android.utility;

import com.priralor.android.lib.dicoredb.domain.StopDetail;

public class ScanItemListObject {

    private String shipToName;
    private StopDetail stopDetail;
    private String stopNbr;

    public String getShipToName() {
        return shipToName;
    }

    public StopDetail getStopDetail() {
        return stopDetail;
    }

    public String getStopNbr() {
        return stopNbr;
    }

    public void setShipToName(String shipToName) {
        this.shipToName = shipToName;
    }

    public void setStopDetail(StopDetail stopDetail) {
        this.stopDetail = stopDetail;
    }

    public void setStopNbr(String stopNbr) {
        this.stopNbr = stopNbr;
    }
}
