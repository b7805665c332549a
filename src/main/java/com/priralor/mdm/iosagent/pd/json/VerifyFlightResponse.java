/*
 * Extends AbstractPdResponse with one extra field, arrivalDate, kept as a plain string with no
 * date parsing or checks.
 */
package com.priralor.mdm.iosagent.pd.json;

import com.priralor.mdm.iosagent.pd.abstractjson.AbstractPdResponse;

public class VerifyFlightResponse extends AbstractPdResponse {
   
    private String arrivalDate;
    
    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }
}
