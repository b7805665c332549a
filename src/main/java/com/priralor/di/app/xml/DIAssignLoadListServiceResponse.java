package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Unpaged assign-load-list response; besides loads, drivers and errors it carries the rejection
 * codes, which the paged response omits.
 */
@Root(name = "AssignLoadListServiceResponse", strict = false)
public class DIAssignLoadListServiceResponse extends BaseResponse
{

    /**
     * Optional; null, not an empty list, when BPRejectionCodes is absent.
     */
    @ElementList(name = "BPRejectionCodes", required = false)
    private List<RejectionCode> bpRejectionCodes;

    /** Allows clients to determine if multiple active loads are allowed. */
    @Element(name = "MultiplActiveAssignment", required = false)
    private Boolean multiplActiveAssignment;
    
    /** List of loads that may be assigned to client. */
    @ElementList(name = "LoadList", required=false)
    private List<DIAppLoad> loads;
    
    /** List containing current driver information. */
    @ElementList(name = "DriverList", required = false)
	private List<DIDriver> driverList;

	/** Optional list of errors to report back to client. */
	@ElementList(name = "AssignmentErrors", required = false)
	private List<DIAssignmentError> assignmentErrors;


	/**
	 * Needed by the XML framework to build instances when reading.
	 */
	public DIAssignLoadListServiceResponse() { 
	}

    /**
     * @return Optional list of errors to report back to client. 
     */
    public List<DIAssignmentError> getAssignmentErrors()
    {
        return assignmentErrors;
    }

    public List<RejectionCode> getBpRejectionCodes()
    {
        return bpRejectionCodes;
    }

	public List<DIDriver> getDriverList()
	{
		return driverList;
	}

	public List<DIAppLoad> getLoads()
    {
        return loads;
    }

    /**
     * @return Allows clients to determine if multiple active loads are allowed.
     */
    public Boolean getMultiplActiveAssignment()
    {
        return multiplActiveAssignment;
    }
	/**
     * @param messages
     *            Optional list of errors to report back to client.
     */
    public void setAssignmentErrors(List<DIAssignmentError> messages)
    {
        this.assignmentErrors = messages;
    }

    public void setBpRejectionCodes(List<RejectionCode> rejectionCodes)
    {
    	this.bpRejectionCodes = rejectionCodes;
    }

    public void setDriverList(List<DIDriver> drivers)
	{
		this.driverList = drivers;
	}

	public void setLoads(List<DIAppLoad> loads)
    {
        this.loads = loads;
    }

    public void setMultiplActiveAssignment(Boolean allowed)
    {
        this.multiplActiveAssignment = allowed;
    }
	
	
	/**
	 * Same partial copy as the paged response: session validity, error message and error code
	 * only; error message data is not carried over.
	 */
	public DIAssignLoadListServiceResponse(BaseResponse baseResponse)
	{
	    super();
	    this.setSessionValid(baseResponse.getSessionValid());
	    this.setErrorMessage(baseResponse.getErrorMessage());
	    this.setErrorCode(baseResponse.getErrorCode());
	}
}
