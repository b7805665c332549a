/*
 * Session-bound query for route assignments. Only SessionToken is required; Activity, paging
 * through ResultPage and ResultSize, and a nested RouteTimeInterval filter are all optional.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RouteAssignmentListRequest", strict = false)
public class RouteAssignmentListRequest implements SessionRequest {
	@Element(name = "Activity", required = false)
	private String activity;

	/**
	 * Boxed Integer, so an omitted page or size stays null rather than becoming 0; this class sets
	 * no default or range for either value.
	 */
	@Element(name = "ResultPage", required = false)
	private Integer resultPage;

	@Element(name = "ResultSize", required = false)
	private Integer resultSize;

	@Element(name = "SessionToken", required = true)
	private String sessionToken;

	/**
	 * Nested element whose start and end bounds are both optional strings, so either bound can be
	 * missing.
	 */
	@Element(name = "TimeInterval", required = false)
	private RouteTimeInterval timeInterval;

	public String getActivity() {
		return activity;
	}

	public Integer getResultPage() {
		return resultPage;
	}

	public Integer getResultSize() {
		return resultSize;
	}

	@Override
	public String getSessionToken() {
		return sessionToken;
	}

	public RouteTimeInterval getTimeInterval() {
		return timeInterval;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}
	public void setResultPage(Integer resultPage) {
		this.resultPage = resultPage;
	}
	public void setResultSize(Integer resultSize) {
		this.resultSize = resultSize;
	}
	@Override
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
	public void setTimeInterval(RouteTimeInterval timeInterval) {
		this.timeInterval = timeInterval;
	}
	/**
	 * Fixed at true: this request always asks for session validation.
	 */
	@Override
	public boolean requiresValidSession() {
		return true;
	}

}
