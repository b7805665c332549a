/*
 * Response carrying required PlaceId and ResponseCode strings on top of the session and error
 * fields from BaseResponse.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SetUserPlaceResponse", strict = false)
public class SetUserPlaceResponse extends BaseResponse {

/**
 * These fields are public and also have accessors; Simple reads them through the annotations
 * either way.
 */
@Element(name = "PlaceId", required=true)
public String placeId;

@Element(name = "ResponseCode", required=true)
public String responseCode;



public String getPlaceId() {
	return placeId;
}

public String getResponseCode() {
	return responseCode;
}

public void setPlaceId(String placeId) {
	this.placeId = placeId;
}

public void setResponseCode(String responseCode) {
	this.responseCode = responseCode;
}


/**
 * Copies session validity, error message, error code and error message data; PlaceId and
 * ResponseCode stay null.
 */
public SetUserPlaceResponse (BaseResponse baseResponse) {
	setSessionValid(baseResponse.getSessionValid());
	setErrorMessage(baseResponse.getErrorMessage());
	setErrorCode(baseResponse.getErrorCode());
	setErrorMessageData(baseResponse.getErrorMessageData());
}

public SetUserPlaceResponse () {

}

}
