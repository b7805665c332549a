/*
 * Maps one row of the ServiceMaster table through ORMLite, holding a service code with its
 * description, category, status, company code and account number as plain string columns with
 * direct getters and setters.
 */
package com.priralor.android.lib.dicoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * No field is declared as id or generatedId, so ORMLite DAO methods that work by id, such as
 * queryForId, update and delete, cannot be used with this class.
 */
@DatabaseTable(tableName = "ServiceMaster")
public class ServiceMaster {

    /**
     * Each column-name constant sits beside the field it names, so the annotations and any queries
     * share one spelling.
     */
    public final static String DESCRIPTION = "Description";
    @DatabaseField(canBeNull = true, columnName = DESCRIPTION)
    private String description;
    public final static String SERVICE_CATEGORY = "ServiceCategory";
    @DatabaseField(canBeNull = true, columnName = SERVICE_CATEGORY)
    private String serviceCategory;
    public final static String STATUS = "Status";
    @DatabaseField(canBeNull = true, columnName = STATUS)
    private String status;
    public final static String COMPANY_CODE = "CompanyCode";
    @DatabaseField(columnName = COMPANY_CODE)
    private String companyCode;
    public final static String ACCOUNT_NUMBER = "AccountNumber";
    @DatabaseField(canBeNull = true, columnName = ACCOUNT_NUMBER)
    private String accountNumber;
    public final static String SERVICE_CODE = "ServiceCode";
    /**
     * Only this field is marked uniqueCombo, so the unique index it creates covers the service
     * code alone, and inserting a second row with the same code fails.
     */
    @DatabaseField(uniqueCombo = true, columnName = SERVICE_CODE)
    private String serviceCode;


    public String getAccountNumber() {
        return accountNumber;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getDescription() {
        return description;
    }

    public String getServiceCategory() {
        return serviceCategory;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getStatus() {
        return status;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setServiceCategory(String serviceCategory) {
        this.serviceCategory = serviceCategory;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
