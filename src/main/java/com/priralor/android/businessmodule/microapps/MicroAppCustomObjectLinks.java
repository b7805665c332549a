/*
 * Names the target of one link from a custom object by id (targetObjId) and by name
 * (targetObjName), both plain strings; the link's source is the object whose objLinks list holds
 * it.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

public class MicroAppCustomObjectLinks {
    @SerializedName("targetObjId")
    private String targetObjId;

    @SerializedName("targetObjName")
    private String targetObjName;

    public String getTargetObjId() {
        return targetObjId;
    }

    public String getTargetObjName() {
        return targetObjName;
    }

    public void setTargetObjId(String targetObjId) {
        this.targetObjId = targetObjId;
    }

    public void setTargetObjName(String targetObjName) {
        this.targetObjName = targetObjName;
    }
}
