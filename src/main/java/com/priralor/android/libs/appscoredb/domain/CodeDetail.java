/*
 * Maps one row of the CodeDetail table: a code value for a company with optional long and short
 * descriptions, a locale and a sequence. It is a plain ORMLite holder, with the implicit
 * no-argument constructor and no factory or logic.
 */
package com.priralor.android.libs.appscoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "CodeDetail")
public class CodeDetail
{
    public static final String CODE_ID =
            "CodeId";
    public static final String CODE_COMPANY =
            "CompanyCode";
    public static final String CODE_VALUE =
            "CodeValue";
    public static final String CODE_LONG_DESCRIPTION =
            "CodeLongDescription";
    public static final String CODE_SHORT_DESCRIPTION =
            "CodeShortDescription";
    public static final String CODE_LOCALE =
            "Locale";
    public static final String CODE_SEQ =
            "CodeSeq";

    /**
     * An ordinary column, not the table id, so ORMLite cannot look up or update rows by id through
     * this class.
     */
    @DatabaseField(columnName = CODE_ID)
    private Integer codeId;

    @DatabaseField(columnName = CODE_COMPANY)
    private String companyCode;

    @DatabaseField(columnName = CODE_VALUE)
    private String codeValue;

    /**
     * These three columns may be null, so callers of the matching getters must expect null.
     */
    @DatabaseField(columnName = CODE_LONG_DESCRIPTION, canBeNull = true)
    private String codeLongDescription;

    @DatabaseField(columnName = CODE_SHORT_DESCRIPTION, canBeNull = true)
    private String codeShortDescription;

    @DatabaseField(columnName = CODE_LOCALE, canBeNull = true)
    private String locale;

    /**
     * Held as text, so ordering by this column compares strings: "10" sorts before "9".
     */
    @DatabaseField(columnName = CODE_SEQ)
    private String codeSeq;

    public Integer getCodeId()
    {
        return codeId;
    }

    public String getCodeSeq()
    {
        return codeSeq;
    }

    public String getCodeValue()
    {
        return codeValue;
    }

    public String getCompanyCode()
    {
        return companyCode;
    }

    public String getLocale()
    {
        return locale;
    }

    /**
     * The description accessors drop the code prefix of the field names, so their property names
     * differ from the columns CodeLongDescription and CodeShortDescription.
     */
    public String getLongDescription()
    {
        return codeLongDescription;
    }

    public String getShortDescription()
    {
        return codeShortDescription;
    }

    public void setCodeId(Integer codeId)
    {
        this.codeId = codeId;
    }

    public void setCodeSeq(String codeSeq)
    {
        this.codeSeq = codeSeq;
    }

    public void setCodeValue(String codeValue)
    {
        this.codeValue = codeValue;
    }

    public void setCompanyCode(String companyCode)
    {
        this.companyCode = companyCode;
    }

    public void setLocale(String locale)
    {
        this.locale = locale;
    }

    public void setLongDescription(String codeLongDescription)
    {
        this.codeLongDescription = codeLongDescription;
    }

    public void setShortDescription(String codeShortDescription)
    {
        this.codeShortDescription = codeShortDescription;
    }

}
