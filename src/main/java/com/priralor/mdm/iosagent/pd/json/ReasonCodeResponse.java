/*
 * Adds a list of CancelReasonCodes to what AbstractPdResponse carries.
 */
package com.priralor.mdm.iosagent.pd.json;

import com.priralor.mdm.iosagent.pd.abstractjson.AbstractPdResponse;

import java.util.List;

public class ReasonCodeResponse  extends AbstractPdResponse{
    
    /**
     * The field is public, and its getter and setter pass the same list reference through without
     * copying it.
     */
    public List<CancelReasonCodes> reasonCode;

    /**
     * @return the reasonCode
     */
    public List<CancelReasonCodes> getReasonCode() {
        return reasonCode;
    }

    /**
     * @param reasonCode the reasonCode to set
     */
    public void setReasonCode(List<CancelReasonCodes> reasonCode) {
        this.reasonCode = reasonCode;
    }
}
