/*
 * Contract for a registration reply carrying a certificate, its hash and a registration URL.
 */
package com.priralor.mdm.iosagent.xml;

public interface AppRegistrationResponse {
	public String getCertificate();

	public String getCertificateHash();

	public String getRegistrationUrl();

	public void setCertificate(String certificate);

	public void setCertificateHash(String certificateHash);
	
	public void setRegistrationUrl(String url);
	
}
