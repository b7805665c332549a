/*
 * Maps an error body from a web service call: a status string and an errorVO object, each read by
 * Gson under its SerializedName key. Either field stays null when its key is missing.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

public class MicroAppWebserviceError {
    @SerializedName("status")
    private String status;

    @SerializedName("errorVO")
    private MicroAppWebserviceErrorVO errorVO;

    public MicroAppWebserviceErrorVO getErrorVO() {
        return errorVO;
    }

    public String getStatus() {
        return status;
    }

    public void setErrorVO(MicroAppWebserviceErrorVO errorVO) {
        this.errorVO = errorVO;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
