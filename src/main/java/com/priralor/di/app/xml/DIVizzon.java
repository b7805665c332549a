/*
 * Maps a Vizzon XML element holding an action, an optional rejection reason code and an id, read
 * and written through Simple XML annotations.
 */
package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Vizzon", strict = false)
public class DIVizzon {

	/**
	 * Action and VizzonId are required, so a Vizzon missing either fails to read;
	 * RejectionReasonCode may be absent and then stays null.
	 */
	@Element(name="Action", required=true)
	private String action;
	
	@Element(name="RejectionReasonCode", required=false)
	private String rejectionReasonCode;
	
	@Element(name="VizzonId", required=true)
	private String vizzonId; 

	
	public String getAction() {
		return action;
	}

	public String getRejectionReasonCode() {
		return rejectionReasonCode;
	}

	public String getVizzonId() {
		return vizzonId;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setRejectionReasonCode(String rejectionReasonCode) {
		this.rejectionReasonCode = rejectionReasonCode;
	}

	public void setVizzonId(String vizzonId) {
		this.vizzonId = vizzonId;
	}
	
	
}
