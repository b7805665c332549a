/*
 * Stores one value of a custom attribute for one object as a row of CustomAttributeVal, linked to
 * its CustomAttributeDef by foreign key. Two factories build it: one takes the value from an
 * incoming CustomAttribute for an activity log id, and the other takes a plain value string and
 * object id.
 */
package com.priralor.android.libs.appscoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.priralor.mdm.iosagent.xml.info.CustomAttribute;

@DatabaseTable(tableName = "CustomAttributeVal")
public class CustomAttributeVal
{
    public static final String CUSTOM_ATTRIBUTE_VAL_ID =
            "CustomAttributeValId";
    public static final String CUSTOM_ATTRIBUTE_DEF_ID =
            "CustomAttributeDefId";
    public static final String ATTRIBUTE_VAL =
            "AttributeVal";
    public static final String OBJECT_ID =
            "ObjectId";

    /**
     * Generated by the database on insert, so the factories leave it unset and it stays null until
     * the row is created.
     */
    @DatabaseField(columnName = CUSTOM_ATTRIBUTE_VAL_ID, generatedId = true)
    private Integer customAttributeValId;

    /**
     * Only the definition's attributeId is stored in this column; on read, ORMLite fills a
     * definition object holding just that id unless it is refreshed.
     */
    @DatabaseField(foreign = true, columnName = CUSTOM_ATTRIBUTE_DEF_ID)
    private CustomAttributeDef customAttributeDefId;

    @DatabaseField(columnName = ATTRIBUTE_VAL)
    private String attributeVal;

    /**
     * Plain string id of the owning object with no foreign key, so any kind of object can be
     * referenced.
     */
    @DatabaseField(columnName = OBJECT_ID)
    private String objectId;

    public CustomAttributeVal()
    {
    }

    public static CustomAttributeVal
            createActivityLogAttributeVal(CustomAttribute customAttribute,
                                          CustomAttributeDef customAttributeDef,
                                          String activityLogId)
    {
        CustomAttributeVal cav = new CustomAttributeVal();
        cav.setCustomAttributeDefId(customAttributeDef);
        // The stored value is the CustomAttribute's key value, and the activity log id becomes the
        // object id.
        cav.setAttributeVal(customAttribute.getKeyValue());
        cav.setObjectId(activityLogId);
        return cav;
    }

    public static CustomAttributeVal
            createCustomAttributeVal(CustomAttributeDef customAttributeDef,
                                     String customAttributeValue, String objectId)
    {
        CustomAttributeVal cav = new CustomAttributeVal();
        cav.setCustomAttributeDefId(customAttributeDef);
        cav.setAttributeVal(customAttributeValue);
        cav.setObjectId(objectId);
        return cav;
    }

    public String getAttributeVal()
    {
        return attributeVal;
    }

    public CustomAttributeDef getCustomAttributeDefId()
    {
        return customAttributeDefId;
    }

    public Integer getCustomAttributeValId()
    {
        return customAttributeValId;
    }

    public String getObjectId()
    {
        return objectId;
    }

    public void setAttributeVal(String attributeVal)
    {
        this.attributeVal = attributeVal;
    }

    public void setCustomAttributeDefId(CustomAttributeDef customAttributeDefId)
    {
        this.customAttributeDefId = customAttributeDefId;
    }

    public void setCustomAttributeValId(Integer customAttributeValId)
    {
        this.customAttributeValId = customAttributeValId;
    }

    public void setObjectId(String objectId)
    {
        this.objectId = objectId;
    }

}
