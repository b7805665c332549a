package com.priralor.android.businessmodule.microapps;

/**
 * One active load handed to a micro app, by its load id.
 */
public class MicroAppActiveLoad {
    private String loadId;

    public MicroAppActiveLoad(String loadId) {
        this.loadId = loadId;
    }
}
