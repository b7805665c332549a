/*
 * XML reply to a single-load check-in that returns the resulting DIAppLoad under "Load" alongside
 * the BaseResponse fields. The second constructor copies session validity, error message and error
 * code from an existing response and leaves the load null.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "LoadCheckInResponse", strict = false)
public class DILoadCheckInResponse extends BaseResponse {

    @Element(name = "Load", required = false)
    private DIAppLoad load;

    public DILoadCheckInResponse() {}

    public DIAppLoad getLoad() {
        return this.load;
    }

    public void setLoad(DIAppLoad load) {
        this.load = load;
    }

    public DILoadCheckInResponse(BaseResponse baseResponse) {
        setSessionValid(baseResponse.getSessionValid());
        setErrorMessage(baseResponse.getErrorMessage());
        setErrorCode(baseResponse.getErrorCode());
    }
}
