/*
 * Gson-mapped record of one custom object: a string attribute map, a list of MultiLoadDocument
 * entries, an object id and a primary key name and value pair. Gson fills the private fields by
 * the JSON keys in the SerializedName annotations, so renaming a Java field is harmless while
 * changing a key string stops that field from being read. Keys are matched exactly and mix styles,
 * with customAttributes and objId in camel case but Documents, PrimaryKeyName and PrimaryKeyValue
 * capitalized. A key missing from the JSON leaves its field null.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class CustomObject {
    /**
     * Gson builds this as a HashMap because the field is declared with that concrete type; each
     * JSON attribute value must be a string.
     */
    @SerializedName("customAttributes")
    private HashMap<String, String> attributeMap;

    @SerializedName("Documents")
    private List<MultiLoadDocument> multiLoadDocuments;

    @SerializedName("objId")
    private String objectId;

    /**
     * The key name and its value are kept as two independent strings; nothing here requires both
     * to be set together.
     */
    @SerializedName("PrimaryKeyName")
    private String primaryKeyName;

    @SerializedName("PrimaryKeyValue")
    private String primaryKeyValue;


    /**
     * @return The attributeMap
     */
    public HashMap<String, String> getAttributeMap() {
        // Returns the stored map itself, so changes made by the caller show up in this object.
        return attributeMap;
    }

    /**
     * @return The multiLoadDocuments
     */
    public List<MultiLoadDocument> getMultiLoadDocuments() {
        return multiLoadDocuments;
    }

    /**
     * @return The objectId
     */
    public String getObjectId() {
        return objectId;
    }

    /**
     * @return The primaryKeyName
     */
    public String getPrimaryKeyName() {
        return primaryKeyName;
    }

    /**
     * @return The primaryKeyValue
     */
    public String getPrimaryKeyValue() {
        return primaryKeyValue;
    }

    /**
     * @param attributeMap The attributeMap
     */
    public void setAttributeMap(HashMap<String, String> attributeMap) {
        // Stores the reference as given, without copying; later changes to the caller's map are
        // visible here.
        this.attributeMap = attributeMap;
    }

    /**
     * @param multiLoadDocuments The multiLoadDocuments
     */
    public void setMultiLoadDocuments(List<MultiLoadDocument> multiLoadDocuments) {
        this.multiLoadDocuments = multiLoadDocuments;
    }

    /**
     * @param objectId The objectId
     */
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * @param primaryKeyName The primaryKeyName
     */
    public void setPrimaryKeyName(String primaryKeyName) {
        this.primaryKeyName = primaryKeyName;
    }

    /**
     * @param primaryKeyValue The primaryKeyValue
     */
    public void setPrimaryKeyValue(String primaryKeyValue) {
        this.primaryKeyValue = primaryKeyValue;
    }
}
