/*
 * Response that adds an optional Vehicle element to the status fields inherited from BaseResponse.
 * The second constructor turns a status-only BaseResponse into this type, for example to report an
 * error with no vehicle attached.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ChangeVehicleResponse", strict = false)
public class DIChangeVehicleResponse extends BaseResponse
{
    @Element(name = "Vehicle", required = false)
	private com.priralor.mdm.iosagent.xml.Vehicle vehicle;
	
	public DIChangeVehicleResponse()
	{
	}
	public com.priralor.mdm.iosagent.xml.Vehicle getVehicle() {
		return this.vehicle;
	}
	
	
	public void setVehicle(com.priralor.mdm.iosagent.xml.Vehicle vehicle) {
		this.vehicle = vehicle;
	}
	
    /**
     * Carries over session validity, error message, error code and error message data, and leaves
     * vehicle null until setVehicle is called.
     */
    public DIChangeVehicleResponse(BaseResponse baseResponse)
    {
        super();
        this.setSessionValid(baseResponse.getSessionValid());
        this.setErrorMessage(baseResponse.getErrorMessage());
        this.setErrorCode(baseResponse.getErrorCode());
        this.setErrorMessageData(baseResponse.getErrorMessageData());
    }
}
