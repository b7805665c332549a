/*
 * Gson wrapper that reads a JSON object whose workTypes array becomes a list of MicroAppWorkType
 * entries, exposed through a getter and setter.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MicroAppWorkTypesData {
    /**
     * The JSON key workTypes differs from the field name, so renaming the field is harmless but
     * changing this annotation breaks parsing.
     */
    @SerializedName("workTypes")
    private List<MicroAppWorkType> microAppWorkTypeList;

    public MicroAppWorkTypesData(List<MicroAppWorkType> microAppWorkTypeList) {
        this.microAppWorkTypeList = microAppWorkTypeList;
    }

    public List<MicroAppWorkType> getMicroAppWorkTypeList() {
        return microAppWorkTypeList;
    }

    public void setMicroAppWorkTypeList(List<MicroAppWorkType> microAppWorkTypeList) {
        this.microAppWorkTypeList = microAppWorkTypeList;
    }
}
