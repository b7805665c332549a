/*
 * Maps a "Load" XML element to and from a plain bean with the Simple XML framework. It holds one
 * load's action, identifier, tractor and trailer numbers, rejection details and custom attributes.
 * Every element is optional and the root is non-strict, so input may omit any element or carry
 * unknown ones, and an absent element leaves its field null. Lists of these objects appear under
 * "Loads" in the multi-load check-in request.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.info.CustomAttribute;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Load", strict = false)
public class DILoad {
    @Element(name = "Action", required = false)
    private String action;

    /**
     * Read from a "CustomAttribute" wrapper element whose entries are named by the CustomAttribute
     * class's root name; the list is null, not empty, when the wrapper is missing.
     */
    @ElementList(name = "CustomAttribute", required = false)
    private List<CustomAttribute> customAttributes;

    @Element(name = "LoadId", required = false)
    private String loadId;

    /**
     * Rejection comments and reason code are independent optional elements, and nothing here
     * requires one when the other is set.
     */
    @Element(name = "RejectionComments", required = false)
    private String rejectionComments;

    @Element(name = "RejectionReasonCode", required = false)
    private String rejectionReasonCode;

    @Element(name = "TractorNbr", required = false)
    private String tractorNbr;

    @Element(name = "TrailerNbr", required = false)
    private String trailerNbr;

    public String getAction() {
        return this.action;
    }

    public List<CustomAttribute> getCustomAttributes() {
        return this.customAttributes;
    }

    public String getLoadId() {
        return this.loadId;
    }

    public String getRejectionComments() {
        return this.rejectionComments;
    }

    public String getRejectionReasonCode() {
        return this.rejectionReasonCode;
    }

    public String getTractorNbr() {
        return this.tractorNbr;
    }

    public String getTrailerNbr() {
        return this.trailerNbr;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCustomAttributes(List<CustomAttribute> customAttributes) {
        this.customAttributes = customAttributes;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }

    public void setRejectionComments(String rejectionComments) {
        this.rejectionComments = rejectionComments;
    }

    public void setRejectionReasonCode(String rejectionReasonCode) {
        this.rejectionReasonCode = rejectionReasonCode;
    }

    public void setTractorNbr(String tractorNbr) {
        this.tractorNbr = tractorNbr;
    }

    public void setTrailerNbr(String trailerNbr) {
        this.trailerNbr = trailerNbr;
    }
}
