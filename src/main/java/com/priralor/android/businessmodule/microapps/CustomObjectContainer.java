/*
 * Wraps a single CustomObject under the JSON key customObject, matching payloads that nest each
 * object one level down; a missing key leaves it null.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

public class CustomObjectContainer {
    @SerializedName("customObject")
    private CustomObject customObject;

    /**
     * @return The customObject
     */
    public CustomObject getCustomObject() {
        return customObject;
    }

    /**
     * @param customObject The customObject
     */
    public void setCustomObject(CustomObject customObject) {
        this.customObject = customObject;
    }
}
