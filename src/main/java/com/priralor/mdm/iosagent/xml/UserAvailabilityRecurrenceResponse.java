/*
 * Reply to a recurrence request that adds no fields of its own; it carries only the BaseResponse
 * session and error status under its own root name.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Root;

@Root(name="UserAvailabilityRecurrenceResponse", strict=false)
public class UserAvailabilityRecurrenceResponse extends BaseResponse{
	
	public UserAvailabilityRecurrenceResponse(BaseResponse baseResponse){
		this.setSessionValid(baseResponse.getSessionValid());
		this.setErrorMessage(baseResponse.getErrorMessage());
		this.setErrorCode(baseResponse.getErrorCode());
	}

	public UserAvailabilityRecurrenceResponse(){
		
	}
}
