/*
 * Maps an Accessorial XML element to a bean through Simple XML annotations, with a required Code
 * child and an optional Comments child, both qualified with the di namespace prefix.
 */
package com.priralor.di.integration.xml;

import com.priralor.di.integration.DIConstants;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "di", reference = "http://www.vendor.example/schemas/dispatch/Stops")
@Root(name = "Accessorial")
public class Accessorial implements DIConstants {

	/**
	 * Simple fails a read that has no Code element; Comments may be missing and then stays null.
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
