package com.priralor.mdm.iosagent.pd.json;

/**
 * Carries only the rider's account string, used as the rider of a PdExtendedTripRequest.
 */
public class PdExtendedTripRider {
    private String riderAccount;

    /**
     * @return the riderAccount
     */
    public String getRiderAccount() {
        return riderAccount;
    }

    /**
     * @param riderAccount the riderAccount to set
     */
    public void setRiderAccount(String riderAccount) {
        this.riderAccount = riderAccount;
    }
}
