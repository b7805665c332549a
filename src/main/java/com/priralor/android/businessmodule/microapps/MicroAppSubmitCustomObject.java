/*
 * Describes one custom object for submission: its name, key value, GUID, id, a function type and
 * the nested object data, each written by Gson under its SerializedName key.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

public class MicroAppSubmitCustomObject {
    /**
     * Nested payload written as a JSON object under objectData; with default Gson settings a null
     * value leaves the key out.
     */
    @SerializedName("objectData")
    private MicroAppCustomObjectData objectData;

    @SerializedName("objName")
    private String objName;

    @SerializedName("keyValue")
    private String keyValue;

    @SerializedName("objGUID")
    private String objGUID;

    @SerializedName("objId")
    private String objId;

    /**
     * Serialised under the key function, so the Java name and the JSON name differ; only the
     * annotation controls the wire name.
     */
    @SerializedName("function")
    private String functionType;

    public String getFunctionType() {
        return functionType;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public String getObjGUID() {
        return objGUID;
    }

    public String getObjId() {
        return objId;
    }

    public String getObjName() {
        return objName;
    }

    public MicroAppCustomObjectData getObjectData() {
        return objectData;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    public void setObjGUID(String objGUID) {
        this.objGUID = objGUID;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public void setObjectData(MicroAppCustomObjectData objectData) {
        this.objectData = objectData;
    }
}
