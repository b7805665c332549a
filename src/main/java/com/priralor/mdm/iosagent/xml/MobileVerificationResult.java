/*
 * Carries three required string elements for Simple XML mapping: VerifiedStatus, VerificationUrl
 * and SessionCloseUrl. Reading XML that lacks any of them fails.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;

public class MobileVerificationResult
{
	
	@Element(name = "VerifiedStatus", required = true)
	private String verifiedStatus;
	
	@Element(name = "VerificationUrl", required = true)
	private String verificationUrl;

	@Element(name = "SessionCloseUrl", required = true)
	private String sessionCloseUrl;
	
	/**
	 * The empty constructor lets Simple create the object before it fills the fields from XML.
	 */
	public MobileVerificationResult()
	{
		
	}
	
	public String getSessionCloseUrl()
	{
		return sessionCloseUrl;
	}
	public String getVerificationUrl()
	{
		return verificationUrl;
	}
	public String getVerifiedStatus()
	{
		return verifiedStatus;
	}
	
	public void setSessionCloseUrl(String sessionCloseUrl)
	{
		this.sessionCloseUrl = sessionCloseUrl;
	}
	public void setVerificationUrl(String verificationUrl)
	{
		this.verificationUrl = verificationUrl;
	}
	public void setVerifiedStatus(String verifiedStatus)
	{
		this.verifiedStatus = verifiedStatus;
	}
	
	/**
	 * Sets all three fields in the order status, verification URL, close URL; the three are all
	 * strings, so swapped arguments still compile.
	 */
	public MobileVerificationResult(String verifiedStatus, String verificationUrl, String sessionCloseUrl)
	{
		super();
		
		this.verifiedStatus = verifiedStatus;
		this.verificationUrl = verificationUrl;
		this.sessionCloseUrl = sessionCloseUrl;
	}
	
	

}
