/*
 * Wraps one load under the JSON key load, so each element of the activeLoads array is an object
 * whose only member is that load.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

public class MicroAppStopsForActiveLoads {
    @SerializedName("load")
    private MicroAppStopsForActiveLoad microAppStopsForActiveLoad;

    public MicroAppStopsForActiveLoad getMicroAppStopsForActiveLoad() {
        return microAppStopsForActiveLoad;
    }

    public void setMicroAppStopsForActiveLoad(MicroAppStopsForActiveLoad microAppStopsForActiveLoad) {
        this.microAppStopsForActiveLoad = microAppStopsForActiveLoad;
    }
}
