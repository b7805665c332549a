package com.priralor.mdm.iosagent.xml.info;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A company the user belongs to.
 */
@Root(name = "Company", strict = false)
public class CompanyInfo {

	@Element(name = "CompanyId", required = false)
	private Integer companyId;

	@Element(name = "CompanyCode", required = false)
	private String companyCode;

	@Element(name = "CompanyName", required = false)
	private String companyName;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
}
