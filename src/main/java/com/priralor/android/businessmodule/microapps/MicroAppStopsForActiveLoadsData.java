/*
 * Holds the activeLoads array of the envelope's appdata object; Gson maps each element to a
 * MicroAppStopsForActiveLoads wrapper, and the list stays null when the key is absent.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MicroAppStopsForActiveLoadsData {
    @SerializedName("activeLoads")
    private List<MicroAppStopsForActiveLoads> microAppActiveLoadList;

    public List<MicroAppStopsForActiveLoads> getMicroAppActiveLoadList() {
        return microAppActiveLoadList;
    }

    public void setMicroAppActiveLoadList(List<MicroAppStopsForActiveLoads> microAppActiveLoadList) {
        this.microAppActiveLoadList = microAppActiveLoadList;
    }
}
