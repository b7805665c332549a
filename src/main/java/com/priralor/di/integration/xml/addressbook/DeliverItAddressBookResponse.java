/*
 * Response to an address-book document, mapped by Simple XML with strict set to false so that
 * unknown elements or attributes in the input are skipped rather than failing the read. It carries
 * the document ID, result, status and an optional error list. Entity ID and type are held only in
 * memory. Several DIResponse members have no backing state here: their getters return null and
 * their setters discard the value.
 */
package com.priralor.di.integration.xml.addressbook;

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

@Root(strict = false)
@Namespace(prefix = "di", reference = "http://www.schemas.example/schemas/deliverit/response")
public class DeliverItAddressBookResponse implements DIResponse {

	@Element(name = "DocumentID", required = true)
	private String documentId;

	/**
	 * With no required flag this element defaults to required, so a response without Result fails
	 * to read.
	 */
	@Element(name = "Result")
	private ResponseResultType result;

	@ElementList(name = "Errors", required = false)
	private List<ErrorType> errors;

	@Element(name = "Status", required = true)
	private Integer status;

	/**
	 * Transient, like entityType, so the serializer skips it in both directions; it is set only
	 * through setEntityId.
	 */
	@Transient
	private Integer entityId;

	@Transient
	private String entityType;

	/**
	 * Discards the identifier, since the class keeps no identifier list and getIdentifiers returns
	 * null.
	 */
	@Override
	public void addIdentifier(final String identifier) {
	}

	@Override
	public String getDocumentId() {
		return documentId;
	}

	@Override
	public SerializableBase getDriverInfo() {
		return null;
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
		return null;
	}

	/**
	 * True only when the list exists and has at least one entry. A freshly read response with no
	 * Errors element gives false.
	 */
	@Override
	public boolean hasError() {

		return (null != this.errors && this.errors.size() > 0);
	}

	/**
	 * Creates the list on first use, so it works whether the list came from the XML or was never
	 * set. Example: on a new response, populateError("E1", "msg") leaves one entry and hasError
	 * then returns true.
	 */
	@Override
	public void populateError(final String errorNumber, final String errorMessage) {
		if (null == errors) {
			errors = new ArrayList<>();
		}
		final ErrorType ErrorType = new ErrorType(errorNumber, errorMessage);
		errors.add(ErrorType);
	}

	@Override
	public void setDocumentId(final String documentId) {
		this.documentId = documentId;
	}

	@Override
	public void setDriverInfo(final SerializableBase driverInfo) {
	}

	@Override
	public void setEntityId(final Integer entityId) {
		this.entityId = entityId;
	}

	@Override
	public void setEntityType(final String entityType) {
		this.entityType = entityType;
	}

	@Override
	public void setErrors(final List<ErrorType> errors) {
		this.errors = errors;
	}

	@Override
	public void setIdentifiers(final List<String> identifiers) {
	}

	@Override
	public void setPartnerCode(final String partnerCode) {
	}

	@Override
	public void setResult(final ResponseResultType result) {
		this.result = result;
	}

	@Override
	public void setRouteRefId(final String routeRefId) {
	}

	@Override
	public void setStatus(final Integer status) {
		this.status = status;
	}

	@Override
	public void setVizzonHexId(final String vizzonHexId) {
	}
}
