/*
 * Maps the CheckRegistrationResponse element: an optional certificate, its hash and a registration
 * URL, on top of BaseResponse's fields and exposed through AppRegistrationResponse. All three
 * fields stay null when their elements are missing.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CheckRegistrationResponse", strict = false)
public class CheckRegistrationResponse extends BaseResponse implements AppRegistrationResponse {

	@Element(name = "Certificate", required = false)
	private String certificate;

	@Element(name = "CertificateHash", required = false)
	private String certificateHash;

	/**
	 * The XML tag comes from the annotation name RegistrationURL, not from the field name.
	 * Renaming the field therefore leaves the wire format unchanged.
	 */
	@Element(name = "RegistrationURL", required = false)
	private String registrationUrl;

	public CheckRegistrationResponse() {
		super();
	}

	// Accessor Methods

	public String getCertificate() {
		return certificate;
	}

	public String getCertificateHash() {
		return certificateHash;
	}

	public String getRegistrationUrl() {
		return registrationUrl;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public void setCertificateHash(String certificateHash) {
		this.certificateHash = certificateHash;
	}

	public void setRegistrationUrl(String registrationUrl) {
		this.registrationUrl = registrationUrl;
	}

}
