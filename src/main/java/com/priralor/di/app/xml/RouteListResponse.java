/*
 * Response holding an optional RouteList of Route entries and an optional AppRouteParams element,
 * plus the inherited session and error fields. The class has no @Root annotation, so neither its
 * element name nor its strictness is set here.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class RouteListResponse extends BaseResponse {

	@ElementList(name = "RouteList", required = false)
	private List<Route> offeredRouteList;

	@Element(name = "AppRouteParams", required = false)
	private AppRouteParams offeredRouteParams;
	
	public List<Route> getOfferedRouteList() {
		return offeredRouteList;
	}

	public AppRouteParams getOfferedRouteParams() {
		return offeredRouteParams;
	}

	public void setOfferedRouteList(List<Route> offeredRouteList) {
		this.offeredRouteList = offeredRouteList;
	}
	public void setOfferedRouteParams(AppRouteParams offeredRouteParams) {
		this.offeredRouteParams = offeredRouteParams;
	}
	public RouteListResponse() {
	}
	/**
	 * Copies session validity, error message and error code from baseResponse; both payload fields
	 * stay null.
	 */
	public RouteListResponse(BaseResponse baseResponse) {
		setSessionValid(baseResponse.getSessionValid());
		setErrorMessage(baseResponse.getErrorMessage());
		setErrorCode(baseResponse.getErrorCode());
	}

}
