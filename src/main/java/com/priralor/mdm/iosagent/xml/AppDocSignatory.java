/*
 * Holds one signatory entry of a synced document, read from and written to a DocSignatory XML
 * element by Simple XML, which binds the annotated private fields directly.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * No strict flag is given, so Simple XML's default strict mode applies and an unexpected child
 * element makes reading fail.
 */
@Root(name = "DocSignatory")
public class AppDocSignatory {

	/**
	 * Primitive boolean with required=false: if the Optional element is absent, the field keeps
	 * its default of false.
	 */
	@Element(name = "Optional", required = false)
	private boolean optional;

	@Element(name = "Role", required = false)
	private String role;

	@Element(name = "SignatoryName", required = false)
	private String signatoryName;

	/**
	 * As with optional, a missing Signed element reads as false, so "absent" cannot be told apart
	 * from "not signed".
	 */
	@Element(name = "Signed", required = false)
	private boolean signed;

	public String getRole() {
		return role;
	}

	public String getSignatoryName() {
		return signatoryName;
	}

	public boolean isOptional() {
		return optional;
	}

	public boolean isSigned() {
		return signed;
	}

	public void setOptional(boolean optional) {
		this.optional = optional;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setSignatoryName(String signatoryName) {
		this.signatoryName = signatoryName;
	}

	public void setSigned(boolean signed) {
		this.signed = signed;
	}
}
