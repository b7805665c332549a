/*
 * Holds the list read from the JSON array customObjectNames, each element a CustomObjectContainer,
 * so reaching an object takes getCustomObjectList().get(i).getCustomObject(). A missing array
 * leaves the list null rather than empty.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomObjectNames {
    @SerializedName("customObjectNames")
    private List<com.priralor.android.businessmodule.microapps.CustomObjectContainer> customObjectList;

    public List<com.priralor.android.businessmodule.microapps.CustomObjectContainer> getCustomObjectList() {
        return customObjectList;
    }

    public void setCustomObjectList(List<com.priralor.android.businessmodule.microapps.CustomObjectContainer> customObjectList) {
        this.customObjectList = customObjectList;
    }
}
