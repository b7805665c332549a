/*
 * Mutable holder for one inbound request: a flat set of fields, each read and written only through
 * its own getter and setter, with no validation, defaults or constructor logic, so every field is
 * null until its setter runs. Setters can be called in any order, and nothing checks that related
 * fields agree. toString is the only method that reads many fields at once, producing a one-line
 * bracketed summary.
 */
package com.priralor.di.integration.inbound.xml;

import com.priralor.mdm.iosagent.xml.info.EventLog;

import java.util.List;

import unnamed.StringHelpers;

public class InboundRequest {

	private String appMsgLogId;
	/**
	 * companyCode, companyId and entityCreationCompanyId are independent fields, and nothing in
	 * this class keeps them consistent with each other.
	 */
	private String companyCode;
	/**
	 * Boxed Integer, so an unset id stays null, and unboxing it into an int without a null check
	 * throws NullPointerException.
	 */
	private Integer companyId;
	private String correlationId;
	private String documentId;
	private String entity;
	private Integer entityCreationCompanyId;
	/**
	 * Appended in toString through EventLog's own toString, so how it prints depends on that
	 * class.
	 */
	private EventLog eventLog;
	private String fileLocation;
	private String fileName;
	private String importMode;
	private Integer integrationUserId;
	private Integer mapId;
	private String mapName;
	/**
	 * ServiceInfo declares no toString, so in the summary below this field prints as the class
	 * name and hash code inherited from Object, not its contents.
	 */
	private ServiceInfo serviceInfo;
	private String serviceName;
	private String shipForBP;
	private String shipperCode;
	/**
	 * Holds the caller's list itself, not a copy, so later changes to that list, or to the list
	 * returned by getTranformedObjects, show through this object; elements are typed Object and
	 * may be of any class.
	 */
	private List<Object> tranformedObjects;
	private Integer userIdToBeNotified;

	public String getAppMsgLogId() {
		return appMsgLogId;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public Integer getCompanyId() {
		return companyId;
	}

	public String getCorrelationId() {
		return correlationId;
	}

	public String getDocumentId() {
		return documentId;
	}

	public String getEntity() {
		return entity;
	}

	public Integer getEntityCreationCompanyId() {
		return entityCreationCompanyId;
	}

	public EventLog getEventLog() {
		return eventLog;
	}

	public String getFileLocation() {
		return fileLocation;
	}

	public String getFileName() {
		return fileName;
	}

	public String getImportMode() {
		return importMode;
	}

	public Integer getIntegrationUserId() {
		return integrationUserId;
	}

	public Integer getMapId() {
		return mapId;
	}

	public String getMapName() {
		return mapName;
	}

	public ServiceInfo getServiceInfo() {
		return serviceInfo;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getShipForBP() {
		return shipForBP;
	}

	public String getShipperCode() {
		return shipperCode;
	}

	public List<Object> getTranformedObjects() {
		return tranformedObjects;
	}

	public Integer getUserIdToBeNotified() {
		return userIdToBeNotified;
	}

	public void setAppMsgLogId(String appMsgLogId) {
		this.appMsgLogId = appMsgLogId;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public void setCorrelationId(String correlationId) {
		this.correlationId = correlationId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public void setEntityCreationCompanyId(Integer entityCreationCompanyId) {
		this.entityCreationCompanyId = entityCreationCompanyId;
	}

	public void setEventLog(EventLog eventLog) {
		this.eventLog = eventLog;
	}

	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setImportMode(String importMode) {
		this.importMode = importMode;
	}

	public void setIntegrationUserId(Integer integrationUserId) {
		this.integrationUserId = integrationUserId;
	}

	public void setMapId(Integer mapId) {
		this.mapId = mapId;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public void setServiceInfo(ServiceInfo serviceInfo) {
		this.serviceInfo = serviceInfo;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setShipForBP(String shipForBP) {
		this.shipForBP = shipForBP;
	}

	public void setShipperCode(String shipperCode) {
		this.shipperCode = shipperCode;
	}

	public void setTranformedObjects(List<Object> tranformedObjects) {
		this.tranformedObjects = tranformedObjects;
	}

	public void setUserIdToBeNotified(Integer userIdToBeNotified) {
		this.userIdToBeNotified = userIdToBeNotified;
	}

	/**
	 * Fields are written in a fixed order that differs from declaration order, starting with
	 * eventLog. StringBuilder.append prints a null value as the text null, so with only fileName
	 * set to a.xml the appended part reads eventLog=null, correlationId=null, fileName=a.xml and
	 * continues in the same way for every later field.
	 */
	@Override
	public String toString() {
		StringBuilder sb = StringHelpers.newBuilderOf( "InboundRequest [eventLog=" )
				.append(eventLog)
				.append(", correlationId=")
				.append(correlationId)
				.append(", fileName=")
				.append(fileName)
				.append(", fileLocation=")
				.append(fileLocation)
				.append(", serviceName=")
				.append(serviceName)
				.append(", mapName=")
				.append(mapName)
				.append(", mapId=")
				.append(mapId)
				.append(", companyCode=")
				.append(companyCode)
				.append(", companyId=")
				.append(companyId)
				.append(", entity=")
				.append(entity)
				.append(", integrationUserId=")
				.append(integrationUserId)
				.append(", serviceInfo=")
				.append(serviceInfo)
				.append(", tranformedObjects=")
				.append(tranformedObjects)
				.append(", documentId=")
				.append(documentId)
				.append(", entityCreationCompanyId=")
				.append(entityCreationCompanyId)
				.append(", userIdToBeNotified=")
				.append(userIdToBeNotified)
				.append(", importMode=")
				.append(importMode)
				.append(", shipperCode=")
				.append(shipperCode)
				.append(", shipForBP=")
				.append(shipForBP)
				.append(", appMsgLogId=");
		// The last label is appended in the chain, but its value and the closing bracket go
		// through StringHelpers.builderAppendTwo. Insert any new field before the ", appMsgLogId=" label.
		return StringHelpers.builderAppendTwo( sb, appMsgLogId, "]" );
	}
}
