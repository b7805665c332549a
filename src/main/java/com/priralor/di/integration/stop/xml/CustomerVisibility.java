/*
 * Maps the text content of a CustomerVisibility element onto bp; the element has no attributes or
 * child elements.
 */
package com.priralor.di.integration.stop.xml;

import com.priralor.di.integration.DIConstants;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "CustomerVisibility")
@Namespace(prefix = "di", reference = "http://www.vendor.example/schemas/deliverit/Stops")
public class CustomerVisibility implements DIConstants {

	/**
	 * bp takes the element's text as read, with no trimming or checks here.
	 */
	@Text
	private String bp;

	public String getBp() {
		return bp;
	}

	public void setBp(final String bp) {
		this.bp = bp;
	}

}
