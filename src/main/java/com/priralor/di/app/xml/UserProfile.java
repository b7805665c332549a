/*
 * Extends the shared BasicUserInfo fields with authorisation status, commercial driver licence
 * details and a document list, read from and written to a UserProfile XML element. Every added
 * element is optional, so each getter returns null when its element was absent. Unknown elements
 * in the input are ignored.
 */
package com.priralor.di.app.xml;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "UserProfile",strict = false)
public class UserProfile extends BasicUserInfo {
    @Element(name = "AuthStatus", required = false)
    private String authStatus;
    /**
     * Stored as a java.util.Date, so Simple XML converts the element text to and from a date
     * instead of keeping the raw string.
     */
    @Element(name = "CDLExpirationDate", required = false)
    private Date cdlExpirationDate;
    @Element(name="CDLNbr", required = false)
    private String cdlNbr;
    /**
     * Read from a wrapping Documents element that holds the Document entries.
     */
    @ElementList(name="Documents", required=false)
    private List<Document> documents;
    @Element(name="LicenseState", required=false)
    private String licenseState;

    public String getAuthStatus() {
        return authStatus;
    }

    public Date getCdlExpirationDate() {
        return cdlExpirationDate;
    }

    public String getCdlNbr() {
        return cdlNbr;
    }

    public List<Document> getDocuments() {
        return documents;
    }

    public String getLicenseState() {
        return licenseState;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public void setCdlExpirationDate(Date cdlExpirationDate) {
        this.cdlExpirationDate = cdlExpirationDate;
    }

    public void setCdlNbr(String cdlNbr) {
        this.cdlNbr = cdlNbr;
    }

    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }

    public void setLicenseState(String licenseState) {
        this.licenseState = licenseState;
    }

}
