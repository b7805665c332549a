/*
 * Maps one DocSignatory entry of a document's DocSignatories list. Role, SignatoryName and
 * Optional are all optional elements, so any left out of the XML stay null.
 */
package com.priralor.di.integration.stop.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "DocSignatory")
@Namespace(prefix = "di", reference = "http://www.vendor.example/schemas/deliverit/Stops")
public class DIDocSignatory {
	
	@Element(name = "Role", required = false)
	private String role;

	@Element(name = "SignatoryName", required = false)
	private String signatoryName;

	/**
	 * On write, Simple leaves out any of these elements whose field is null, since none is
	 * required.
	 */
	@Element(name = "Optional", required = false)
	private String optional;

	public String getOptional() {
		return optional;
	}

	public String getRole() {
		return role;
	}

	public String getSignatoryName() {
		return signatoryName;
	}

	public void setOptional(String optional) {
		this.optional = optional;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setSignatoryName(String signatoryName) {
		this.signatoryName = signatoryName;
	}

}
