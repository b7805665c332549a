/*
 * Maps a WorkTypeForm row, which ties a form file, identified by its GUID, to a WorkType along
 * with a form type and a numeric status. The WorkTypeId column is an ORMLite foreign field, so the
 * table stores the WorkType's id while the object holds a WorkType reference. equals and hashCode
 * rest only on the file GUID, so collections treat two forms with the same GUID as one.
 */
package com.priralor.android.lib.dicoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Class WorkTypeForm.
 * 
 */
@DatabaseTable(tableName = "WorkTypeForm")
public class WorkTypeForm
{
    /* Database metadata */
    public static final String WORKTYPE_ID   = "WorkTypeId";
    public static final String FORM_TYPE     = "FormType";
    public static final String FILE_GUID     = "FileGUID";
    public static final String FORM_STATUS   = "FormStatus";
    /**
     * These three are values rather than column names. Nothing in this class checks that
     * workTypeFormType holds one of them.
     */
    public static final String TYPE_DELIVERY = "delivery";
    public static final String TYPE_PRE      = "pre";
    public static final String TYPE_POST     = "post";

    /**
     * Property : FormStatus
     */
    @DatabaseField(columnName = FORM_STATUS, canBeNull = false)
    private Integer            formStatus;

    /**
     * Property : FileGUID
     */
    @DatabaseField(columnName = FILE_GUID, canBeNull = false)
    private String             workTypeFileGUID;

    /**
     * Property : FormType
     */
    @DatabaseField(columnName = FORM_TYPE, canBeNull = false)
    private String             workTypeFormType;

    /**
     * Property : WorkTypeId
     */
    @DatabaseField(columnName = WORKTYPE_ID, canBeNull = false, foreign = true)
    private WorkType           workTypeId;

    /**
     * Compares only workTypeFileGUID. Forms with the same GUID are equal whatever their type,
     * status or WorkType, and two null GUIDs count as equal. The getClass test keeps a subclass
     * instance from matching.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        WorkTypeForm other = (WorkTypeForm) obj;
        if (workTypeFileGUID == null)
        {
            if (other.workTypeFileGUID != null)
            {
                return false;
            }
        }
        else if (!workTypeFileGUID.equals(other.workTypeFileGUID))
        {
            return false;
        }
        return true;
    }

    public Integer getFormStatus()
    {
        return formStatus;
    }

    /**
     * @return the workTypeFileGUID
     */
    public String getWorkTypeFileGUID()
    {
        return workTypeFileGUID;
    }

    /**
     * @return the workTypeFormType
     */
    public String getWorkTypeFormType()
    {
        return workTypeFormType;
    }

    /**
     * @return the workTypeId
     */
    public WorkType getWorkTypeId()
    {
        // For a foreign field, ORMLite loads a WorkType that holds only its id unless that object
        // is refreshed, so its other fields may be null here.
        return workTypeId;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Hashes only the GUID so that it agrees with equals. A null GUID gives 31*1+0 = 31;
        // otherwise the result is 31 plus the string's hash.
        result = prime * result + ((workTypeFileGUID == null) ? 0 : workTypeFileGUID.hashCode());
        return result;
    }

    public void setFormStatus(Integer formStatus)
    {
        this.formStatus = formStatus;
    }

    /**
     * @param workTypeFileGUID
     *            the workTypeFileGUID to set
     */
    public void setWorkTypeFileGUID(String workTypeFileGUID)
    {
        this.workTypeFileGUID = workTypeFileGUID;
    }

    /**
     * @param workTypeFormType
     *            the workTypeFormType to set
     */
    public void setWorkTypeFormType(String workTypeFormType)
    {
        this.workTypeFormType = workTypeFormType;
    }

    /**
     * @param workTypeId
     *            the workTypeId to set
     */
    public void setWorkTypeId(WorkType workTypeId)
    {
        this.workTypeId = workTypeId;
    }
}
