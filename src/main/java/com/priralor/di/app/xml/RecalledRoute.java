/*
 * Response element naming one recalled route, with the same shape as RecalledLoad but RouteId in
 * place of LoadId. Because it extends BaseResponse, the session and error fields travel alongside
 * RouteId, ChangedDTTM and Status.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RecalledRoute", strict = false)
public class RecalledRoute extends BaseResponse {

	@Element(name = "ChangedDTTM", required = false)
	private String changedDTTM;
	
	/**
	 * Required: a RecalledRoute element without RouteId fails to deserialize.
	 */
	@Element(name = "RouteId", required = true)
	private String routeId;
	
	@Element(name = "Status", required = false)
	private String status;

	public String getChangedDTTM() {
		return changedDTTM;
	}

	public String getRouteId() {
		return routeId;
	}

	public String getStatus() {
		return status;
	}

	public void setChangedDTTM(String changedDTTM) {
		this.changedDTTM = changedDTTM;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
