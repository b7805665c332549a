/*
 * LogoutResponse root over the BaseResponse fields; the copy constructor moves session validity,
 * error message, error code and error message data from another BaseResponse into the new object.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import org.simpleframework.xml.Root;

@Root(name = "LogoutResponse", strict = false)
public class AppLogoutResponse extends BaseResponse {
    public AppLogoutResponse() {
    }

    public AppLogoutResponse(BaseResponse baseResponse) {
        setSessionValid(baseResponse.getSessionValid());
        setErrorMessage(baseResponse.getErrorMessage());
        setErrorCode(baseResponse.getErrorCode());
        setErrorMessageData(baseResponse.getErrorMessageData());
    }
}
