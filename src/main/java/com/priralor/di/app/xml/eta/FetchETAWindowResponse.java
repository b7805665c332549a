/*
 * Response carrying an optional ETA window on top of BaseResponse's session and error fields.
 */
package com.priralor.di.app.xml.eta;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "FetchETAWindowResponse", strict = false)
public class FetchETAWindowResponse extends BaseResponse {

    /*
        <ETAWindow>{ETAWINDOW}</ETAWindow>
    */

	@Element(name = "ETAWindow", required = false)
	private ETAWindow etaWindow;

	public ETAWindow getEtaWindow() {
		return etaWindow;
	}

	public void setEtaWindow(ETAWindow etaWindow) {
		this.etaWindow = etaWindow;
	}

	/**
	 * Declared explicitly because adding the copying constructor removes Java's implicit
	 * no-argument one.
	 */
	public FetchETAWindowResponse() {

	}

	/**
	 * Copies session validity, error message and error code, and leaves the window null, which
	 * suits replies carrying only status.
	 */
	public FetchETAWindowResponse(BaseResponse baseResponse) {
		this.setSessionValid(baseResponse.getSessionValid());
		this.setErrorMessage(baseResponse.getErrorMessage());
		this.setErrorCode(baseResponse.getErrorCode());
	}

}
