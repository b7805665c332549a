package com.priralor.di.integration.liveupdate;

/**
 * 
 * @Description: This is the pojo definition of the request header for a
 *               live update.
 * @Usage :: RequestType is the key attribute that tells which kind of
 *        request the body holds.
 *
 */

public class LiveUpdateRequestHeader {

	// expects Integer value to be sent
	private Integer companyId;

	/**
	 * Free text with no default and no checked set of values, so it may be null or unexpected.
	 */
	private String requestType;

	/**
	 * Boxed, so this returns null when unset, and unboxing it to int would throw.
	 */
	public Integer getCompanyId() {
		return companyId;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

}
