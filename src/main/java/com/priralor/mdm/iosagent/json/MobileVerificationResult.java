/*
 * Holds the three text results of a mobile verification step: a status and two URLs. Simple XML
 * maps them from the VerifiedStatus, VerificationUrl and SessionCloseUrl elements.
 */
package com.priralor.mdm.iosagent.json;

import org.simpleframework.xml.Element;

public class MobileVerificationResult {
	/**
	 * With required=true, Simple XML fails the read when this element is absent. A successful
	 * parse has therefore found all three elements, though their text may still be empty.
	 */
	@Element(name="VerifiedStatus", required=true)
	private String verifiedStatus;
	@Element(name="VerificationUrl", required=true)
	private String verificationUrl;
	@Element(name="SessionCloseUrl" ,required=true)
	private String sessionCloseUrl;

	/**
	 * Simple XML uses this no-argument constructor to create the instance before it fills the
	 * fields.
	 */
	public MobileVerificationResult() {
		
	}
	
	public String getSessionCloseUrl() {
		return sessionCloseUrl;
	}

	public String getVerificationUrl() {
		return verificationUrl;
	}

	public String getVerifiedStatus() {
		return verifiedStatus;
	}

	public void setSessionCloseUrl(String sessionCloseUrl) {
		this.sessionCloseUrl = sessionCloseUrl;
	}

	public void setVerificationUrl(String verificationUrl) {
		this.verificationUrl = verificationUrl;
	}

	public void setVerifiedStatus(String verifiedStatus) {
		this.verifiedStatus = verifiedStatus;
	}

	/**
	 * Sets all three fields at once, for building a result in code instead of parsing one.
	 * Arguments are stored as given, nulls included.
	 */
	public MobileVerificationResult(String verifiedStatus,
			String verificationUrl, String sessionCloseUrl) {
		super();
		this.verifiedStatus = verifiedStatus;
		this.verificationUrl = verificationUrl;
		this.sessionCloseUrl = sessionCloseUrl;
	}
}
