/*
 * Response to a stop upload, serialized as deliverItStopResponse with required Result and Status
 * and optional Errors and DocumentID. Identifiers, entity id and entity type are Transient:
 * callers can keep them on the object, but they are never written or read. Errors accumulate
 * through populateError, and hasError reports whether any exist. The driver, partner, route
 * reference and hex id members of DIResponse return null here, and their setters store nothing.
 */
package com.priralor.di.integration.stop.xml;

import com.priralor.di.integration.xml.DIResponse;
import com.priralor.di.integration.xml.ErrorType;
import com.priralor.di.integration.xml.ResponseResultType;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

import unnamed.SerializableBase;

/**
 * strict = false lets Simple skip unknown elements and attributes when reading a response rather
 * than failing.
 */
@Root(name = "deliverItStopResponse", strict = false)
@Namespace(prefix = "di", reference = "http://www.vendor.example/schemas/deliverit/response")
public class DeliverItStopResponse implements DIResponse {

	@ElementList(name = "Errors", required = false)
	private List<ErrorType> errors;
	
	@Transient
	private List<String> identifiers;

	@Transient
	private Integer entityId;

	@Transient
	private String entityType;

	/**
	 * Result and Status are required, so writing a response whose result or status is null fails
	 * in Simple.
	 */
	@Element(name = "Result", required = true)
	private ResponseResultType result;

	@Element(name = "Status", required = true)
	private Integer status;
	
	@Element(name = "DocumentID", required = false)
	private String documentId;

	@Override
	public void addIdentifier(String identifier) {
		// Creates the list on first use; duplicates are kept, in call order.
		if(identifiers == null){
			this.identifiers = new ArrayList<String>();
		}
		identifiers.add(identifier);
	}

	public String getDocumentId() {
		return documentId;
	}

	public Integer getEntityId() {
		return entityId;
	}

	public String getEntityType() {
		return entityType;
	}

	public List<ErrorType> getErrors() {
		return errors;
	}

	public List<String> getIdentifiers() {
		return identifiers;
	}

	public ResponseResultType getResult() {
		return result;
	}

	public Integer getStatus() {
		return status;
	}

	@Override
	public SerializableBase getDriverInfo() {
		return null;
	}

	@Override
	public String getPartnerCode() {
		return null;
	}

	@Override
	public String getRouteRefId() {
		return null;
	}

	@Override
	public String getVizzonHexId() {
		return null;
	}

	public boolean hasError() {
		boolean hasError = false;
		// A null list and an empty list both count as no error, so after setErrors with an empty
		// list this still returns false.
		if(errors != null){
			if(errors.size() > 0){
				hasError = true;
			}
		}
		return hasError;
	}

	@Override
	public void populateError(final String errorCode, final String errorMsg) {
		// Creates the list on demand, so the first error can be added to a response built without
		// one; each call appends, keeping errors in call order.
		if (errors == null) {
			errors = new ArrayList<ErrorType>();
		}
		errors.add(new ErrorType(errorCode, errorMsg));
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public void setEntityId(Integer entityId) {
		this.entityId = entityId;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public void setErrors(List<ErrorType> errors) {
		this.errors = errors;		
	}

	public void setIdentifiers(List<String> identifiers) {
		this.identifiers = identifiers;		
	}

	public void setResult(ResponseResultType result) {
		this.result = result;		
	}

	public void setStatus(Integer status) {
		this.status = status;		
	}
	
	@Override
	public void setDriverInfo(SerializableBase driverInfo) {
	}

	@Override
	public void setPartnerCode(String partnerCode) {
	}

	@Override
	public void setRouteRefId(String routeRefId) {
	}

	@Override
	public void setVizzonHexId(String vizzonHexId) {	
	}
}
