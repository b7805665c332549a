/*
 * Response returning a list of loads on top of the shared BaseResponse status fields.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "LoadActionResponse", strict = false)
public class LoadActionResponse extends BaseResponse {

	@ElementList(name = "Loads",required = false)
	private List<DIAppLoad> loads;

	public List<DIAppLoad> getLoads() {
		return loads;
	}

	public void setLoads(List<DIAppLoad> loads) {
		this.loads = loads;
	}
	
	public LoadActionResponse() {}
	
	/**
	 * Copies session validity, error message, error code and error message data from another
	 * response and leaves loads null, so the result carries only status.
	 */
	public LoadActionResponse(BaseResponse response) {
		this.setSessionValid(response.getSessionValid());
		this.setErrorMessage(response.getErrorMessage());
		this.setErrorCode(response.getErrorCode());
		this.setErrorMessageData(response.getErrorMessageData());
	}

}
