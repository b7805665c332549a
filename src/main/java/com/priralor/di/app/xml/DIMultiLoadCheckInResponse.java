/*
 * XML reply to a multi-load check-in that returns a list of DIAppLoad entries beside the
 * BaseResponse fields.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "MultiLoadCheckInResponse", strict = false)
public class DIMultiLoadCheckInResponse extends BaseResponse {

    @ElementList(name = "Loads", required = false)
    private List<DIAppLoad> loads;

    public DIMultiLoadCheckInResponse() {}

    public List<DIAppLoad> getLoads() {
        return this.loads;
    }

    public void setLoads(List<DIAppLoad> loads) {
        this.loads = loads;
    }

    /**
     * Besides session validity, error message and error code, this constructor also copies the
     * error message data, which the other response constructors in this package do not copy.
     */
    public DIMultiLoadCheckInResponse(BaseResponse baseResponse) {
        setSessionValid(baseResponse.getSessionValid());
        setErrorMessage(baseResponse.getErrorMessage());
        setErrorCode(baseResponse.getErrorCode());
        setErrorMessageData(baseResponse.getErrorMessageData());
    }
}
