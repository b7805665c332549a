/*
 * Request body for GetJobTimeSlotListRequest, carrying the search parameters and the caller's
 * session token through the SessionRequest contract.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="GetJobTimeSlotListRequest",strict=false)
public class JobTimeSlotListRequest implements SessionRequest {

	@Element(name="JobListParams",required=false)
	private JobListParams jobListParams;
	
	@Element(name="SessionToken",required=false)
	private String sessionToken;

	public JobListParams getJobListParams() {
		return jobListParams;
	}

	@Override
	public String getSessionToken() {
		return sessionToken;
	}

	public void setJobListParams(JobListParams jobListParams) {
		this.jobListParams = jobListParams;
	}

	@Override
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	/**
	 * Always true, so this request is always treated as one that needs a valid session.
	 */
	@Override
	public boolean requiresValidSession() {
		return true;
	}
}
