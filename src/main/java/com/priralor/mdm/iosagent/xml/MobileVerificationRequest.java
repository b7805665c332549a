/*
 * Contract for requests that expose a Boolean mobileVerification flag.
 */
package com.priralor.mdm.iosagent.xml;

public interface MobileVerificationRequest
{
	Boolean mobileVerification();

	
}
