/*
 * Records a terms-of-use entry: which company's terms, their name, numeric id and version, and
 * when they were accepted. It is bound to a TermsOfUse element by Simple XML, and strict=false
 * ignores unknown children.
 */
package com.priralor.mdm.iosagent.xml;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TermsOfUse", strict = false)
public class AppTermsOfUse {

	/**
	 * Converted by Simple XML's own Date handling, so the text format comes from the library, not
	 * from this class.
	 */
	@Element(name = "AcceptedDTTM", required = false)
	private Date acceptedDttm;

	@Element(name = "CompanyCode", required = false)
	private String companyCode;

	@Element(name = "CompanyName", required = false)
	private String companyName;

	@Element(name = "Name", required = false)
	private String name;

	/**
	 * Integer wrapper: stays null when TOUId is absent instead of defaulting to 0.
	 */
	@Element(name = "TOUId", required = false)
	private Integer touId;

	/**
	 * The version is kept as text and not parsed into numbers.
	 */
	@Element(name = "Version", required = false)
	private String version;

	public Date getAcceptedDttm() {
		return acceptedDttm;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getName() {
		return name;
	}

	public Integer getTouId() {
		return touId;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Stores the given Date reference directly.
	 */
	public void setAcceptedDttm(Date acceptedDttm) {
		this.acceptedDttm = acceptedDttm;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTouId(Integer touId) {
		this.touId = touId;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
