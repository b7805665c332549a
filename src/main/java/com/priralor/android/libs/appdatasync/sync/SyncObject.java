package com.priralor.android.libs.appdatasync.sync;

public class SyncObject {
    /** contains the object for which the sync data is present */
    private String objectName;

    /** contains the sync data for the object */
    private StringBuffer syncSqlQuery;

    public String getObjectName() {
        return objectName;
    }

    /**
     * Returns the mutable buffer itself, so a caller's edits change this object's query.
     */
    public StringBuffer getSyncSqlQuery() {
        return syncSqlQuery;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setSyncSqlQuery(StringBuffer syncSqlQuery) {
        this.syncSqlQuery = syncSqlQuery;
    }

    @Override
    public String toString() {
        // Prints the whole query text, which may be long.
        return "SyncObject{" +
                "objectName='" + objectName + '\'' +
                ", syncSqlQuery=" + syncSqlQuery +
                '}';
    }
}
