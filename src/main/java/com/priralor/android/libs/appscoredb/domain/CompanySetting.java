/*
 * Holds one company-level named setting as a row of CompanySetting. It is built either from three
 * plain strings or from an incoming AppSetting paired with a company code. There is no id column,
 * so rows are told apart only by the values they hold.
 */
package com.priralor.android.libs.appscoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.priralor.mdm.iosagent.xml.info.AppSetting;

@DatabaseTable(tableName = "CompanySetting")
public class CompanySetting
{
    public static final String COMPANY_CODE =
            "CompanyCode";
    public static final String PARAM_NAME =
            "ParamName";
    public static final String PARAM_VALUE =
            "ParamValue";

    /**
     * No uniqueness is declared, so the same company and parameter name can be stored more than
     * once.
     */
    @DatabaseField(columnName = COMPANY_CODE)
    private String companyCode;

    @DatabaseField(columnName = PARAM_NAME)
    private String paramName;

    @DatabaseField(columnName = PARAM_VALUE)
    private String paramValue;

    public CompanySetting()
    {
    }

    /**
     * Takes the values as given, with no null or empty check.
     */
    public static CompanySetting createCompanySetting(String companyCode,
                                                      String paramName,
                                                      String paramValue)
    {
        CompanySetting companySetting = new CompanySetting();
        companySetting.setCompanyCode(companyCode);
        companySetting.setParamName(paramName);
        companySetting.setParamValue(paramValue);
        return companySetting;
    }

    /**
     * The AppSetting supplies the name and value, while the company code comes from the caller and
     * is not read from the AppSetting.
     */
    public static CompanySetting createCompanySetting(String companyCode,
                                                      AppSetting appSetting)
    {
        CompanySetting companySetting = new CompanySetting();
        companySetting.setCompanyCode(companyCode);
        companySetting.setParamName(appSetting.getParamName());
        companySetting.setParamValue(appSetting.getParamValue());
        return companySetting;
    }

    public String getCompanyCode()
    {
        return companyCode;
    }

    public String getParamName()
    {
        return paramName;
    }

    public String getParamValue()
    {
        return paramValue;
    }

    public void setCompanyCode(String companyCode)
    {
        this.companyCode = companyCode;
    }

    public void setParamName(String paramName)
    {
        this.paramName = paramName;
    }

    public void setParamValue(String paramValue)
    {
        this.paramValue = paramValue;
    }

}
