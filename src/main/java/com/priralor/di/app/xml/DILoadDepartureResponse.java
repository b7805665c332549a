/*
 * XML reply to a departure request, mirroring the arrival response: an optional loads list and a
 * required status string on top of the BaseResponse fields. The BaseResponse constructor copies
 * only session validity, error message and error code, leaving loads null.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "LoadDepartureResponse", strict = false)
public class DILoadDepartureResponse extends BaseResponse {

    @ElementList(name = "Loads", required = false)
    private List<DIArriveDepartLoad> loads;

    /**
     * Defaults to "99", so the required element always has a value to write unless a caller sets
     * it to null.
     */
    @Element(name = "Status", required = true)
    private String status = "99";

    public DILoadDepartureResponse() {}

    public List<DIArriveDepartLoad> getLoads() {
        return this.loads;
    }

    public String getStatus() {
        return this.status;
    }

    public void setLoads(List<DIArriveDepartLoad> loads) {
        this.loads = loads;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DILoadDepartureResponse(BaseResponse baseResponse) {
        setSessionValid(baseResponse.getSessionValid());
        setErrorMessage(baseResponse.getErrorMessage());
        setErrorCode(baseResponse.getErrorCode());
    }
}
