/*
 * Gson model for one work type record, mapping the JSON keys workTypeId, workTypeName, description
 * and companyCode onto private fields. Instances are built either by Gson or through the
 * constructor, and are read and changed through plain getters and setters with no checks or
 * conversion.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

public class MicroAppWorkType {
    /**
     * workTypeId is a boxed Integer, so a JSON object without this key leaves it null rather than
     * 0, and callers that unbox it must handle that.
     */
    @SerializedName("workTypeId")
    private Integer workTypeId;

    @SerializedName("workTypeName")
    private String workTypeName;

    @SerializedName("description")
    private String description;

    @SerializedName("companyCode")
    private String companyCode;

    public MicroAppWorkType(Integer workTypeId, String workTypeName, String description, String companyCode) {
        this.workTypeId = workTypeId;
        this.workTypeName = workTypeName;
        this.description = description;
        this.companyCode = companyCode;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getDescription() {
        return description;
    }

    public Integer getWorkTypeId() {
        return workTypeId;
    }

    public String getWorkTypeName() {
        return workTypeName;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setWorkTypeId(Integer workTypeId) {
        this.workTypeId = workTypeId;
    }

    public void setWorkTypeName(String workTypeName) {
        this.workTypeName = workTypeName;
    }
}
