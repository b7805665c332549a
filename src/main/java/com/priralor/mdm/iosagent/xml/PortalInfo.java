/*
 * Maps a PortalInfo XML element onto four string fields through Simple XML annotations. The
 * framework fills the fields directly when reading and reads them when writing, while the
 * accessors serve other code. With strict set to false, unknown child elements are skipped instead
 * of failing the parse.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PortalInfo", strict = false)
public class PortalInfo {
	/**
	 * Certificate, CompanyCode and PortalURL are required, so XML missing any of them fails to
	 * parse; only CertificateHash may be absent and then stays null.
	 */
	@Element(name = "Certificate", required = true)
	private String certificate;

	@Element(name = "CertificateHash", required = false)
	private String certificateHash;

	@Element(name = "CompanyCode", required = true)
	private String companyCode;

	/**
	 * The PortalURL element is held in a field and accessors named registrationUrl, so the XML
	 * name appears only in this annotation.
	 */
	@Element(name = "PortalURL", required = true)
	private String registrationUrl;

	public String getCertificate() {
		return certificate;
	}
	public String getCertificateHash() {
		return certificateHash;
	}
	public String getCompanyCode() {
		return companyCode;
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
	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
	public void setRegistrationUrl(String registrationUrl) {
		this.registrationUrl = registrationUrl;
	}

}
