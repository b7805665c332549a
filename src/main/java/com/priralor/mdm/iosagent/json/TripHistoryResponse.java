/*
 * Extends AbstractPdResponse with a list of Trip objects, feedback questions, record and paging
 * counts, a maximumDays value and an offset, all plain fields with no consistency checks, so
 * recordCount need not equal tripList.size().
 */
package com.priralor.mdm.iosagent.json;

import com.priralor.mdm.iosagent.pd.abstractjson.AbstractPdResponse;

import java.util.List;

public class TripHistoryResponse extends AbstractPdResponse {

	private List<FeedbackQuestion> feedbackQuestions;
	private Integer maximumDays;
	/**
	 * Double here, while each Trip holds its own offset as a Long; the two are separate fields and
	 * are not kept in step.
	 */
	private Double offset;
	private Integer recordCount;
	private Integer resultCount;
	private Integer resultPage;
	/**
	 * Returned by reference from getTripList, so callers that modify it change this response.
	 */
	private List<Trip> tripList;

	public List<FeedbackQuestion> getFeedbackQuestions() {
		return feedbackQuestions;
	}

	public Integer getMaximumDays() {
		return maximumDays;
	}

	public Double getOffset() {
		return offset;
	}

	public Integer getRecordCount() {
		return recordCount;
	}

	public Integer getResultCount() {
		return resultCount;
	}

	public Integer getResultPage() {
		return resultPage;
	}

	public List<Trip> getTripList() {
		return tripList;
	}

	public void setFeedbackQuestions(List<FeedbackQuestion> feedbackQuestions) {
		this.feedbackQuestions = feedbackQuestions;
	}

	public void setMaximumDays(Integer maximumDays) {
		this.maximumDays = maximumDays;
	}

	public void setOffset(Double offset) {
		this.offset = offset;
	}

	public void setRecordCount(Integer recordCount) {
		this.recordCount = recordCount;
	}

	public void setResultCount(Integer resultCount) {
		this.resultCount = resultCount;
	}

	public void setResultPage(Integer resultPage) {
		this.resultPage = resultPage;
	}

	public void setTripList(List<Trip> tripList) {
		this.tripList = tripList;
	}

}
