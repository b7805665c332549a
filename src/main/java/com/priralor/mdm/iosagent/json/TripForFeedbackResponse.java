/*
 * Adds to AbstractPdResponse a list of FeedbackQuestion objects and one FeedbackTrip; both are
 * stored and returned by reference without checks and read null until set.
 */
package com.priralor.mdm.iosagent.json;

import com.priralor.mdm.iosagent.pd.abstractjson.AbstractPdResponse;

import java.util.List;

public class TripForFeedbackResponse extends AbstractPdResponse {

	private List<FeedbackQuestion> feedbackQuestions;
	private FeedbackTrip feedbackTrip;

	public List<FeedbackQuestion> getFeedbackQuestions() {
		return feedbackQuestions;
	}

	public FeedbackTrip getFeedbackTrip() {
		return feedbackTrip;
	}

	public void setFeedbackQuestions(List<FeedbackQuestion> feedbackQuestions) {
		this.feedbackQuestions = feedbackQuestions;
	}

	public void setFeedbackTrip(FeedbackTrip feedbackTrip) {
		this.feedbackTrip = feedbackTrip;
	}

}
