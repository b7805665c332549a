package com.priralor.di.app.xml.signature;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One stop of a StopSignatureOTP request, by its id.
 */
@Root(name = "Stop")
public class PODStop {
	@Element(name = "Id", required = true)
	private String id;

	public void setId(String id) {
		this.id = id;
	}
}
