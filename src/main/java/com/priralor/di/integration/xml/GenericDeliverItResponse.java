/*
 * Implements DIResponse as a lenient Simple XML response in the di response namespace, mapping a
 * required DocumentID, Status and Result plus an optional Errors list. entityId, entityType,
 * vizzonHexId and driver are transient in-memory fields, and errors build up lazily through
 * populateError. Identifiers, partner code and route reference are not stored: their setters and
 * addIdentifier ignore the value, and their getters return null.
 */
package com.priralor.di.integration.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

import unnamed.SerializableBase;

@Root(strict=false)
@Namespace(reference="http://www.nuvizzards.com/schemas/deliverit/response", prefix="di" )
public class GenericDeliverItResponse implements DIResponse {
	
	/**
	 * Unlike DocumentID in DeliverItLoadResponse, this one is required, so reading XML without it
	 * fails and writing needs it set.
	 */
	@Element(name="DocumentID", required=true)
	private String documentId;
	
	@Transient
	private SerializableBase driver;
	@Transient
	private Integer entityId;
	@Transient
	private String entityType;
	@ElementList(required=false, name="Errors")
	private List<ErrorType> errors;	
	@Element(name="Result", required=true)
	private ResponseResultType result;
	@Element(name="Status", required=true)
	private Integer status;
	@Transient
	private String vizzonHexId;
	
	public GenericDeliverItResponse(){}
	
	
	@Override
	public void addIdentifier(String identifier) {
		
	}
	
	@Override
	public String getDocumentId() {
		return documentId;
	}
	
	/**
	 * The driver field is never assigned, because setDriverInfo ignores its argument, so this
	 * returns null.
	 */
	@Override
	public SerializableBase getDriverInfo() {
		return driver;
	}
	
	@Override
	public Integer getEntityId() {
		return entityId;
	}

	@Override
	public String getEntityType() {
		return entityType;
	}

	@Override
	public List<ErrorType> getErrors() {
		return errors;
	}

	@Override
	public List<String> getIdentifiers() {
		return null;
	}

	@Override
	public String getPartnerCode() {
		return null;
	}

	@Override
	public ResponseResultType getResult() {
		return result;
	}

	@Override
	public String getRouteRefId() {
		return null;
	}
	
	@Override
	public Integer getStatus() {
		return status;
	}
	
	@Override
	public String getVizzonHexId() {
		return vizzonHexId;
	}
	

	@Override
	public boolean hasError() {
		// Returns false for both a null and an empty list, and true once populateError has added
		// one error.
		return errors == null ? false : errors.size() > 0;
	}
	
	@Override
	public void populateError(String errorCode, String errorDescription) {
		// The list is created only when the first error arrives, which keeps the optional Errors
		// element out of the output for a response with no errors.
		if ( errors == null ) {
			errors = new ArrayList<ErrorType>();
		}
		errors.add(new ErrorType(errorCode, errorDescription));
		
	}

	@Override
	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}
	

	@Override
	public void setDriverInfo(SerializableBase driverInfo) {
		
		
	}

	@Override
	public void setEntityId(Integer entityId) {
		this.entityId = entityId;		
	}
	
	@Override
	public void setEntityType(String entityType) {
		this.entityType = entityType;
		
	}
	

	@Override
	public void setErrors(List<ErrorType> errors) {
		this.errors = errors;
	}

	@Override
	public void setIdentifiers(List<String> identifiers) {
		
	}

	@Override
	public void setPartnerCode(String partnerCode) {
		
	}

	@Override
	public void setResult(ResponseResultType result) {
		this.result = result;
	}
	
	@Override
	public void setRouteRefId(String routeRefId) {
		
	}
	@Override
	public void setStatus(Integer status) {
		this.status = status;
	}
	
	@Override
	public void setVizzonHexId(String vizzonHexId) {
		this.vizzonHexId = vizzonHexId;
	}
}
