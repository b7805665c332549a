/*
 * Holds one business-partner record that Simple XML maps to and from a BusinessPartner element in
 * the "di" namespace. Annotated fields bind to child elements, and plain getters and setters let
 * callers fill the record before writing it or read it after parsing. Records are carried in the
 * list held by DeliverItBusinessParnter. Two fields carry no annotation and exist only in memory.
 */
package com.priralor.di.integration.xml.businesspartner;

import com.priralor.di.integration.xml.CustomAttribute;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "BusinessPartner")
@Namespace(prefix = "di", reference = "http://www.schemas.example/schemas/deliverit/BusinessPartner")
public class BusinessPartner {

	/**
	 * PartnerCode, PartnerName, ContactEmail and ContactName are required: a read fails when any
	 * of them is missing, and a write fails when the matching field is null. Every other element
	 * is optional and its field stays null when the element is absent.
	 */
	@Element(name = "PartnerCode", required = true)
	private String partnerCode;

	@Element(name = "PartnerType", required = false)
	private String partnerType;

	@Element(name = "PartnerName", required = true)
	private String partnerName;

	@Element(name = "Country", required = false)
	private String country;

	@Element(name = "State", required = false)
	private String state;

	@Element(name = "City", required = false)
	private String city;

	@Element(name = "Zip", required = false)
	private String zip;

	@Element(name = "Address", required = false)
	private String address;

	@Element(name = "Address2", required = false)
	private String address2;

	/**
	 * CDLNbr and SCAC bind to the fields cdlNbr and scac; the element names in the annotations are
	 * what must match the XML.
	 */
	@Element(name = "CDLNbr", required = false)
	private String cdlNbr;

	@Element(name = "SCAC", required = false)
	private String scac;

	@Element(name = "ContactEmail", required = true)
	private String contactEmail;

	@Element(name = "ContactName", required = true)
	private String contactName;

	@Element(name = "ContactPhone", required = false)
	private String contactPhone;

	/**
	 * The field userEmail binds to an element named Email, which is separate from ContactEmail.
	 */
	@Element(name = "Email", required = false)
	private String userEmail;

	@Element(name = "FirstName", required = false)
	private String firstName;

	@Element(name = "LastName", required = false)
	private String lastName;

	/**
	 * AdminPassword, AdminRoles and Username bind to adminPassword, adminRoles and adminUserName.
	 * The Username element name differs from its field name, so renaming the field does not change
	 * the XML.
	 */
	@Element(name = "AdminPassword", required = false)
	private String adminPassword;

	@Element(name = "AdminRoles", required = false)
	private String adminRoles;

	@Element(name = "Username", required = false)
	private String adminUserName;

	/**
	 * Boxed Boolean, so an absent AllowEntityCreation element leaves null rather than false;
	 * callers testing it must handle null.
	 */
	@Element(name = "AllowEntityCreation", required = false)
	private Boolean allowEntityCreation;

	@Element(name = "PartnerCompanyCode", required = false)
	private String partnerCompanyCode;

	@Element(name = "IntegrationCompany", required = false)
	private String integrationCompany;

	/**
	 * Because the list is not inline, its entries sit inside one wrapper element named
	 * CustomAttribute, using the integration xml package's CustomAttribute type. If the wrapper is
	 * missing, the field stays null.
	 */
	@ElementList(name = "CustomAttribute", required = false)
	private List<CustomAttribute> customAttributes;

	/**
	 * This field and parentCompanyCode carry no Simple annotation, so the serializer neither reads
	 * nor writes them; they hold values only while the object is in memory.
	 */
	private String templateCompanyCode;

	private String parentCompanyCode;

	public String getAddress() {
		return address;
	}

	public String getAddress2() {
		return address2;
	}

	public String getAdminPassword() {
		return adminPassword;
	}

	public String getAdminRoles() {
		return adminRoles;
	}

	public String getAdminUserName() {
		return adminUserName;
	}

	public Boolean getAllowEntityCreation() {
		return allowEntityCreation;
	}

	public String getCdlNbr() {
		return cdlNbr;
	}

	public String getCity() {
		return city;
	}

	public String getContactEmail() {
		return contactEmail;
	}

	public String getContactName() {
		return contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public String getCountry() {
		return country;
	}

	/**
	 * Returns the held list by reference, so edits the caller makes change this record.
	 */
	public List<CustomAttribute> getCustomAttributes() {
		return customAttributes;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getIntegrationCompany() {
		return integrationCompany;
	}

	public String getLastName() {
		return lastName;
	}

	public String getParentCompanyCode() {
		return parentCompanyCode;
	}

	public String getPartnerCode() {
		return partnerCode;
	}

	public String getPartnerCompanyCode() {
		return partnerCompanyCode;
	}

	public String getPartnerName() {
		return partnerName;
	}

	public String getPartnerType() {
		return partnerType;
	}

	public String getScac() {
		return scac;
	}

	public String getState() {
		return state;
	}

	public String getTemplateCompanyCode() {
		return templateCompanyCode;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public String getZip() {
		return zip;
	}

	public void setAddress(final String address) {
		this.address = address;
	}

	public void setAddress2(final String address2) {
		this.address2 = address2;
	}

	public void setAdminPassword(final String adminPassword) {
		this.adminPassword = adminPassword;
	}

	public void setAdminRoles(final String adminRoles) {
		this.adminRoles = adminRoles;
	}

	public void setAdminUserName(final String adminUserName) {
		this.adminUserName = adminUserName;
	}

	public void setAllowEntityCreation(final Boolean allowEntityCreation) {
		this.allowEntityCreation = allowEntityCreation;
	}

	public void setCdlNbr(final String cdlNbr) {
		this.cdlNbr = cdlNbr;
	}

	public void setCity(final String city) {
		this.city = city;
	}

	public void setContactEmail(final String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public void setContactName(final String contactName) {
		this.contactName = contactName;
	}

	public void setContactPhone(final String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public void setCountry(final String country) {
		this.country = country;
	}

	/**
	 * Keeps the caller's list without copying it.
	 */
	public void setCustomAttributes(final List<CustomAttribute> customAttributes) {
		this.customAttributes = customAttributes;
	}

	public void setFirstName(final String firstName) {
		this.firstName = firstName;
	}

	public void setIntegrationCompany(final String integrationCompany) {
		this.integrationCompany = integrationCompany;
	}

	public void setLastName(final String lastName) {
		this.lastName = lastName;
	}

	public void setParentCompanyCode(final String parentCompanyCode) {
		this.parentCompanyCode = parentCompanyCode;
	}

	public void setPartnerCode(final String partnerCode) {
		this.partnerCode = partnerCode;
	}

	public void setPartnerCompanyCode(final String partnerCompanyCode) {
		this.partnerCompanyCode = partnerCompanyCode;
	}

	public void setPartnerName(final String partnerName) {
		this.partnerName = partnerName;
	}

	public void setPartnerType(final String partnerType) {
		this.partnerType = partnerType;
	}

	public void setScac(final String scac) {
		this.scac = scac;
	}

	public void setState(final String state) {
		this.state = state;
	}

	public void setTemplateCompanyCode(final String templateCompanyCode) {
		this.templateCompanyCode = templateCompanyCode;
	}

	public void setUserEmail(final String userEmail) {
		this.userEmail = userEmail;
	}

	public void setZip(final String zip) {
		this.zip = zip;
	}

}
