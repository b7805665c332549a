/*
 * Gson-mapped filter pairing a list of ObjectLink entries, read from the all-lowercase key
 * objectlink, with a primary key value read from keyValue. Both fields are public, so callers may
 * read or set them without the accessors.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomObjectFilter {
    @SerializedName("objectlink")
    public List<ObjectLink> objectLinkList;

    @SerializedName("keyValue")
    public String primaryKeyValue;

    public List<ObjectLink> getObjectLinkList() {
        return objectLinkList;
    }

    public String getPrimaryKeyValue() {
        return primaryKeyValue;
    }

    public void setObjectLinkList(List<ObjectLink> objectLinkList) {
        this.objectLinkList = objectLinkList;
    }

    public void setPrimaryKeyValue(String primaryKeyValue) {
        this.primaryKeyValue = primaryKeyValue;
    }


}
