/*
 * Holds the reply to a user app registration: the BaseResponse status fields plus company code,
 * email, registration token and URL, a certificate with its hash, and an optional License block.
 * The certificate, hash and URL accessors implement AppRegistrationResponse, so code written
 * against that interface can read and set them without knowing this class. Every element is
 * optional, so a parsed reply may leave any of them null.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "UserAppRegistrationResponse", strict = false)
public class UserAppRegistrationResponse extends BaseResponse implements AppRegistrationResponse{

	@Element(name = "CompanyCode", required = false)
	private String companyCode;

	@Element(name = "Email", required = false)
	private String email;
	
	@Element(name = "RegistrationToken", required = false)
	private String registrationToken;

	@Element(name = "RegistrationURL", required = false)
	private String registrationUrl;
	
	@Element(name = "Certificate", required = false)
	private String certificate;
	
	@Element(name = "CertificateHash", required = false)
	private String certificateHash;
	
	/**
	 * The License element is read into UserLicense, whose own root is also named License. Its
	 * Status child is required, so a License element without Status fails to parse.
	 */
	@Element(name = "License", required = false)
	private UserLicense userLicense;
	

	@Override
	public String getCertificate() {
		return certificate;
	}

	@Override
	public String getCertificateHash() {
		return certificateHash;
	}
	
	public String getCompanyCode() {
		return companyCode;
	}

	public String getEmail() {
		return email;
	}

	public String getRegistrationToken() {
		return registrationToken;
	}

	@Override
	public String getRegistrationUrl() {
		return registrationUrl;
	}

	public UserLicense getUserLicense() {
		return userLicense;
	}

	@Override
	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	@Override
	public void setCertificateHash(String certificateHash) {
		this.certificateHash = certificateHash;
	}
	
	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setRegistrationToken(String registrationToken) {
		this.registrationToken = registrationToken;
	}

	@Override
	public void setRegistrationUrl(String registrationUrl) {
		this.registrationUrl = registrationUrl;
	}

	public void setUserLicense(UserLicense userLicense) {
		this.userLicense = userLicense;
	}

}
