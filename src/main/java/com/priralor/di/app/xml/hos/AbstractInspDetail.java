/*
 * Base for one inspection detail answer, bound to XML by Simple annotations that subclasses
 * inherit. It holds a detail code, a response and optional remarks.
 */
package com.priralor.di.app.xml.hos;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "InspDetail", strict = false)
public abstract class AbstractInspDetail {

    /*
        <DetailCode>{INTEGER}</DetailCode>
		<Response>{STRING}</Response>
		<Remarks>{STRING}</Remarks>

    */

	@Element(name = "DetailCode", required = true)
	private String detailCode;

	/**
	 * Response is required like DetailCode, so reading fails if either element is missing and
	 * writing fails if either is null. Response and Remarks are written as CDATA, and the detail
	 * code is held as text without a numeric check.
	 */
	@Element(data = true, name = "Response", required = true)
	private String response;

	@Element(data = true, name = "Remarks", required = false)
	private String remarks;

	public String getDetailCode() {
		return detailCode;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getResponse() {
		return response;
	}

	public void setDetailCode(String detailCode) {
		this.detailCode = detailCode;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setResponse(String response) {
		this.response = response;
	}
}
