/*
 * Gson model of a link to another object, holding the target's id and name from the JSON keys
 * targetObjectId and targetObjectName.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

public class ObjectLink {
    /**
     * Both fields are public and also have accessors, so callers may read or write them either
     * way.
     */
    @SerializedName("targetObjectId")
    public String targetObjectId;

    @SerializedName("targetObjectName")
    public String targetObjectName;

    public String getTargetObjectId() {
        return targetObjectId;
    }

    public String getTargetObjectName() {
        return targetObjectName;
    }

    public void setTargetObjectId(String targetObjectId) {
        this.targetObjectId = targetObjectId;
    }

    public void setTargetObjectName(String targetObjectName) {
        this.targetObjectName = targetObjectName;
    }
}
