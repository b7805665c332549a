/*
 * Gson model of a stop, pairing a free-form string map from the JSON key customattribute with a
 * list of WorkTypeDocument entries from documents.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class WorkTypeStop {
    @SerializedName("customattribute")
    public HashMap<String, String> customAttributeMap;

    @SerializedName("documents")
    public List<WorkTypeDocument> documentList;

    public HashMap<String, String> getCustomAttributeMap() {
        return customAttributeMap;
    }

    public List<WorkTypeDocument> getDocumentList() {
        return documentList;
    }

    public void setCustomAttributeMap(HashMap<String, String> customAttributeMap) {
        this.customAttributeMap = customAttributeMap;
    }

    public void setDocumentList(List<WorkTypeDocument> documentList) {
        this.documentList = documentList;
    }
}
