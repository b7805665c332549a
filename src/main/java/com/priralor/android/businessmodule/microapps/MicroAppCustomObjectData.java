/*
 * Gson-mapped content of a custom object: string attributes under customAttributes, document
 * entries under documents, and links to other objects under objLinks. The keys are lower camel
 * case, unlike the capitalized Documents key in CustomObject, so a payload shaped for one of these
 * classes does not fill the other's document list. Fields are public and the accessors return the
 * same references.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class MicroAppCustomObjectData {
    @SerializedName("customAttributes")
    public HashMap<String, String> customAttributeMap;

    @SerializedName("documents")
    public List<MicroAppCustomObjectDocument> documents;

    @SerializedName("objLinks")
    public List<MicroAppCustomObjectLinks> objLinks;

    public HashMap<String, String> getCustomAttributeMap() {
        return customAttributeMap;
    }

    public List<MicroAppCustomObjectDocument> getDocuments() {
        return documents;
    }

    public List<MicroAppCustomObjectLinks> getObjLinks() {
        return objLinks;
    }

    public void setCustomAttributeMap(HashMap<String, String> customAttributeMap) {
        this.customAttributeMap = customAttributeMap;
    }

    public void setDocuments(List<MicroAppCustomObjectDocument> documents) {
        this.documents = documents;
    }

    public void setObjLinks(List<MicroAppCustomObjectLinks> objLinks) {
        this.objLinks = objLinks;
    }
}
