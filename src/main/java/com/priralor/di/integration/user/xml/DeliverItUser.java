/*
 * Maps the root element of a user batch document to and from XML through Simple XML, holding the
 * company code, the document ID, an optional schemaLocation attribute and the User list. The
 * annotated fields drive the mapping, and the accessors only read and assign them.
 */
package com.priralor.di.integration.user.xml;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "DeliverItUsers")
@Namespace(reference = "http://www.vendor.example/schemas/deliverit/Users", prefix = "di")
public class DeliverItUser implements DIUser {

	@Element(name = "CompanyCode", required = false)
	private String companyCode;

	@Element(name = "DocumentID", required = false)
	private String documentId;

	/**
	 * Held as an attribute on the root rather than a child element, and not part of DIUser, so
	 * callers need this concrete type to reach it.
	 */
	@Attribute(name = "schemaLocation", required = false)
	private String schemaLocation;

	/**
	 * Not inline, so the entries sit inside a wrapping Users element; like every member here it is
	 * optional, so an absent element leaves null on read and a null field is skipped on write.
	 */
	@ElementList(name = "Users", required = false)
	private List<User> users;

	@Override
	public String getCompanyCode() {
		return this.companyCode;
	}

	@Override
	public String getDocumentId() {
		return this.documentId;
	}

	public String getSchemaLocation() {
		return this.schemaLocation;
	}

	@Override
	public List<User> getUsers() {
		return this.users;
	}

	@Override
	public void setCompanyCode(String companyCode) {

		this.companyCode = companyCode;
	}

	@Override
	public void setDocumentId(String documentId) {

		this.documentId = documentId;
	}

	public void setSchemaLocation(String schemaLocation) {

		this.schemaLocation = schemaLocation;
	}

	@Override
	public void setUsers(List<User> users) {

		this.users = users;
	}

}
