/*
 * Mutable result of a recurring trip operation: the correlation id, company and user it was for,
 * success and failure counts for created, cancelled and updated records, lists of dates that
 * succeeded or failed, and a status string. The counters start at zero, so a fresh response
 * reports no work done, while the ids, lists and status start as null.
 */
package com.priralor.di.integration.inbound.xml;

import java.util.List;

import unnamed.StringHelpers;

public class RecurringTripResponse {
	private String correlationId;
	private Integer companyId;
	private Integer userId;
	/**
	 * The six counters are boxed Integers set to 0, so a new object returns 0 rather than null. A
	 * setter given null still stores null, and unboxing that value, as in getRecordsCreated() + 1,
	 * then throws NullPointerException.
	 */
	private Integer recordsCreated=0;
	private Integer recordsFailed=0;
	private	Integer cancelSuccessCount=0;
	private Integer cancelFailCount=0;
	private Integer updateSuccessCount=0;
	private Integer updateFailCount=0;
	/**
	 * Dates are held as strings, unlike the Date list in RecurringTripCreateRequest. Both lists
	 * are null until set and are kept by reference.
	 */
	private List<String> successDatesList;
	private List<String> failureDatesList;
	private String status;
	public Integer getCancelFailCount() {
		return cancelFailCount;
	}
	public Integer getCancelSuccessCount() {
		return cancelSuccessCount;
	}
	public Integer getCompanyId() {
		return companyId;
	}
	public String getCorrelationId() {
		return correlationId;
	}
	public List<String> getFailureDatesList() {
		return failureDatesList;
	}
	public Integer getRecordsCreated() {
		return recordsCreated;
	}
	public Integer getRecordsFailed() {
		return recordsFailed;
	}
	public String getStatus() {
		return status;
	}
	public List<String> getSuccessDatesList() {
		return successDatesList;
	}
	public Integer getUpdateFailCount() {
		return updateFailCount;
	}
	public Integer getUpdateSuccessCount() {
		return updateSuccessCount;
	}
	public Integer getUserId() {
		return userId;
	}
	public void setCancelFailCount(Integer cancelFailCount) {
		this.cancelFailCount = cancelFailCount;
	}
	public void setCancelSuccessCount(Integer cancelSuccessCount) {
		this.cancelSuccessCount = cancelSuccessCount;
	}
	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}
	public void setCorrelationId(String correlationId) {
		this.correlationId = correlationId;
	}
	public void setFailureDatesList(List<String> failureDatesList) {
		this.failureDatesList = failureDatesList;
	}
	public void setRecordsCreated(Integer recordsCreated) {
		this.recordsCreated = recordsCreated;
	}
	public void setRecordsFailed(Integer recordsFailed) {
		this.recordsFailed = recordsFailed;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setSuccessDatesList(List<String> successDatesList) {
		this.successDatesList = successDatesList;
	}
	public void setUpdateFailCount(Integer updateFailCount) {
		this.updateFailCount = updateFailCount;
	}
	public void setUpdateSuccessCount(Integer updateSuccessCount) {
		this.updateSuccessCount = updateSuccessCount;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	/**
	 * Writes every field in declaration order, with the status value and the closing bracket
	 * handed to StringHelpers.builderAppendTwo. On a fresh object the counters appear as
	 * recordsCreated=0 and the lists as successDatesList=null, because StringBuilder.append prints
	 * null as that text.
	 */
	@Override
	public String toString() {
		StringBuilder sb = StringHelpers.newBuilderOf( "RecurringTripResponse [correlationId=" )
				.append(correlationId)
				.append(", companyId=")
				.append(companyId)
				.append(", userId=")
				.append(userId)
				.append(", recordsCreated=")
				.append(recordsCreated)
				.append(", recordsFailed=")
				.append(recordsFailed)
				.append(", cancelSuccessCount=")
				.append(cancelSuccessCount)
				.append(", cancelFailCount=")
				.append(cancelFailCount)
				.append(", updateSuccessCount=")
				.append(updateSuccessCount)
				.append(", updateFailCount=")
				.append(updateFailCount)
				.append(", successDatesList=")
				.append(successDatesList)
				.append(", failureDatesList=")
				.append(failureDatesList)
				.append(", status=");
		return StringHelpers.builderAppendTwo( sb, status, "]" );
	}
	
	
}
