/*
 * Stores a string value under a type and key pair in CustomKeyValue, with a primary key built from
 * that pair.
 */
package com.priralor.android.libs.appscoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "CustomKeyValue")
public class CustomKeyValue
{
    public static final String TYPE =
            "Type";
    public static final String KEY =
            "Key";
    public static final String OBJECT_VALUE =
            "ObjectValue";
    public static final String ID = "ID";

    // the id is derived from type and key through the getter
    @DatabaseField(columnName = ID, useGetSet = true, id = true)
    private String id;

    /**
     * Type and key together form a unique combination, so the database rejects a second row with
     * the same pair.
     */
    @DatabaseField(columnName = TYPE, uniqueCombo = true)
    private String type;

    @DatabaseField(columnName = KEY, uniqueCombo = true)
    private String key;

    @DatabaseField(columnName = OBJECT_VALUE)
    private String objectValue;

    public CustomKeyValue()
    {
    }

    /**
     * Example: type "device" and key "color" give "device-color"; a null part appears as the text
     * null, so type null and key "x" give "null-x".
     */
    public String getId()
    {
        return this.type + "-" + this.key;
    }

    public String getKey()
    {
        return key;
    }

    public String getObjectValue()
    {
        return objectValue;
    }

    public String getType()
    {
        return type;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public void setObjectValue(String ovalue)
    {
        this.objectValue = ovalue;
    }

    public void setType(String type)
    {
        this.type = type;
    }

}
