package com.priralor.mdm.iosagent.pd.json;

import com.priralor.mdm.iosagent.json.PickUpDropAddress;
import com.priralor.mdm.iosagent.pd.abstractjson.AbstractPdResponse;

import java.util.List;

/**
 * Holds a rider's frequent and recent addresses plus the company code and session token, alongside
 * the fields of AbstractPdResponse.
 */
public class PdRiderAddressesResponse  extends AbstractPdResponse{
	
    private String companyCode;
    /**
     * The accessors spell these as frequentaddresses and recentaddresses with a lower-case a, and
     * bean mapping uses that spelling. Renaming to camel case changes the property name.
     */
    private List<PickUpDropAddress> frequentaddresses;
    /**
     * Either list may be null when absent. The getters return the stored list itself, not a copy.
     */
    private List<PickUpDropAddress> recentaddresses;
    private String sessionToken;
    
    /**
     * @return the companyCode
     */
    public String getCompanyCode() {
        return companyCode;
    }
    /**
     * @return the frequentaddresses
     */
    public List<PickUpDropAddress> getFrequentaddresses() {
        return frequentaddresses;
    }
    /**
     * @return the recentaddresses
     */
    public List<PickUpDropAddress> getRecentaddresses() {
        return recentaddresses;
    }
    /**
     * @return the sessionToken
     */
    public String getSessionToken() {
        return sessionToken;
    }
    /**
     * @param companyCode the companyCode to set
     */
    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }
    /**
     * @param frequentaddresses the frequentaddresses to set
     */
    public void setFrequentaddresses(List<PickUpDropAddress> frequentaddresses) {
        this.frequentaddresses = frequentaddresses;
    }
    /**
     * @param recentaddresses the recentaddresses to set
     */
    public void setRecentaddresses(List<PickUpDropAddress> recentaddresses) {
        this.recentaddresses = recentaddresses;
    }
    /**
     * @param sessionToken the sessionToken to set
     */
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }
    
}
