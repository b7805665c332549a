/*
 * Represents the DI response document read or written through Simple XML. DocumentID, Status,
 * Result and an Errors list travel in the XML, while routeRefId, identifiers, driverInfo,
 * entityId, entityType and vizzonHexId are @Transient and live only in memory. Errors and
 * identifiers are created lazily on the first populateError or addIdentifier call, and hasError
 * reports whether any error was added. Partner code and driver info are accepted by the DIResponse
 * interface but not kept.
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
 * strict=false makes the reader ignore XML elements and attributes that have no matching field
 * instead of failing.
 */
@Root(name="DeliverItLoadResponse", strict=false)
@Namespace(reference="http://schemas.nuvizzards.com/schemas/di/response")
public class DeliverItLoadResponse implements DIResponse {

	@ElementList(required=false, name="Errors")
	private List<ErrorType> errors;	

	@Element(name="DocumentID", required=false)
	private String documentId;
	
	@Transient
	private String routeRefId;
	
	/**
	 * Status and Result are required, so a read fails when either element is absent and a write
	 * fails while either is null.
	 */
	@Element(name="Status", required=true)
	private Integer status;

	@Element(name="Result", required=true)
	private ResponseResultType result;

	
	@Transient
	private List<String> identifiers;

	@Transient
	private SerializableBase driverInfo;
	
	public DeliverItLoadResponse(){}

	@Override
	public void addIdentifier(String identifier) {
		// The list is created on first use; if setIdentifiers supplied a list, later identifiers
		// are appended to that same caller-owned list.
		if ( this.identifiers == null ) {
			this.identifiers = new ArrayList<String>();
		}
		identifiers.add( identifier );
	}
	
	
	@Override
	public String getDocumentId() {
		return documentId;
	}

	/**
	 * setDriverInfo ignores its argument, so driverInfo is never assigned and this returns null.
	 */
	@Override
	public SerializableBase getDriverInfo() {
		return driverInfo;
	}

	@Transient
	private Integer entityId;
	@Override
	public Integer getEntityId() {
		return entityId;
	}
	
	@Transient
	private String entityType;
	@Override
	public String getEntityType() {
		return entityType;
	}

	/** Is not supported */
	@Override
	public String getPartnerCode() {
		return null;
	}

	@Override
	public List<ErrorType> getErrors() {
		return errors;
	}
	
	@Override
	public List<String> getIdentifiers() {
		return identifiers;
	}

	@Override
	public ResponseResultType getResult() {
		return result;
	}
	
	@Override
	public String getRouteRefId() {
		return routeRefId;
	}
	
	@Override
	public Integer getStatus() {
		return status;
	}
	
	@Transient
	private String vizzonHexId;
	@Override
	public String getVizzonHexId() {
		return vizzonHexId;
	}

	/**
	 * A null list and an empty list both count as no error; one populateError call makes this
	 * true.
	 */
	@Override
	public boolean hasError() {
		return errors == null ? false : errors.size() > 0;		
	}
	
	@Override
	public void populateError(String errorCode, String errorDescription) {
		// Creating the list lazily keeps errors null for a response with no errors, which leaves
		// the optional Errors element out of the written XML.
		if ( errors == null ) {
			errors = new ArrayList<ErrorType>();
		}
		errors.add(new ErrorType(errorCode, errorDescription));
		
	}

	/** Does nothing */
	@Override	
	public void setDriverInfo(SerializableBase driverInfo) { }
	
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

	@Override
	public void setErrors(List<ErrorType> errors) {
		this.errors = errors;
	}

	@Override
	public void setIdentifiers(List<String> identifiers) {
		this.identifiers = identifiers;
	}
	
	@Override
	public void setResult(ResponseResultType result) {
		this.result = result;
	}
	
	@Override
	public void setRouteRefId(String routeRefId) {
		this.routeRefId = routeRefId;
	}
	
	@Override
	public void setStatus(Integer status) {
		this.status = status;
	}
	
	/** Is not supported */
	@Override	
	public void setPartnerCode(String partnerCode) { }
	
	@Override
	public void setVizzonHexId(String vizzonHexId) {
		this.vizzonHexId = vizzonHexId;
	}
	
	/**
	 * Includes the transient fields as well, so the log line shows state that never appears in the
	 * XML.
	 */
	@Override
	public String toString() {
		StringBuilder sBuilder = new StringBuilder();
		return sBuilder.append( "DeliverItLoadResponse [documentId=")
				.append(documentId)
				.append(", status=")
				.append(status)
				.append(", errors=")
				.append(errors)
				.append(", result=")
				.append( result )
				.append(", identifiers=")
				.append(identifiers )
				.append(", entityId=")
				.append(entityId )
				.append( ", entityType=" )
				.append( entityType )
				.append(", vizzonHexId=")
				.append(vizzonHexId)
				.append(", driverInfo=")
				.append(driverInfo)
				.append( ", routeRefId=")
				.append( routeRefId )
				.append("]" ).toString();
	}

}
