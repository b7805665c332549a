/*
 * Response bean for business-partner operations, written to XML with a required PartnerCode and
 * Status and an optional Errors list. Entity type and id live only in memory, because @Transient
 * keeps them out of the XML. Errors are added through populateError, which creates the list on
 * first use, and hasError checks it. The other DIResponse members do nothing or return null, since
 * this response reports no route, identifiers, document, driver or result.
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

/**
 * The response format for success/failure operation on any external entity.
 */
@Namespace(prefix = "di", reference = "http://www.vendor.example/schemas/dispatch/response")
@Root(strict=false)
public class DIBusinessPartnerResponse implements DIResponse {

	/**
	 * Left out of serialization; it is only set and read in code.
	 */
	@Transient
	private String entityType;

	@Transient
	private Integer entityId;

	@Element(name="PartnerCode", required=true)
	private String partnerCode;

	@Element(name = "Status", required = true)
	private Integer status;

	/**
	 * Stays null until populateError or setErrors supplies a list.
	 */
	@ElementList(name = "Errors", required=false)
	private List<ErrorType> errors;

	public Integer getEntityId() {
		return entityId;
	}

	public String getEntityType() {
		return entityType;
	}

	public List<ErrorType> getErrors() {
		return errors;
	}

	public String getPartnerCode() {
		return partnerCode;
	}

	public Integer getStatus() {
		return status;
	}

	/**
	 * False for both a null list and an empty one, so setErrors with an empty list still leaves it
	 * false.
	 */
	public boolean hasError() {
		return errors != null && errors.size() > 0;
	}

	public void populateError(String errorCode, String errMsg) {
		ErrorType errtype = null;

		// Creating the list lazily lets callers add errors without setting a list first; an
		// existing list, including one passed to setErrors, is appended to.
		if (errors == null) {
			errors = new ArrayList<ErrorType>();
		}
		errtype = new ErrorType(errorCode, errMsg);
		errors.add(errtype);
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

	public void setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	@Override
	public void setRouteRefId(String ref) {
		// Do nothing
	}

	@Override
	public String getRouteRefId() {
		// Do nothing
		return null;
	}

	@Override
	public List<String> getIdentifiers() {
		// Returns null rather than an empty list, so callers must check before iterating.
		return null;
	}

	@Override
	public void setIdentifiers(List<String> idList) {
		// Do nothing
	}

	@Override
	public void addIdentifier(String id) {
		// Do nothing
	}

	@Override
	public void setVizzonHexId(String hexid) {
		// Do nothing
	}

	@Override
	public String getVizzonHexId() {
		return null;
	}

	@Override
	public String getDocumentId() { return null; }

	@Override
	public void setDocumentId(String docId) {}

	@Override
	public SerializableBase getDriverInfo() { return null; }

	@Override
	public void setDriverInfo(SerializableBase driverInfo) {}

	@Override
	public ResponseResultType getResult() {
		return null;
	}

	@Override
	public void setResult(ResponseResultType result) {

	}
}
