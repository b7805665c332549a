/*
 * Holds one address-book entry that the Simple XML framework reads from and writes to an
 * AddressBook element in the "di" namespace. Each private field is bound by its annotation to one
 * child element, and the plain getters and setters let callers fill or inspect an entry outside
 * serialization. Entries travel inside the list held by DeliverItAddressBook, which carries the
 * document-level company code and document ID. The class does no checking of its own; the required
 * flags on the annotations decide which elements must be present.
 */
package com.priralor.di.integration.xml.addressbook;

import com.priralor.mdm.iosagent.xml.info.CustomAttribute;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "AddressBook")
@Namespace(prefix = "di", reference = "http://www.schemas.example/schemas/deliverit/AddressBook")
public class AddressBook {

	/**
	 * Function, CustomerName and the five bill-to parts BilltoAddr1, BilltoCity, BilltoState,
	 * BilltoZip and BillToCountry are required: reading a document that lacks one of them fails,
	 * and so does writing an entry whose matching field is null. Every other element is optional,
	 * and its field stays null when the element is absent.
	 */
	@Element(name = "Function", required = true)
	private String function;

	/**
	 * Boxed Integer so that an absent CustomerId leaves null rather than 0; when the element is
	 * present, its text must parse as an integer or the read fails.
	 */
	@Element(name = "CustomerId", required = false)
	private Integer customerId;

	/**
	 * Also boxed, so null means the CompanyId element was missing.
	 */
	@Element(name = "CompanyId", required = false)
	private Integer companyId;

	@Element(name = "CustomerName", required = true)
	private String customerName;

	@Element(name = "ContactName", required = false)
	private String contactName;

	@Element(name = "PayType", required = false)
	private String payType;

	@Element(name = "BilltoAddr1", required = true)
	private String billtoAddr1;

	@Element(name = "BilltoAddr2", required = false)
	private String billtoAddr2;

	@Element(name = "BilltoCity", required = true)
	private String billtoCity;

	@Element(name = "BilltoState", required = true)
	private String billtoState;

	@Element(name = "BilltoZip", required = true)
	private String billtoZip;

	/**
	 * The element and the field spell BillToCountry with a capital T, unlike the other Billto
	 * elements, and the XML name must match exactly.
	 */
	@Element(name = "BillToCountry", required = true)
	private String billToCountry;

	@Element(name = "PhoneNumber", required = false)
	private String phoneNumber;

	/**
	 * The field is smsNumber while the element is SMSNumber; only the annotation name affects the
	 * XML.
	 */
	@Element(name = "SMSNumber", required = false)
	private String smsNumber;

	@Element(name = "Email", required = false)
	private String email;

	@Element(name = "CustomerPriority", required = false)
	private String customerPriority;

	@Element(name = "CustomerType", required = false)
	private String customerType;

	@Element(name = "CustomerSource", required = false)
	private String customerSource;

	@Element(name = "ReferredBy", required = false)
	private String referredBy;

	@Element(name = "Landmark", required = false)
	private String landmark;

	@Element(name = "AccountNumber", required = false)
	private String accountNumber;

	/**
	 * Because the list is not inline, its entries sit inside one wrapper element named
	 * CustomAttribute. The entries use the CustomAttribute type from the iosagent info package,
	 * not the one BusinessPartner imports. When the wrapper is absent the field stays null, so
	 * callers must handle a null list.
	 */
	@ElementList(name = "CustomAttribute", required = false)
	private List<CustomAttribute> customAttributes;

	public String getAccountNumber() {
		return accountNumber;
	}

	public String getBillToCountry() {
		return billToCountry;
	}

	public String getBilltoAddr1() {
		return billtoAddr1;
	}

	public String getBilltoAddr2() {
		return billtoAddr2;
	}

	public String getBilltoCity() {
		return billtoCity;
	}

	public String getBilltoState() {
		return billtoState;
	}

	public String getBilltoZip() {
		return billtoZip;
	}

	public Integer getCompanyId() {
		return companyId;
	}

	public String getContactName() {
		return contactName;
	}

	/**
	 * Returns the held list itself with no copy, so changes the caller makes show up in this entry
	 * and in any later write.
	 */
	public List<CustomAttribute> getCustomAttributes() {
		return customAttributes;
	}

	public Integer getCustomerId() {
		return customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getCustomerPriority() {
		return customerPriority;
	}

	public String getCustomerSource() {
		return customerSource;
	}

	public String getCustomerType() {
		return customerType;
	}

	public String getEmail() {
		return email;
	}

	public String getFunction() {
		return function;
	}

	public String getLandmark() {
		return landmark;
	}

	public String getPayType() {
		return payType;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getReferredBy() {
		return referredBy;
	}

	public String getSmsNumber() {
		return smsNumber;
	}

	public void setAccountNumber(final String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setBillToCountry(final String billToCountry) {
		this.billToCountry = billToCountry;
	}

	public void setBilltoAddr1(final String billtoAddr1) {
		this.billtoAddr1 = billtoAddr1;
	}

	public void setBilltoAddr2(final String billtoAddr2) {
		this.billtoAddr2 = billtoAddr2;
	}

	public void setBilltoCity(final String billtoCity) {
		this.billtoCity = billtoCity;
	}

	public void setBilltoState(final String billtoState) {
		this.billtoState = billtoState;
	}

	public void setBilltoZip(final String billtoZip) {
		this.billtoZip = billtoZip;
	}

	public void setCompanyId(final Integer companyId) {
		this.companyId = companyId;
	}

	public void setContactName(final String contactName) {
		this.contactName = contactName;
	}

	/**
	 * Stores the caller's list by reference, so later changes to that list are reflected when the
	 * entry is written.
	 */
	public void setCustomAttributes(final List<CustomAttribute> customAttributes) {
		this.customAttributes = customAttributes;
	}

	public void setCustomerId(final Integer customerId) {
		this.customerId = customerId;
	}

	public void setCustomerName(final String customerName) {
		this.customerName = customerName;
	}

	public void setCustomerPriority(final String customerPriority) {
		this.customerPriority = customerPriority;
	}

	public void setCustomerSource(final String customerSource) {
		this.customerSource = customerSource;
	}

	public void setCustomerType(final String customerType) {
		this.customerType = customerType;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public void setFunction(final String function) {
		this.function = function;
	}

	public void setLandmark(final String landmark) {
		this.landmark = landmark;
	}

	public void setPayType(final String payType) {
		this.payType = payType;
	}

	public void setPhoneNumber(final String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setReferredBy(final String referredBy) {
		this.referredBy = referredBy;
	}

	public void setSmsNumber(final String smsNumber) {
		this.smsNumber = smsNumber;
	}

}
