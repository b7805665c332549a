/*
 * Bean for a BusinessPartner XML element that Simple reads and writes through field annotations.
 * Company id, partner code and partner name are required and every other field is optional, so
 * those stay null when their elements are missing. Besides plain accessors it builds a link path
 * from the partner id, reports every instance as deletable, and prints all fields for debugging.
 * Partner type codes are kept as class-level strings beside the fields.
 */
package com.priralor.di.integration.xml;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="BusinessPartner")
public class DIBusinessPartner extends DIBaseEntity {

	/**
	 * Code strings kept on the class; partnerType is a free String, and nothing in this class
	 * checks it against them.
	 */
	public static String BUSINESS_PARTNER_TYPE_CARRIER = "01";
	public static String BUSINESS_PARTNER_TYPE_CODE_ID = "603";
	public static String BUSINESS_PARTNER_TYPE_FREIGHT_OWNER = "02";
	public static String BUSINESS_PARTNER_TYPE_INTEGRATION_PARTNER = "03";

	/**
	 * Optional in XML, so a partner read without an id has null here, and getBusinessPartnerLink
	 * needs it to be set.
	 */
	@Element(name = "BusinessPartnerId", required=false)
	private Integer businessPartnerId;

	/**
	 * Simple fails a read that lacks CompanyId, PartnerCode or PartnerName, the three required
	 * elements.
	 */
	@Element(name = "CompanyId", required=true)
	private Integer companyId;

	@Element(name = "ContactEmail", required=false)
	private String contactEmail;

	@Element(name = "ContactName", required=false)
	private String contactName;

	@Element(name = "ContactPhone", required=false)
	private String contactPhone;

	@Element(name = "CreatedDTTM", required=false)
	private Date createdDttm;

	@Element(name = "PartnerCode", required=true)
	private String partnerCode;

	@Element(name = "PartnerCompanyId", required=false)
	private Integer partnerCompanyId;

	@Element(name = "PartnerName", required=true)
	private String partnerName;

	@Element(name = "PartnerType", required=false)
	private String partnerType;

	@Element(name = "SCAC", required=false)
	private String scac;

	@Element(name = "UpdatedDTTM", required=false)
	private Date updatedDttm;

	@Element(name = "UpdatedUserId", required=false)
	private Integer updatedUserId;

	/**
	 * No-argument constructor Simple uses to create the object before it fills the fields.
	 */
	public DIBusinessPartner() {
	}

	public Integer getBusinessPartnerId() {
		return businessPartnerId;
	}

	/**
	 * Appends the id's decimal text to a fixed path, so id 42 gives /businesspartners/42; a null
	 * id throws NullPointerException at the toString call.
	 */
	public String getBusinessPartnerLink() {
		return new StringBuilder("/businesspartners/")
				.append(getBusinessPartnerId().toString()).toString();
	}

	public Integer getCompanyId() {
		return companyId;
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

	public Date getCreatedDttm() {
		return createdDttm;
	}

	public String getPartnerCode() {
		return partnerCode;
	}

	public Integer getPartnerCompanyId() {
		return partnerCompanyId;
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

	public Date getUpdatedDttm() {
		return updatedDttm;
	}

	public Integer getUpdatedUserId() {
		return updatedUserId;
	}

	public void setBusinessPartnerId(Integer businessPartnerId) {
		this.businessPartnerId = businessPartnerId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public void setCreatedDttm(Date createdDttm) {
		this.createdDttm = createdDttm;
	}

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}

	public void setPartnerCompanyId(Integer partnerCompanyId) {
		this.partnerCompanyId = partnerCompanyId;
	}

	public void setPartnerName(String partnerName) {
		this.partnerName = partnerName;
	}

	public void setPartnerType(String partnerType) {
		this.partnerType = partnerType;
	}

	public void setScac(String scac) {
		this.scac = scac;
	}

	public void setUpdatedDttm(Date updatedDttm) {
		this.updatedDttm = updatedDttm;
	}

	public void setUpdatedUserId(Integer updatedUserId) {
		this.updatedUserId = updatedUserId;
	}

	/**
	 * Returns true for every instance, whatever its field values.
	 */
	public boolean getCanDelete() {
		return true;
	}

	/**
	 * Override the toString method, for debugging
	 */
	@Override
	public String toString() {
		// Build a string showing the attributes and associations
		return new StringBuilder()
				.append("BusinessPartnerId: " + getBusinessPartnerId())
				.append(", ").append("CompanyId: " + getCompanyId())
				.append(", ").append("ContactEmail: " + getContactEmail())
				.append(", ").append("ContactName: " + getContactName())
				.append(", ").append("ContactPhone: " + getContactPhone())
				.append(", ").append("CreatedDttm: " + getCreatedDttm())
				.append(", ").append("PartnerCode: " + getPartnerCode())
				.append(", ")
				.append("PartnerCompanyId: " + getPartnerCompanyId())
				.append(", ").append("PartnerName: " + getPartnerName())
				.append(", ").append("PartnerType: " + getPartnerType())
				.append(", ").append("Scac: " + getScac()).append(", ")
				.append("UpdatedDttm: " + getUpdatedDttm()).append(", ")
				.append("UpdatedUserId: " + getUpdatedUserId()).toString();
	}
}
