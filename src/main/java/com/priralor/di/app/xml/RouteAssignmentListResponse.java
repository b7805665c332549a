/*
 * Response to the route-assignment query. It holds a page of DIAppRouteAssignment entries under
 * RouteList with ResultCount and ResultPage, optional Activity, AppData and Command strings,
 * optional DriverRejectionCodes, and a required MultipleActiveAssignment flag. All of this sits on
 * top of the session and error fields from BaseResponse.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "RouteAssignmentListResponse", strict = false)
public class RouteAssignmentListResponse extends BaseResponse {

	@Element(name = "Activity", required = false)
	private String activity;

	@Element(name = "AppData", required = false)
	private String appData;

	@Element(name = "Command", required = false)
	private String command;

	public String getActivity() {
		return activity;
	}

	public String getAppData() {
		return appData;
	}

	public String getCommand() {
		return command;
	}

	public List<DriverRejectionCodes> getDriverRejectionCodes() {
		return driverRejectionCodes;
	}

	public Integer getResultCount() {
		return resultCount;
	}

	public Integer getResultPage() {
		return resultPage;
	}

	public List<DIAppRouteAssignment> getRouteAssignmentList() {
		return routeAssignmentList;
	}

	public boolean isMultipleActiveAssignment() {
		return multipleActiveAssignment;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public void setAppData(String appData) {
		this.appData = appData;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public void setDriverRejectionCodes(List<DriverRejectionCodes> driverRejectionCodes) {
		this.driverRejectionCodes = driverRejectionCodes;
	}

	public void setMultipleActiveAssignment(boolean multipleActiveAssignment) {
		this.multipleActiveAssignment = multipleActiveAssignment;
	}

	public void setResultCount(Integer resultCount) {
		this.resultCount = resultCount;
	}

	public void setResultPage(Integer resultPage) {
		this.resultPage = resultPage;
	}

	public void setRouteAssignmentList(List<DIAppRouteAssignment> routeAssignmentList) {
		this.routeAssignmentList = routeAssignmentList;
	}
	@ElementList(name = "DriverRejectionCodes", required = false)
	private List<DriverRejectionCodes> driverRejectionCodes;

	/**
	 * Primitive boolean with required=true: reading fails if the element is missing, and an
	 * instance built in code reports false until the setter is called.
	 */
	@Element(name = "MultipleActiveAssignment", required = true)
	private boolean multipleActiveAssignment;

	/**
	 * ResultCount and ResultPage are carried as given; nothing here ties the count to the size of
	 * routeAssignmentList.
	 */
	@Element(name = "ResultCount", required = false)
	private Integer resultCount;

	@Element(name = "ResultPage", required = false)
	private Integer resultPage;

	/**
	 * Uses the same element name, RouteList, as RouteListResponse, but holds DIAppRouteAssignment
	 * entries instead of Route.
	 */
	@ElementList(name = "RouteList", required = false)
	private List<DIAppRouteAssignment> routeAssignmentList;

	public RouteAssignmentListResponse() {
	}
	
	/**
	 * Builds an error or session-only reply from another response by copying session validity,
	 * error message and error code; both lists stay null and multipleActiveAssignment stays false.
	 */
	public RouteAssignmentListResponse(BaseResponse baseResponse) {
		setSessionValid(baseResponse.getSessionValid());
		setErrorMessage(baseResponse.getErrorMessage());
		setErrorCode(baseResponse.getErrorCode());
	}

}
