/*
 * Carries a session token, a beginningOfDayDttm string and the paging values resultCount and
 * resultPage for a trip-history request; nothing here checks that they are present or positive.
 */
package com.priralor.mdm.iosagent.json;

public class TripHistoryRequest {

	private String beginningOfDayDttm;
	/**
	 * Integer wrappers, so an omitted paging value stays null rather than 0.
	 */
	private Integer resultCount;
	private Integer resultPage;
	private String sessionToken;

	public String getBeginningOfDayDttm() {
		return beginningOfDayDttm;
	}

	public Integer getResultCount() {
		return resultCount;
	}

	public Integer getResultPage() {
		return resultPage;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public void setBeginningOfDayDttm(String beginningOfDayDttm) {
		this.beginningOfDayDttm = beginningOfDayDttm;
	}

	public void setResultCount(Integer resultCount) {
		this.resultCount = resultCount;
	}

	public void setResultPage(Integer resultPage) {
		this.resultPage = resultPage;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

}
