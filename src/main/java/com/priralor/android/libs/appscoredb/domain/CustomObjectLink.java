/*
 * Maps a row of the CustomObjectLink table, a plain record that ties a source object id to a
 * target type string and a target id. It holds no logic beyond accessors and a debug string.
 */
package com.priralor.android.libs.appscoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import unnamed.StringHelpers;

@DatabaseTable(tableName = "CustomObjectLink")
public class CustomObjectLink {

    public static final String CUSTOMOBJECT_LINK_ID = "CustomObjectLinkId";
    public static final String SOURCE_OBJECT_ID = "SourceObjectId";
    public static final String TARGET_OBJECT = "TargetObject";
    public static final String TARGET_OBJECT_ID = "TargetObjectId";
    /**
     * This is the same prefix CustomObjectData puts in front of a master id when it builds its
     * object type strings.
     */
    public static final String PRE_COMPANY_OBJECT_MASTER = "COM_";

    /**
     * With generatedId the database assigns this key on insert, so it stays null on a new instance
     * until ORMLite's create writes it back.
     */
    @DatabaseField(generatedId = true, columnName = CUSTOMOBJECT_LINK_ID)
    private Integer customObjectLinkId;

    @DatabaseField(columnName = SOURCE_OBJECT_ID)
    private String sourceObjectId;

    @DatabaseField(columnName = TARGET_OBJECT)
    private String targetObject;

    /**
     * Source and target ids are free-form strings, so keys of any object kind fit without
     * conversion.
     */
    @DatabaseField(columnName = TARGET_OBJECT_ID)
    private String targetObjectId;

    public Integer getCustomObjectLinkId() {
        return customObjectLinkId;
    }

    public String getSourceObjectId() {
        return sourceObjectId;
    }

    public String getTargetObject() {
        return targetObject;
    }

    public String getTargetObjectId() {
        return targetObjectId;
    }

    public void setCustomObjectLinkId(Integer customObjectLinkId) {
        this.customObjectLinkId = customObjectLinkId;
    }

    public void setSourceObjectId(String sourceObjectId) {
        this.sourceObjectId = sourceObjectId;
    }

    public void setTargetObject(String targetObject) {
        this.targetObject = targetObject;
    }

    public void setTargetObjectId(String targetObjectId) {
        this.targetObjectId = targetObjectId;
    }

    /**
     * Null fields print as the text null, so an unsaved link shows customObjectLinkId=null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = StringHelpers.newBuilderOf("CustomObjectLink{");
        sb.append("customObjectLinkId=").append(customObjectLinkId);
        sb.append(", sourceObjectId=").append(sourceObjectId);
        sb.append(", targetObject='").append(targetObject).append('\'');
        sb.append(", targetObjectId=").append(targetObjectId);
        sb.append('}');
        return sb.toString();
    }
}
