/*
 * Contract shared by response objects that report status, errors and identifiers for an operation.
 * An implementation may leave unrelated members as no-ops, as DIBusinessPartnerResponse does for
 * its route, identifier, document, driver and result members.
 */
package com.priralor.di.integration.xml;

import java.util.List;

import unnamed.SerializableBase;

/**
 * The response format for success/failure operation on any external entity.
 */

public interface DIResponse {

	void addIdentifier(String identifier);
	String getDocumentId();
	SerializableBase getDriverInfo();
	Integer getEntityId();
	String getEntityType();
	List<ErrorType> getErrors();
	List<String> getIdentifiers();
	String getPartnerCode();
	ResponseResultType getResult();
	String getRouteRefId();
	Integer getStatus();
	String getVizzonHexId();
	boolean hasError();

	/**
	 * Adds one error with a code and a message, after which hasError reports whether any errors
	 * exist.
	 */
	public void populateError(String errorCode, String errMsg);
	void setDocumentId(String docId);
	void setDriverInfo(SerializableBase driverInfo);
	void setIdentifiers(List<String> idList);
	void setEntityId(Integer entityId);
	void setEntityType(String entityType);
	void setErrors(List<ErrorType> errors);
	void setPartnerCode(String partnerCode);
	void setResult(ResponseResultType result);
	void setRouteRefId(String ref);
	void setStatus(Integer status);
	void setVizzonHexId(String hexid);

}
