/*
 * Maps an UpdateVINResponse XML message: the inherited BaseResponse status and error properties
 * plus a required ResponseCode element. Unknown elements in the input are ignored.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="UpdateVINResponse",strict = false)
public class UpdateVINResponse extends BaseResponse{
    /**
     * Because this element is required, it must be non-null before the response is written with
     * Simple XML.
     */
    @Element(name="ResponseCode",required = true)
    public String responseCode;

    /**
     * creates a blank response
     */
    public UpdateVINResponse() {
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * creates an UpdateVINResponse from a {@link BaseResponse} object's properties
     */
    public UpdateVINResponse(BaseResponse response) {
        // Only these four BaseResponse properties are copied; responseCode stays null until
        // setResponseCode is called.
        setSessionValid(response.getSessionValid());
        setErrorMessage(response.getErrorMessage());
        setErrorCode(response.getErrorCode());
        setErrorMessageData(response.getErrorMessageData());
    }

}
