/*
 * XML reply that carries at most one DIAppLoad under a "Load" element beside the BaseResponse
 * fields. The copying constructor takes session validity, error message and error code from
 * another response and leaves the load null, which drops the element when the reply is written.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "LoadAssignmentResponse", strict = false)
public class DILoadAssignmentResponse extends BaseResponse {

    @Element(name = "Load", required = false)
    private DIAppLoad load;

    public DILoadAssignmentResponse() {}

    public DIAppLoad getLoad() {
        return this.load;
    }

    public void setLoad(DIAppLoad load) {
        this.load = load;
    }

    public DILoadAssignmentResponse(BaseResponse baseResponse) {
        setSessionValid(baseResponse.getSessionValid());
        setErrorMessage(baseResponse.getErrorMessage());
        setErrorCode(baseResponse.getErrorCode());
    }
}
