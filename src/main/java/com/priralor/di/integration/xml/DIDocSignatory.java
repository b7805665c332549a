/*
 * Bean for one DocSignatory element in the Loads namespace, holding optional Optional, Role and
 * SignatoryName text, where a missing child leaves its field null.
 */
package com.priralor.di.integration.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "di", reference = "http://www.vendor.example/schemas/dispatch/Loads")
@Root(name = "DocSignatory")
public class DIDocSignatory {

	public DIDocSignatory() {
	}

	public String getOptional() {
		return optional;
	}

	public String getRole() {
		return role;
	}

	public String getSignatoryName() {
		return signatoryName;
	}

	/**
	 * Optional is kept as raw text, not a boolean, so callers read its value themselves.
	 */
	@Element(name = "Optional", required = false)
	private String optional;

	@Element(name = "Role", required = false)
	private String role;

	@Element(name = "SignatoryName", required = false)
	private String signatoryName;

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
