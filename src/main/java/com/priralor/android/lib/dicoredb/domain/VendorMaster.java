/*
 * Holds one row of the VendorMaster table for ORMLite: five text columns, each with a plain getter
 * and setter and no checks. The constants give the column names that the field annotations use.
 */
package com.priralor.android.lib.dicoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "VendorMaster")
public class VendorMaster
{
    /* Database metadata */
    public static final String COMPANY_CODE = "CompanyCode";
    public static final String VENDOR_NAME = "VendorName";
    public static final String ACCOUNT_NUMBER = "AccountNumber";
    public static final String STATUS = "Status";
    public static final String DISCLAIMER = "Disclaimer";

    /**
     * No field here carries an id flag, so ORMLite has no primary key for this class and rows are
     * reached by querying these columns. Every column accepts null, since none sets canBeNull.
     */
    @DatabaseField(columnName = ACCOUNT_NUMBER)
    private String             accountNumber;
    @DatabaseField(columnName = COMPANY_CODE)
    private String             companyCode;
    @DatabaseField(columnName = DISCLAIMER)
    private String             disclaimer;
    @DatabaseField(columnName = STATUS)
    private String             status;
    @DatabaseField(columnName = VENDOR_NAME)
    private String             vendorName;

    public String getAccountNumber()
    {
        return accountNumber;
    }

    public String getCompanyCode()
    {
        return companyCode;
    }

    public String getDisclaimer()
    {
        return disclaimer;
    }

    public String getStatus()
    {
        return status;
    }

    public String getVendorName()
    {
        return vendorName;
    }

    public void setAccountNumber(String accountNumber)
    {
        this.accountNumber = accountNumber;
    }

    public void setCompanyCode(String companyCode)
    {
        this.companyCode = companyCode;
    }

    public void setDisclaimer(String disclaimer)
    {
        this.disclaimer = disclaimer;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setVendorName(String vendorName)
    {
        this.vendorName = vendorName;
    }
}
