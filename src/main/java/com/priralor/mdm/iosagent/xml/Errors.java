/*
 * Describes one failed item: an error code and message, together with start and end times and a
 * user schedule id. No Root annotation is declared, and all five elements are optional, so any
 * field may be null after a read.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;

public class Errors {

	@Element(name = "EndDTTM", required = false)
	private String endDTTM;

	/**
	 * The error code is text rather than a number, so checks against it must use equals on String.
	 */
	@Element(name = "ErrorCode", required = false)
	private String errorCode;

	@Element(name = "ErrorMessage", required = false)
	private String errorMessage;

	@Element(name = "StartDTTM", required = false)
	private String startDTTM;

	/**
	 * This is null when UserScheduleId is absent, so unboxing it needs a null check.
	 */
	@Element(name = "UserScheduleId", required = false)
	private Integer userScheduleId;

	public Errors() {
		super();
	}

	// Accessor Methods

	public String getEndDTTM() {
		return endDTTM;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getStartDTTM() {
		return startDTTM;
	}

	public Integer getUserScheduleId() {
		return userScheduleId;
	}

	public void setEndDTTM(String endDTTM) {
		this.endDTTM = endDTTM;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setStartDTTM(String startDTTM) {
		this.startDTTM = startDTTM;
	}

	public void setUserScheduleId(Integer userScheduleId) {
		this.userScheduleId = userScheduleId;
	}

}
