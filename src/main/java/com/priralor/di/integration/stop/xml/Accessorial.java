/*
 * Maps an Accessorial XML element with a required Code and optional Comments, in the Loads
 * namespace rather than the Stops namespace of the classes beside it.
 */
package com.priralor.di.integration.stop.xml;

import com.priralor.di.integration.DIConstants;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "Accessorial")
@Namespace(prefix = "di", reference = "http://www.vendor.example/schemas/deliverit/Loads")
public class Accessorial implements DIConstants {

	/**
	 * Because Code is required, Simple fails the read when the element is absent instead of
	 * leaving the field null.
	 */
	@Element(name = "Code", required = true)
	private String code;

	@Element(name = "Comments", required = false)
	private String comments;

	public String getCode() {
		return code;
	}

	public String getComments() {
		return comments;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

}
