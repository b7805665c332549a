/*
 * Response to a job time slot list query: the shared status fields from BaseResponse, plus the
 * grouped job lists and the paging values ResultCount, ResultPage and ResultSize. All of these are
 * optional.
 */
package com.priralor.mdm.iosagent.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "JobTimeSlotListResponse", strict = false)
public class JobTimeSlotListResponse extends BaseResponse {

	@Element(name = "JobTimeSlotList", required = false)
	private JobTimeSlotList jobTimeSlotList;

	@Element(name = "ResultCount", required = false)
	private Long resultCount;

	@Element(name = "ResultPage", required = false)
	private Integer resultPage;

	@Element(name = "ResultSize", required = false)
	private Integer resultSize;

	public JobTimeSlotListResponse() {
	}

	/**
	 * Copies only session validity, error message and error code from an existing BaseResponse;
	 * the job list and paging fields stay null.
	 */
	public JobTimeSlotListResponse(BaseResponse baseResponse) {
		setSessionValid(baseResponse.getSessionValid());
		setErrorMessage(baseResponse.getErrorMessage());
		setErrorCode(baseResponse.getErrorCode());
	}

	public JobTimeSlotList getJobTimeSlotList() {
		return jobTimeSlotList;
	}

	public Long getResultCount() {
		return resultCount;
	}

	public Integer getResultPage() {
		return resultPage;
	}

	public Integer getResultSize() {
		return resultSize;
	}

	public void setJobTimeSlotList(JobTimeSlotList jobTimeSlotList) {
		this.jobTimeSlotList = jobTimeSlotList;
	}

	public void setResultCount(Long resultCount) {
		this.resultCount = resultCount;
	}

	public void setResultPage(Integer resultPage) {
		this.resultPage = resultPage;
	}

	public void setResultSize(Integer resultSize) {
		this.resultSize = resultSize;
	}

}
