/*
 * Serializable value object carrying a billing message type, a trip UUID and a VizzonInfoVO.
 * toString prints all three, using the VizzonInfoVO's own toString. Because the field is not
 * transient, serializing this object also requires the VizzonInfoVO instance to be serializable.
 */
package com.priralor.di.integration.billing;

import java.io.Serializable;

import unnamed.VizzonInfoVO;

public class BillingServiceVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String messageType;

	private String tripUUID;

	private VizzonInfoVO vizzonInfoVO;
	
	

	public String getMessageType() {
		return messageType;
	}

	public String getTripUUID() {
		return tripUUID;
	}

	public VizzonInfoVO getVizzonInfoVO() {
		return vizzonInfoVO;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public void setTripUUID(String tripUUID) {
		this.tripUUID = tripUUID;
	}

	public void setVizzonInfoVO(VizzonInfoVO vizzonInfoVO) {
		this.vizzonInfoVO = vizzonInfoVO;
	}

	@Override
	public String toString() {
		return "BillingServiceVO [messageType=" + messageType + ", tripUUID=" + tripUUID
				+ ", vizzonInfoVO=" + vizzonInfoVO + "]";
	}

}
