/*
 * Session-bound request asking for a page of offered trips, with the page number and page size
 * both optional.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "OfferedTripListRequest", strict = false)
public class OfferedTripListRequest implements SessionRequest {

	/**
	 * Both paging values are boxed, so they stay null when absent. No default page or size is
	 * applied here, and no range check, such as rejecting zero or negative values, is made.
	 */
	@Element(name = "ResultPage", required = false)
	private Integer resultPage;

	@Element(name = "ResultSize", required = false)
	private Integer resultSize;

	@Element(name = "SessionToken", required = true)
	private String sessionToken;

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

	@Override
	public boolean requiresValidSession() {
		return true;
	}

}
