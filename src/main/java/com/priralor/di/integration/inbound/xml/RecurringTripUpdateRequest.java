/*
 * Mutable holder for the inputs of a recurring trip update: the operating user, template leg ids,
 * a pre-schedule id, the user's formats and a date. It also holds flags for what changed
 * (pre-schedule, forward and return origins, return-leg creation or deletion, parent-company
 * creation) and the current and previous driver ids. Unlike the create request, its toString
 * builds the whole summary, including the closing bracket, in one append chain and returns
 * StringBuilder.toString directly.
 */
package com.priralor.di.integration.inbound.xml;

import unnamed.StringHelpers;

public class RecurringTripUpdateRequest {
	private Integer operatedUserId;
	private String forwardTemplateLegId;
	private String returnTemplateLegId;
	private String preScheduleId;
	private String correlationId;
	private String userDateFormat;
	private String userTimeZone;
	private String userDTTMFormat;
	/**
	 * These four flags are boxed Boolean, so each can be null, true or false. A test such as if
	 * (getIsDeleteReturnLeg()) throws NullPointerException when the flag was never set, while
	 * Boolean.TRUE.equals(...) treats null as false.
	 */
	private Boolean isPreScheduleChanged;
	private Boolean isNewlyCreatedTemplateRtnLeg;
	private Boolean isDeleteReturnLeg;
	private Boolean createForParentCompany;
	private String date;
	/**
	 * The two origin-changed flags are primitive boolean and default to false, so, unlike the
	 * Boolean flags above, they cannot tell an unset flag from an explicit false.
	 */
	private boolean isFwdOriginIdChanged;
	private boolean isRtnOriginIdChanged;
	/**
	 * Both driver ids are nullable Integers that start as null; the earlier driver is carried in
	 * oldPreScheduleDriverId alongside the current driverId.
	 */
	private Integer driverId;
	private Integer oldPreScheduleDriverId;
	
	public String getCorrelationId() {
		return correlationId;
	}
	
	public Boolean getCreateForParentCompany() {
		return createForParentCompany;
	}
	
	public String getDate() {
		return date;
	}
	
	public Integer getDriverId() {
		return driverId;
	}
	
	public String getForwardTemplateLegId() {
		return forwardTemplateLegId;
	}
	
	public Boolean getIsDeleteReturnLeg() {
		return isDeleteReturnLeg;
	}
	
	/**
	 * Getters for the primitive flags use the get prefix rather than is, and the setters keep Is
	 * in their names, so bean tools see properties named isFwdOriginIdChanged and
	 * isRtnOriginIdChanged.
	 */
	public boolean getIsFwdOriginIdChanged() {
		return isFwdOriginIdChanged;
	}
	
	public Boolean getIsNewlyCreatedTemplateRtnLeg() {
		return isNewlyCreatedTemplateRtnLeg;
	}
	
	public Boolean getIsPreScheduleChanged() {
		return isPreScheduleChanged;
	}
	
	public boolean getIsRtnOriginIdChanged() {
		return isRtnOriginIdChanged;
	}
	
	public Integer getOldPreScheduleDriverId() {
		return oldPreScheduleDriverId;
	}
	
	public Integer getOperatedUserId() {
		return operatedUserId;
	}

	public String getPreScheduleId() {
		return preScheduleId;
	}
	
	public String getReturnTemplateLegId() {
		return returnTemplateLegId;
	}
	
	public String getUserDTTMFormat() {
		return userDTTMFormat;
	}
	
	public String getUserDateFormat() {
		return userDateFormat;
	}
	
	public String getUserTimeZone() {
		return userTimeZone;
	}
	
	public void setCorrelationId(String correlationId) {
		this.correlationId = correlationId;
	}
	
	public void setCreateForParentCompany(Boolean createForParentCompany) {
		this.createForParentCompany = createForParentCompany;
	}
	
	public void setDate(String date) {
		this.date = date;
	}
	
	public void setDriverId(Integer driverId) {
		this.driverId = driverId;
	}
	
	public void setForwardTemplateLegId(String forwardTemplateLegId) {
		this.forwardTemplateLegId = forwardTemplateLegId;
	}
	
	public void setIsDeleteReturnLeg(Boolean isDeleteReturnLeg) {
		this.isDeleteReturnLeg = isDeleteReturnLeg;
	}
	
	public void setIsFwdOriginIdChanged(boolean isFwdOriginIdChanged) {
		this.isFwdOriginIdChanged = isFwdOriginIdChanged;
	}
	
	public void setIsNewlyCreatedTemplateRtnLeg(Boolean isNewlyCreatedTemplateRtnLeg) {
		this.isNewlyCreatedTemplateRtnLeg = isNewlyCreatedTemplateRtnLeg;
	}
	
	public void setIsPreScheduleChanged(Boolean isPreScheduleChanged) {
		this.isPreScheduleChanged = isPreScheduleChanged;
	}
	
	public void setIsRtnOriginIdChanged(boolean isRtnOriginIdChanged) {
		this.isRtnOriginIdChanged = isRtnOriginIdChanged;
	}
	
	public void setOldPreScheduleDriverId(Integer oldPreScheduleDriverId) {
		this.oldPreScheduleDriverId = oldPreScheduleDriverId;
	}
	
	public void setOperatedUserId(Integer operatedUserId) {
		this.operatedUserId = operatedUserId;
	}
	
	public void setPreScheduleId(String preScheduleId) {
		this.preScheduleId = preScheduleId;
	}
	
	public void setReturnTemplateLegId(String returnTemplateLegId) {
		this.returnTemplateLegId = returnTemplateLegId;
	}
	
	public void setUserDTTMFormat(String userDTTMFormat) {
		this.userDTTMFormat = userDTTMFormat;
	}
	
	public void setUserDateFormat(String userDateFormat) {
		this.userDateFormat = userDateFormat;
	}
	
	public void setUserTimeZone(String userTimeZone) {
		this.userTimeZone = userTimeZone;
	}
	
	/**
	 * Writes all seventeen fields in declaration order and ends the chain with the bracket, so a
	 * new field goes in as a label and value placed just before that final append. Null Boolean
	 * flags print as null, while the primitive flags print as true or false.
	 */
	@Override
	public String toString() {
		StringBuilder sb = StringHelpers.newBuilderOf( "RecurringTripUpdateRequest [operatedUserId=" )
				.append(operatedUserId)
				.append(", forwardTemplateLegId=")
				.append(forwardTemplateLegId)
				.append(", returnTemplateLegId=")
				.append(returnTemplateLegId)
				.append(", preScheduleId=")
				.append(preScheduleId)
				.append(", correlationId=")
				.append(correlationId)
				.append(", userDateFormat=")
				.append(userDateFormat)
				.append(", userTimeZone=")
				.append(userTimeZone)
				.append(", userDTTMFormat=")
				.append(userDTTMFormat)
				.append(", isPreScheduleChanged=")
				.append(isPreScheduleChanged)
				.append(", isNewlyCreatedTemplateRtnLeg=")
				.append(isNewlyCreatedTemplateRtnLeg)
				.append(", isDeleteReturnLeg=")
				.append(isDeleteReturnLeg)
				.append(", createForParentCompany=")
				.append(createForParentCompany)
				.append(", date=")
				.append(date)
				.append(", isFwdOriginIdChanged=")
				.append(isFwdOriginIdChanged)
				.append(", isRtnOriginIdChanged=")
				.append(isRtnOriginIdChanged)
				.append(", driverId=")
				.append(driverId)
				.append(", oldPreScheduleDriverId=")
				.append(oldPreScheduleDriverId)
				.append("]");
		return sb.toString();
	}
	
}
