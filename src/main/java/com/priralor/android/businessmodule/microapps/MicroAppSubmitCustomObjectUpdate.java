/*
 * Wraps a MicroAppSubmitCustomObject under the JSON key customObject, so the payload is an object
 * whose only member is that custom object.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

public class MicroAppSubmitCustomObjectUpdate {
    @SerializedName("customObject")
    private MicroAppSubmitCustomObject customObject;

    public MicroAppSubmitCustomObject getCustomObject() {
        return customObject;
    }

    public void setCustomObject(MicroAppSubmitCustomObject customObject) {
        this.customObject = customObject;
    }
}
