package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Paged form of the assign-load-list response: the same payload as the unpaged response minus the
 * rejection codes, plus result paging fields.
 */
@Root(name = "AssignLoadListService2Response", strict = false)
public class DIAssignLoadListService2Response extends BaseResponse
{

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
	 * Paging values; all three are optional, so each is null when its element is absent.
	 */
	@Element(name = "ResultPage", required = false)
	public Integer resultPage;
	@Element(name = "ResultSize", required = false)
	public Integer resultSize;
	@Element(name = "ResultCount", required = false)
	public Integer resultCount;

	/**
     * @return Optional list of errors to report back to client. 
     */
    public List<DIAssignmentError> getAssignmentErrors()
    {
        return assignmentErrors;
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
    public void setResultCount(Integer resultCount) {
		this.resultCount = resultCount;
	}
	public void setResultPage(Integer resultPage) {
		this.resultPage = resultPage;
	}

	public void setResultSize(Integer resultSize) {
		this.resultSize = resultSize;
	}
	
	public Integer getResultCount() {
		return resultCount;
	}
	public Integer getResultPage() {
		return resultPage;
	}
	public Integer getResultSize() {
		return resultSize;
	}
	/**
	 * No-arg constructor the XML framework needs to create the instance when reading.
	 */
	public DIAssignLoadListService2Response()
	{
	}
	
	/**
	 * Copies only session validity, error message and error code from the given response; error
	 * message data is not copied and all payload fields stay null.
	 */
	public DIAssignLoadListService2Response(BaseResponse baseResponse)
	{
	    super();
	    this.setSessionValid(baseResponse.getSessionValid());
	    this.setErrorMessage(baseResponse.getErrorMessage());
	    this.setErrorCode(baseResponse.getErrorCode());
	}
}
