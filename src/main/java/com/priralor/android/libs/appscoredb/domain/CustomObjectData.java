/*
 * Maps one row of the CustomObjectData table through ORMLite and feeds it into BaseObject's
 * custom-object and custom-attribute hooks. Each row is keyed by a caller-supplied objectId and
 * points at a CustomObjectMaster row through a foreign column. The hook methods build a type
 * string from that master's id and use objectId as the instance id. The static strings are the
 * column names, so queries built elsewhere should use them rather than literals.
 */
package com.priralor.android.libs.appscoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

import unnamed.StringHelpers;

@DatabaseTable(tableName = "CustomObjectData")
public class CustomObjectData extends BaseObject{

    public static final String OBJECT_ID = "ObjectId";
    public static final String CUSTOMOBJECT_MASTER_ID = "CustomObjectMasterId";
    public static final String OBJECT_GUID = "ObjectGUID";
    public static final String PRIMARY_KEY_VALUE = "PrimaryKeyValue";
    public static final String USER_ID = "UserId";
    public static final String CREATED_DTTM = "CreatedDTTM";
    public static final String MODIFIED_DTTM = "ModifiedDTTM";
    public static final String STATUS = "Status";

    /**
     * id = true makes objectId the primary key with no generated value, so it must be set before
     * the row is created.
     */
    @DatabaseField(id = true,columnName = OBJECT_ID)
    private String objectId;

    /**
     * Because the field is foreign, only the master's id goes into this column, and canBeNull =
     * false puts NOT NULL on it in the schema ORMLite generates. A row read back without a refresh
     * carries a master that holds only its id.
     */
    @DatabaseField(canBeNull = false,foreign = true,columnName = CUSTOMOBJECT_MASTER_ID)
    private CustomObjectMaster customObjectMasterId;

    @DatabaseField(columnName = OBJECT_GUID)
    private String objectGuid;

    @DatabaseField(columnName = PRIMARY_KEY_VALUE)
    private String primaryKeyValue;

    @DatabaseField(columnName = USER_ID)
    private Integer userId;

    @DatabaseField(columnName = CREATED_DTTM)
    private Date createdDttm;

    @DatabaseField(columnName = MODIFIED_DTTM)
    private Date modifiedDttm;

    @DatabaseField(columnName = STATUS)
    private String status;

    public Date getCreatedDttm() {
        return createdDttm;
    }

    /**
     * Both support flags are fixed at true for every row, whichever master it belongs to.
     */
    @Override
    public boolean isCustomObjectSupported() {
        return true;
    }

    @Override
    public boolean isCustomAttributeSupported() {
        return true;
    }

    /**
     * Returns null when no master is attached. Otherwise it appends the master's id to a builder
     * started from "COM_", so a master id of 42 yields a type built from "COM_" and "42". The
     * attached master must carry a non-null id, because toString is called on it directly.
     */
    @Override
    public String getCustomAttributeObjectType() {

        if (customObjectMasterId != null) {
            return StringHelpers.newBuilderOf("COM_").append(customObjectMasterId.getCustomObjectMasterId().toString()).toString();
        }

        return null;
    }

    @Override
    public String getCustomAttributeValObjectId() {
        return getObjectId();
    }

    /**
     * The target id and type mirror the attribute id and type: the same objectId and the same
     * "COM_" form. A change to one pair should be made to the other too.
     */
    @Override
    public String getCustomTargetObjectId() {
        return getObjectId();
    }

    @Override
    public String getCustomTargetObjectType() {
        if (customObjectMasterId != null) {
            return StringHelpers.newBuilderOf("COM_").append(customObjectMasterId.getCustomObjectMasterId().toString()).toString();
        }

        return null;
    }

    public CustomObjectMaster getCustomObjectMasterId() {
        return customObjectMasterId;
    }

    public Date getModifiedDttm() {
        return modifiedDttm;
    }

    public String getObjectGuid() {
        return objectGuid;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getPrimaryKeyValue() {
        return primaryKeyValue;
    }

    public String getStatus() {
        return status;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setCreatedDttm(final Date createdDttm) {
        this.createdDttm = createdDttm;
    }

    public void setCustomObjectMasterId(final CustomObjectMaster customObjectMasterId) {
        this.customObjectMasterId = customObjectMasterId;
    }

    public void setModifiedDttm(final Date modifiedDttm) {
        this.modifiedDttm = modifiedDttm;
    }

    public void setObjectGuid(final String objectGuid) {
        this.objectGuid = objectGuid;
    }

    public void setObjectId(final String objectId) {
        this.objectId = objectId;
    }

    public void setPrimaryKeyValue(final String primaryKeyValue) {
        this.primaryKeyValue = primaryKeyValue;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public void setUserId(final Integer userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        final StringBuilder sb = StringHelpers.newBuilderOf("CustomObjectData{");
        sb.append("objectId=").append(objectId);
        // CustomObjectMaster has no toString of its own here, so this appends Object's default
        // class-and-hash text rather than the master's fields.
        sb.append(", customObjectMasterId=").append(customObjectMasterId);
        sb.append(", objectGuid='").append(objectGuid).append('\'');
        sb.append(", primaryKeyValue='").append(primaryKeyValue).append('\'');
        sb.append(", userId=").append(userId);
        sb.append(", createdDttm=").append(createdDttm);
        sb.append(", modifiedDttm=").append(modifiedDttm);
        sb.append(", status='").append(status).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
