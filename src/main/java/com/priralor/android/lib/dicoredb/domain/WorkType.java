/*
 * Maps a WorkType row for ORMLite and converts its update timestamp between the stored text and a
 * Date. The timestamp is kept in the database as a GMT string in DIDateUtility.DB_DATE_PATTERN.
 * getUpdatedDTTM parses that string on first use and caches the Date, and setUpdatedDTTM formats a
 * Date back into the string. The other columns are plain values, with workTypeId as the primary
 * key.
 */
package com.priralor.android.lib.dicoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;

import java.util.Date;

/**
 * Class WorkType.
 * 
 */
@DatabaseTable(tableName = "WorkType")
public class WorkType
{
    /* Database metadata */
    public static final String WORKTYPE_ID          = "WorkTypeId";
    public static final String WORKTYPE_NAME        = "Name";
    public static final String WORKTYPE_DESC        = "Description";
    public static final String COMPANY_CODE         = "CompanyCode";
    public static final String UPDATED_DTTM         = "UpdatedDTTM";

    /**
     * Property : companycode
     */
    @DatabaseField(columnName = COMPANY_CODE, canBeNull = false)
    private String             companyCode;

    /**
     * Property : UpdatedDTTM
     */
    @DatabaseField(columnName = UPDATED_DTTM, canBeNull = false)
    private String             updatedDTTM;
    /**
     * Parsed copy of updatedDTTM that lives only in memory: it has no DatabaseField annotation, so
     * ORMLite neither stores nor loads it. Because it is volatile, a value one thread writes is
     * seen by other threads.
     */
    private volatile Date      updatedDTTMDateObj;

    /**
     * Property : WorkTypeDesc
     */
    @DatabaseField(columnName = WORKTYPE_DESC, canBeNull = true)
    private String             workTypeDesc;

    /**
     * Property : WorkTypeId
     */
    @DatabaseField(columnName = WORKTYPE_ID, canBeNull = false, id = true)
    private Integer            workTypeId;

    /**
     * Property : WorkTypeName
     */
    @DatabaseField(columnName = WORKTYPE_NAME, canBeNull = false)
    private String             workTypeName;

    public String getCompanyCode()
    {
        return companyCode;
    }

    /**
     * @return the updatedDTTM
     */
    public Date getUpdatedDTTM()
    {
        // The first call converts the stored string, and later calls reuse the result. If the
        // string is blank or fails to parse, the cache stays null and the next call tries again.
        if (null == updatedDTTMDateObj)
        {
            updatedDTTMDateObj = DIDateUtility.convertStringTOGMTDate(updatedDTTM);
        }
        return updatedDTTMDateObj;
    }

    /**
     * @return the updatedDTTM
     */
    public String getUpdatedDTTMInString()
    {
        // Returns the stored text as is, for callers that need the database form without parsing.
        return this.updatedDTTM;
    }

    public String getWorkTypeDesc()
    {
        return workTypeDesc;
    }

    public Integer getWorkTypeId()
    {
        return workTypeId;
    }

    public String getWorkTypeName()
    {
        return workTypeName;
    }

    public void setCompanyCode(String companyCode)
    {
        this.companyCode = companyCode;
    }

    /**
     * @param updatedDTTM
     *            the updatedDTTM to set
     */
    public void setUpdatedDTTM(Date updatedDTTM)
    {
        // The Date is formatted in GMT with DB_DATE_PATTERN, so 45 ms past a whole second becomes
        // the fraction 000045. A null Date leaves the field null, which the non-null column will
        // not accept when the row is saved.
        this.updatedDTTM = DIDateUtility.convertDateToGMTString(updatedDTTM, updatedDTTMDateObj);
    }

    public void setWorkTypeDesc(String workTypeDesc)
    {
        this.workTypeDesc = workTypeDesc;
    }

    public void setWorkTypeId(Integer workTypeId)
    {
        this.workTypeId = workTypeId;
    }

    /**
     * @param workTypeName
     *            the workTypeName to set
     */
    public void setWorkTypeName(String workTypeName)
    {
        this.workTypeName = workTypeName;
    }
}
