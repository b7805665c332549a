package com.priralor.mdm.iosagent.pd.json;

import com.priralor.mdm.iosagent.pd.abstractjson.AbstractPdResponse;

public class SubmitOtpResponse   extends AbstractPdResponse{
	/**
	 * A Boolean wrapper: null when the field was not set, which is distinct from false.
	 */
	private Boolean otpVerified;

    /**
     * @return the otpVerified
     */
    public Boolean getOtpVerified() {
        return otpVerified;
    }

    /**
     * @param otpVerified the otpVerified to set
     */
    public void setOtpVerified(Boolean otpVerified) {
        this.otpVerified = otpVerified;
    }
    
}
