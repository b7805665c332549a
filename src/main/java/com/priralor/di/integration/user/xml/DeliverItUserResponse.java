/*
 * Response to a user batch call that Simple XML reads and writes, carrying a document ID, a
 * required result and status, and an optional error list. Entity ID and type live only in memory.
 * The DIResponse members for identifiers, driver info, partner code, route reference and
 * getVizzonHexId keep no state here: their getters return null and their setters drop the value.
 */
package com.priralor.di.integration.user.xml;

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
 * strict=false lets Simple skip elements it has no field for instead of failing the read.
 */
@Namespace(reference = "http://www.vendor.example/schemas/deliverit/response", prefix = "di")
@Root(strict = false)
public class DeliverItUserResponse implements DIResponse {

	@Element(name = "DocumentID", required = false)
	private String documentId;

	@Transient
	private Integer entityId;

	@Transient
	private String entityType;

	@ElementList(name = "Errors", required = false)
	private List<ErrorType> errors;

	/**
	 * With no required flag this defaults to required, as Status is explicitly, so a read lacking
	 * either element fails, as does a write with either left null.
	 */
	@Element(name = "Result")
	private ResponseResultType result;

	@Element(name = "Status", required = true)
	private Integer status;

	@Override
	public void addIdentifier(String identifier) {

	}

	@Override
	public SerializableBase getDriverInfo() {

		return null;
	}

	@Override
	public String getDocumentId() {

		return this.documentId;
	}

	@Override
	public Integer getEntityId() {

		return this.entityId;
	}

	@Override
	public String getEntityType() {

		return this.entityType;
	}

	@Override
	public List<ErrorType> getErrors() {

		return this.errors;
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

		return this.result;
	}

	@Override
	public String getRouteRefId() {

		return null;
	}

	@Override
	public Integer getStatus() {

		return this.status;
	}

	@Override
	public String getVizzonHexId() {

		return null;
	}

	/**
	 * True only for a non-null list with at least one entry, so an empty list set through
	 * setErrors still reports no error.
	 */
	@Override
	public boolean hasError() {

		return this.errors != null && this.errors.size() > 0;
	}

	/**
	 * Creates the list on first use, so a fresh response ends with one entry and hasError turns
	 * true; a second call appends a second entry.
	 */
	@Override
	public void populateError(String errId, String errText) {

		if (this.errors == null) {
			this.errors = new ArrayList<ErrorType>();
		}

		this.errors.add(new ErrorType(errId, errText));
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

	/**
	 * Stores the caller's list itself, so later changes through either reference show in both.
	 */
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

	}

}
