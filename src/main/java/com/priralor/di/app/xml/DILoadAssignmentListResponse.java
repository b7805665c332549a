/*
 * XML reply that lists loads under a "LoadList" wrapper and adds a MultipleActiveAssignment flag
 * on top of the BaseResponse fields. The second constructor copies session validity, error message
 * and error code from an existing BaseResponse. It leaves the list and the flag null, so both are
 * left out of the written XML unless they are set afterwards.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "LoadAssignmentListResponse", strict = false)
public class DILoadAssignmentListResponse extends BaseResponse {

    @ElementList(name = "LoadList", required = false)
    private List<DIAppLoad> loads;

    /**
     * A Boolean wrapper lets a null flag be left out of the XML entirely, rather than written as
     * false.
     */
    @Element(name = "MultipleActiveAssignment", required = false)
    private Boolean multipleActiveAssignment;

    public DILoadAssignmentListResponse() {}

    public List<DIAppLoad> getLoads() {
        return this.loads;
    }

    public Boolean getMultipleActiveAssignment() {
        return this.multipleActiveAssignment;
    }

    public void setLoads(List<DIAppLoad> loads) {
        this.loads = loads;
    }

    public void setMultipleActiveAssignment(Boolean multipleActiveAssignment) {
        this.multipleActiveAssignment = multipleActiveAssignment;
    }

    public DILoadAssignmentListResponse(BaseResponse baseResponse) {
        setSessionValid(baseResponse.getSessionValid());
        setErrorMessage(baseResponse.getErrorMessage());
        setErrorCode(baseResponse.getErrorCode());
    }
}
