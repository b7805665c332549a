/*
 * Maps a row of the ObjectRef table, a generic link from a parent object, named by a type and an
 * id, to a referenced object, also named by a type and an id. createObjRef builds an unsaved
 * instance from those four strings and leaves the key for the database to assign. Everything else
 * is plain accessors.
 */
package com.priralor.android.libs.appscoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ObjectRef")
public class ObjectRef {

    public static final String OBJECT_REF_ID = "ObjectRefID";
    public static final String PARENT_OBJECT_TYPE = "ParentObjectType";
    public static final String PARENT_OBJECT_TYPE_ID = "ParentObjectTypeID";
    public static final String REF_OBJECT_TYPE = "RefObjectType";
    public static final String REF_OBJECT_TYPE_ID = "RefObjectTypeID";

    /**
     * With generatedId the database assigns this value on insert. createObjRef leaves it null, and
     * ORMLite's create writes the new key back into the object.
     */
    @DatabaseField(generatedId = true, columnName = OBJECT_REF_ID)
    private Integer objectRefID;

    @DatabaseField(columnName = PARENT_OBJECT_TYPE)
    private String parentObjectType;

    @DatabaseField(columnName = PARENT_OBJECT_TYPE_ID)
    private String parentObjectTypeID;

    @DatabaseField(columnName = REF_OBJECT_TYPE)
    private String refObjectType;

    @DatabaseField(columnName = REF_OBJECT_TYPE_ID)
    private String refObjectTypeID;


    /**
     * Copies all four arguments without checks, so nulls and empty strings are stored as given.
     * For example, createObjRef("A", "1", "B", "2") returns an object holding those four values,
     * with objectRefID null until it is created.
     */
    public static ObjectRef createObjRef(final String parentObjectType, final String parentObjectTypeID,
                                         final String refObjectType, final String refObjectTypeID) {
        final ObjectRef objectRef = new ObjectRef();

        objectRef.setParentObjectType(parentObjectType);
        objectRef.setParentObjectTypeID(parentObjectTypeID);
        objectRef.setRefObjectType(refObjectType);
        objectRef.setRefObjectTypeID(refObjectTypeID);

        return objectRef;
    }

    public Integer getObjectRefID() {
        return objectRefID;
    }

    public String getParentObjectType() {
        return parentObjectType;
    }

    public String getParentObjectTypeID() {
        return parentObjectTypeID;
    }

    public String getRefObjectType() {
        return refObjectType;
    }

    public String getRefObjectTypeID() {
        return refObjectTypeID;
    }

    /**
     * This lets a caller overwrite the database-assigned key, for example to point an in-memory
     * object at an existing row.
     */
    public void setObjectRefID(final Integer objectRefID) {
        this.objectRefID = objectRefID;
    }

    public void setParentObjectType(final String parentObjectType) {
        this.parentObjectType = parentObjectType;
    }

    public void setParentObjectTypeID(final String parentObjectTypeID) {
        this.parentObjectTypeID = parentObjectTypeID;
    }

    public void setRefObjectType(final String refObjectType) {
        this.refObjectType = refObjectType;
    }

    public void setRefObjectTypeID(final String refObjectTypeID) {
        this.refObjectTypeID = refObjectTypeID;
    }
}
