/*
 * Response element naming one recalled load. LoadId is required, so reading fails when it is
 * absent, while ChangedDTTM and Status are optional strings kept exactly as sent.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="RecalledLoad", strict = false)
public class RecalledLoad extends BaseResponse{
	
	/**
	 * Kept as raw text, unlike the Date fields in Route, so no date format is checked here.
	 */
	@Element(name="ChangedDTTM", required=false)
	private String changedDTTM;

	@Element(name="LoadId", required=true)
	private String loadId;
	
	@Element(name="Status", required=false)
	private String status;

	public String getChangedDTTM() {
		return changedDTTM;
	}

	public String getLoadId() {
		return loadId;
	}

	public String getStatus() {
		return status;
	}

	public void setChangedDTTM(String changedDTTM) {
		this.changedDTTM = changedDTTM;
	}

	public void setLoadId(String loadId) {
		this.loadId = loadId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
