/*
 * Maps the EventSyncResponse root and adds no fields to BaseResponse.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import org.simpleframework.xml.Root;

@Root(name = "EventSyncResponse", strict = false)
public class DIEventSyncResponse extends BaseResponse{
    public DIEventSyncResponse(){}
    
    /**
     * Copies session validity, error message and error code from an existing BaseResponse into a
     * response of this root.
     */
    public DIEventSyncResponse(BaseResponse baseResponse){
        setSessionValid(baseResponse.getSessionValid());
        setErrorMessage(baseResponse.getErrorMessage());
        setErrorCode(baseResponse.getErrorCode());      
    }
}
