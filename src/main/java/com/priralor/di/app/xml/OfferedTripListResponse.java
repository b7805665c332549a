/*
 * Response listing stops for a page of offered trips, with a result count and page number beside
 * the shared BaseResponse status fields.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Written and read under the root element name RouteTripListResponse, so the XML carries that name
 * rather than the class name.
 */
@Root(name = "RouteTripListResponse", strict = false)
public class OfferedTripListResponse extends BaseResponse {

	@Element(name = "ResultCount", required = false)
	private Integer resultCount;
	
	@Element(name = "ResultPage", required = false)
	private Integer resultPage;
	
	@ElementList(name = "Stops", required = true)
	private List<DIAppStop> stops;

	public Integer getResultCount() {
		return resultCount;
	}

	public Integer getResultPage() {
		return resultPage;
	}

	public List<DIAppStop> getStops() {
		return stops;
	}

	public void setResultCount(Integer resultCount) {
		this.resultCount = resultCount;
	}

	public void setResultPage(Integer resultPage) {
		this.resultPage = resultPage;
	}

	public void setStops(List<DIAppStop> stops) {
		this.stops = stops;
	}

	public OfferedTripListResponse() {
	}

	/**
	 * Copies session validity, error message and error code, but not error message data. It starts
	 * stops as an empty list, so the required Stops element is not null when written.
	 */
	public OfferedTripListResponse(BaseResponse response) {
		this.setSessionValid(response.getSessionValid());
		this.setErrorMessage(response.getErrorMessage());
		this.setErrorCode(response.getErrorCode());
		this.stops = new ArrayList<DIAppStop>();
	}
}
