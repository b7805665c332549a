/*
 * Response holding an optional RouteList of Route entries alongside the session and error fields
 * inherited from BaseResponse.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "RouteActionResponse", strict = false)
public class RouteActionResponse extends BaseResponse {

	@ElementList(name = "RouteList", required = false)
	private List<Route> acceptedRouteList;

	public List<Route> getAcceptedRouteList() {
		return acceptedRouteList;
	}

	public void setAcceptedRouteList(List<Route> acceptedRouteList) {
		this.acceptedRouteList = acceptedRouteList;
	}
	
	public RouteActionResponse() {

	}

	/**
	 * Wraps another response by copying its session validity, error message, error code and error
	 * message data; the route list stays null, which the optional RouteList allows.
	 */
	public RouteActionResponse(BaseResponse baseResponse) {
		setSessionValid(baseResponse.getSessionValid());
		setErrorMessage(baseResponse.getErrorMessage());
		setErrorCode(baseResponse.getErrorCode());
		setErrorMessageData(baseResponse.getErrorMessageData());
	}

}
