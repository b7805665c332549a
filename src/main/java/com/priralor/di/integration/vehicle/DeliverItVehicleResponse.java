/*
 * Holds the reply to a vehicle document, mapped by Simple XML with strict=false so that unknown
 * elements in the reply are skipped. Result and Status must be present when reading, while
 * DocumentID and the Errors list are optional. Errors can also be added locally through
 * populateError, and hasError reports whether any exist. The DIResponse members about identifiers,
 * partner, route, driver and hex id carry no state here: their getters return null and their
 * setters discard the value.
 */
package com.priralor.di.integration.vehicle;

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

@Namespace(reference="http://schemas.provider.example/schemas/di/response")
@Root(name="DeliverItVehicleResponse", strict=false)
public class DeliverItVehicleResponse implements DIResponse {

	@Element(name="DocumentID", required=false)
	private String documentId;
	/**
	 * Transient fields stay out of the XML and get values only through their setters.
	 */
	@Transient
	private Integer entityId;
	@Transient
	private String entityType;
	@ElementList(name="Errors", required=false)
	private List<ErrorType> errors;
	@Element(name="Result", required=true)
	private ResponseResultType result;
	@Element(name="Status", required=true)
	private Integer status;

	@Override
	public String getDocumentId() {
		return documentId;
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
	public ResponseResultType getResult() {
		return result;
	}

	@Override
	public Integer getStatus() {
		return status;
	}

	/**
	 * True only for a non-null, non-empty list, so an empty Errors element counts as no error.
	 */
	@Override
	public boolean hasError() {
		return (errors != null && errors.size() > 0);
	}
	
	/**
	 * Creates the list lazily because it is null until Errors is read or set. Each call appends,
	 * so repeating a code gives duplicate entries.
	 */
	@Override
	public void populateError(String code, String message) {
		if (errors == null) {
			errors = new ArrayList<>();
		}
		errors.add(new ErrorType(code, message));
	}

	@Override
	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	@Override
	public void setEntityId(Integer entityId) {
		this.entityId = entityId;
	}

	@Override
	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	/**
	 * Stores the given list itself, so later populateError calls add to that same list.
	 */
	@Override
	public void setErrors(List<ErrorType> errors) {
		this.errors = errors;
	}

	@Override
	public void setResult(ResponseResultType result) {
		this.result = result;
	}

	@Override
	public void setStatus(Integer status) {
		this.status = status;
	}

	@Override
	public void addIdentifier(String identifier) {
	}

	@Override
	public SerializableBase getDriverInfo() {
		return null;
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
	public String getRouteRefId() {
		return null;
	}

	@Override
	public String getVizzonHexId() {
		return null;
	}

	@Override
	public void setDriverInfo(SerializableBase driverInfo) {
	}

	@Override
	public void setIdentifiers(List<String> identifiers) {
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
