/*
 * Reply to a time-slot status change: the BaseResponse session and error fields plus an optional
 * TimeSlotStatusChangeResponseList, read and written under the TimeSlotStatusChangeResponse root.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="TimeSlotStatusChangeResponse", strict=false)
public class TimeSlotStatusChangeResponse extends BaseResponse {
	
	@Element(name="TimeSlotStatusChangeResponseList", required=false)
	private TimeSlotStatusChangeResponseList timeSlotStatusChangeResponseList;

	public TimeSlotStatusChangeResponseList getTimeSlotStatusChangeResponseList() {
		return timeSlotStatusChangeResponseList;
	}

	public void setTimeSlotStatusChangeResponseList(
			TimeSlotStatusChangeResponseList timeSlotStatusChangeResponseList) {
		this.timeSlotStatusChangeResponseList = timeSlotStatusChangeResponseList;
	}

	/**
	 * Copies only the session-valid flag, error message and error code from another response. The
	 * response list stays null, so it is omitted when written and the reply carries status alone.
	 */
	public TimeSlotStatusChangeResponse(BaseResponse baseResponse){
		this.setSessionValid(baseResponse.getSessionValid());
		this.setErrorMessage(baseResponse.getErrorMessage());
		this.setErrorCode(baseResponse.getErrorCode());
	}

	/**
	 * No-argument constructor that Simple XML needs to build the object when reading; callers
	 * using it fill the list through its setter.
	 */
	public TimeSlotStatusChangeResponse(){
		
	}
	
}
