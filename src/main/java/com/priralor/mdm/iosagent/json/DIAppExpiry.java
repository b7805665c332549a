/*
 * Holds an update URL and an expiry time string. The no-argument constructor leaves both null for
 * filling through setters.
 */
package com.priralor.mdm.iosagent.json;

public class DIAppExpiry {

    private String appUpdateURL;
    private String appExpiryDTTM;

    public DIAppExpiry() {
    }

    public String getAppExpiryDTTM() {
        return appExpiryDTTM;
    }

    public String getAppUpdateURL() {
        return appUpdateURL;
    }

    public void setAppExpiryDTTM(String appExpiryDTTM) {
        this.appExpiryDTTM = appExpiryDTTM;
    }

    public void setAppUpdateURL(String appUpdateURL) {
        this.appUpdateURL = appUpdateURL;
    }

    /**
     * Takes the URL first, then the expiry; both are Strings, so swapping the arguments still
     * compiles.
     */
    public DIAppExpiry(String appUpdateURL, String appExpiryDTTM) {

        this.appUpdateURL = appUpdateURL;
        this.appExpiryDTTM = appExpiryDTTM;
    }


}
