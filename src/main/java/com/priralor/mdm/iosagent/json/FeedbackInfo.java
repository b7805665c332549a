/*
 * Pairs a question id with a rating, both nullable Integer values, with no range check on the
 * rating.
 */
package com.priralor.mdm.iosagent.json;

public class FeedbackInfo{
	private Integer questionId;
	private Integer rating;
	
	public Integer getQuestionId() {
		return questionId;
	}
	public Integer getRating() {
		return rating;
	}
	public void setQuestionId(Integer questionId) {
		this.questionId = questionId;
	}
	public void setRating(Integer rating) {
		this.rating = rating;
	}
}
