/*
 * Wraps the activeLoads JSON array as a list of MicroAppActiveLoad, with one constructor for Gson
 * or empty use and one that adopts an existing list by reference.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MicroAppActiveLoadsData {
    @SerializedName("activeLoads")
    private List<MicroAppActiveLoad> microAppActiveLoadList;

    /**
     * Declaring the list constructor removes Java's implicit default one, so this keeps a
     * no-argument form available; the list stays null until set.
     */
    public MicroAppActiveLoadsData() {}

    public MicroAppActiveLoadsData(List<MicroAppActiveLoad> microAppActiveLoadList) {
        this.microAppActiveLoadList = microAppActiveLoadList;
    }

    public List<MicroAppActiveLoad> getMicroAppActiveLoadList() {
        return microAppActiveLoadList;
    }

    public void setMicroAppActiveLoadList(List<MicroAppActiveLoad> microAppActiveLoadList) {
        this.microAppActiveLoadList = microAppActiveLoadList;
    }


}
