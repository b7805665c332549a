/*
 * Bean for a company record that Simple maps to XML, with address, city, state, zip, country,
 * company code, name and type id required and the rest optional. Two fields, companyId and
 * enrollUrl, carry no annotation, so Simple neither reads nor writes them and they get values only
 * through their setters. Enabled is held as a nullable Boolean, and isEnabled gives a view of it
 * that treats a missing value as false.
 */
package com.priralor.di.integration.xml;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="BusinessPartner")
public class DICompany {

	@Element(name = "Address", required = true)
	private String address;

	@Element(name = "Address2", required = false)
	private String address2;

	@Element(name = "AuthModules", required = false)
	private String authModules;

	@Element(name = "AuthParams", required = false)
	private String authParams;

	@Element(name = "AuthType", required = false)
	private String authType;

	@Element(name = "City", required = true)
	private String city;

	@Element(name = "CompanyCode", required = true)
	private String companyCode;

	/**
	 * Has no annotation, so it is not in the XML and stays null after a read until setCompanyId is
	 * called.
	 */
	private Integer companyId;

	/**
	 * A primitive int cannot be null; Simple still fails a read that has no CompanyTypeId.
	 */
	@Element(name = "CompanyTypeId", required = true)
	private int companyTypeId;

	@Element(name = "Country", required = true)
	private String country;

	/**
	 * CreatedDTTM and UpdatedDTTM are optional and stay null when their elements are missing.
	 */
	@Element(name = "CreatedDTTM", required = false)
	private Date createdDttm;

	@Element(name = "Description", required = false)
	private String description;

	@Element(name = "Division", required = false)
	private String division;

	/**
	 * Null when the element is missing; getEnabled returns that null, while isEnabled turns it
	 * into false.
	 */
	@Element(name = "Enabled", required = false)
	private Boolean enabled;

	/**
	 * Has no annotation, so it is set only in code and never serialized.
	 */
	private String enrollUrl;

	/**
	 * Optional int: a read without MenuTemplateId leaves it at 0, and callers cannot tell that
	 * apart from an explicit 0.
	 */
	@Element(name = "MenuTemplateId", required = false)
	private int menuTemplateId;

	@Element(name = "Name", required = true)
	private String name;

	/**
	 * Integer rather than int, so a missing ParentCompanyID reads as null.
	 */
	@Element(name = "ParentCompanyID", required = false)
	private Integer parentCompanyId;

	@Element(name = "State", required = true)
	private String state;

	@Element(name = "UpdatedDTTM", required = false)
	private Date updatedDttm;

	@Element(name = "Zip", required = true)
	private String zip;

	public String getAddress() {
		return address;
	}

	public String getAddress2() {
		return address2;
	}

	public String getAuthModules() {
		return authModules;
	}

	public String getAuthParams() {
		return authParams;
	}

	public String getAuthType() {
		return authType;
	}

	public String getCity() {
		return city;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public Integer getCompanyId() {
		return companyId;
	}

	public int getCompanyTypeId() {
		return companyTypeId;
	}

	public String getCountry() {
		return country;
	}

	public Date getCreatedDttm() {
		return createdDttm;
	}

	public String getDescription() {
		return description;
	}

	public String getDivision() {
		return division;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public String getEnrollUrl() {
		return enrollUrl;
	}

	public int getMenuTemplateId() {
		return menuTemplateId;
	}

	public String getName() {
		return name;
	}

	public Integer getParentCompanyId() {
		return parentCompanyId;
	}

	public String getState() {
		return state;
	}

	public Date getUpdatedDttm() {
		return updatedDttm;
	}

	public String getZip() {
		return zip;
	}

	/**
	 * Null gives false, Boolean.FALSE gives false and Boolean.TRUE gives true; the null check
	 * keeps auto-unboxing from throwing.
	 */
	public boolean isEnabled() {
		return enabled != null && enabled;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	public void setAuthModules(String authModules) {
		this.authModules = authModules;
	}

	public void setAuthParams(String authParams) {
		this.authParams = authParams;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public void setCompanyTypeId(int companyTypeId) {
		this.companyTypeId = companyTypeId;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCreatedDttm(Date createdDttm) {
		this.createdDttm = createdDttm;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDivision(String division) {
		this.division = division;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setEnrollUrl(String enrollUrl) {
		this.enrollUrl = enrollUrl;
	}

	public void setMenuTemplateId(int menuTemplateId) {
		this.menuTemplateId = menuTemplateId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentCompanyId(Integer parentCompanyId) {
		this.parentCompanyId = parentCompanyId;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setUpdatedDttm(Date updatedDttm) {
		this.updatedDttm = updatedDttm;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

}
