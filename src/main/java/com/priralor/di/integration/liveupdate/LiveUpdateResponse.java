/*
 * Holds a reply as an entity name and a response string, both null until their setters run.
 */
package com.priralor.di.integration.liveupdate;

/**
 * @Description Response to DI from Integration POJO
 */

public class LiveUpdateResponse {

	private String entityname;
	private String response;

	public String getEntityname() {
		return entityname;
	}

	public String getResponse() {
		return response;
	}

	public void setEntityname(String entityname) {
		this.entityname = entityname;
	}

	public void setResponse(String response) {
		this.response = response;
	}

}
