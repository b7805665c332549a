/*
 * Maps a row of the CustomObjectMaster table, which describes one kind of custom object by company
 * code, table name, primary key name and type, table type and description. Its id is the value
 * CustomObjectData stores in its foreign column and turns into "COM_"-prefixed type strings. The
 * class holds only accessors.
 */
package com.priralor.android.libs.appscoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "CustomObjectMaster")
public class CustomObjectMaster {

    public static final String CUSTOMOBJECT_MASTER_ID = "CustomObjectMasterId";
    public static final String COMPANY_CODE = "CompanyCode";
    public static final String TABLE_NAME = "TableName";
    public static final String PRIMARY_KEY_NAME = "PrimaryKeyName";
    /**
     * The Java constant is named PRIMERY_KEY_TYPE while the column it names is PrimaryKeyType.
     * Code elsewhere must refer to it by this constant name as it stands.
     */
    public static final String PRIMERY_KEY_TYPE = "PrimaryKeyType";
    public static final String TABLE_TYPE = "TableType";
    public static final String DESCRIPTION = "Description";

    /**
     * id = true means the caller sets the key and nothing generates it. It must be set before a
     * CustomObjectData row that refers to this master is saved, since that row copies this value
     * into its NOT NULL foreign column.
     */
    @DatabaseField(id = true,columnName = CUSTOMOBJECT_MASTER_ID)
    private Integer customObjectMasterId;

    @DatabaseField(columnName = COMPANY_CODE)
    private String companyCode;

    @DatabaseField(columnName = TABLE_NAME)
    private String tableName;

    @DatabaseField(columnName = PRIMARY_KEY_NAME)
    private String primaryKeyName;

    @DatabaseField(columnName = PRIMERY_KEY_TYPE)
    private String primaryKeyType;

    @DatabaseField(columnName = TABLE_TYPE)
    private String tableType;

    @DatabaseField(columnName = DESCRIPTION)
    private String description;


    public String getCompanyCode() {
        return companyCode;
    }

    /**
     * Returns the boxed Integer, which is null on a fresh instance. CustomObjectData calls
     * toString on it, so a null here fails there.
     */
    public Integer getCustomObjectMasterId() {
        return customObjectMasterId;
    }

    public String getDescription() {
        return description;
    }

    public String getPrimaryKeyName() {
        return primaryKeyName;
    }

    public String getPrimaryKeyType() {
        return primaryKeyType;
    }

    public String getTableName() {
        return tableName;
    }

    public String getTableType() {
        return tableType;
    }

    public void setCompanyCode(final String companyCode) {
        this.companyCode = companyCode;
    }

    public void setCustomObjectMasterId(final Integer customObjectMasterId) {
        this.customObjectMasterId = customObjectMasterId;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setPrimaryKeyName(final String primaryKeyName) {
        this.primaryKeyName = primaryKeyName;
    }

    public void setPrimaryKeyType(final String primaryKeyType) {
        this.primaryKeyType = primaryKeyType;
    }

    public void setTableName(final String tableName) {
        this.tableName = tableName;
    }

    public void setTableType(final String tableType) {
        this.tableType = tableType;
    }
}
