/*
 * XML request, mapped by the Simple XML framework, for a signature one-time password covering a
 * list of stops on a load. As a SessionRequest it carries the session token, and
 * requiresValidSession always answers true.
 */
package com.priralor.di.app.xml.signature;

import com.priralor.mdm.iosagent.xml.SessionRequest;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "StopSignatureOTPRequest", strict = false)
public class StopSignatureOTPRequest implements SessionRequest {
	@Element(name = "LoadId", required = true)
	private String loadId;
	@Element(name = "PhoneNumber", required = true)
	private String phoneNumber;
	@Element(name = "SessionToken", required = true)
	private String sessionToken;
	/**
	 * All four elements are required, so reading XML that lacks any of them fails, while unknown
	 * extra elements are ignored because the root is not strict.
	 */
	@ElementList(name = "StopIds", required = true)
	private List<PODStop> stopIds;

	public String getLoadId() {
		return loadId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	@Override
	public String getSessionToken() {
		return sessionToken;
	}

	public List<PODStop> getStopIds() {
		return stopIds;
	}

	public void setLoadId(String loadId) {
		this.loadId = loadId;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public void setStopIds(List<PODStop> stopIds) {
		this.stopIds = stopIds;
	}

	@Override
	public boolean requiresValidSession() {
		return true;
	}
}
