/*
 * Holds the reason and free-text comments of an Exception XML element, both optional strings; the
 * root is non-strict, so unrecognized children are skipped during reading rather than failing it.
 */
package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Exception", strict = false)
public class AppXmlException {

	@Element(name = "ExceptionComments", required = false)
	private String exceptionComments;

	@Element(name = "ExceptionReason", required = false)
	private String exceptionReason;

	public AppXmlException() {
	}

	public String getExceptionComments() {
		return exceptionComments;
	}

	public String getExceptionReason() {
		return exceptionReason;
	}

	public void setExceptionComments(String exceptionComments) {
		this.exceptionComments = exceptionComments;
	}

	public void setExceptionReason(String exceptionReason) {
		this.exceptionReason = exceptionReason;
	}

}
