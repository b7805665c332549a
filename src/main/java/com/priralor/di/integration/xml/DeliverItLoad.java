/*
 * Maps the root DeliverItLoad XML document in the di Loads namespace onto a DILoad through Simple
 * XML annotations: an optional schemaLocation attribute, CompanyCode and DocumentID elements, and
 * a Loads list of Load elements. After a read, the @Validate hook takes any DIValidationException
 * that nested validate methods left under ERROR_KEY in the shared session map. It adds its own
 * check that the load list is not empty and throws the result as one exception.
 */
package com.priralor.di.integration.xml;

import com.priralor.di.integration.DIConstants;
import com.priralor.di.integration.DIValidationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

@Root(name="DeliverItLoad")
@Namespace(prefix="di", reference="http://www.nuvizzards.com/schemas/deliverit/Loads")
public class DeliverItLoad implements DILoad {
	@Attribute(required=false, name="schemaLocation")
	private String schemaLocation;

	
	@Element(required=false, name="CompanyCode")
	private String companyCode;
	@Element(required=false, name="DocumentID")
	private String documentId;
	
	@ElementList(required=false, name="Loads")
	private List<Load> loads;

	@Override
	public String getCompanyCode() {
		return companyCode;
	}
	

	@Override
	public String getCorrelationId() {
		return correlationId;
	}

	@Override
	public String getDocumentId() {
		return documentId;
	}

	@Override
	public List<Load> getLoads() {
		return loads;
	}

	
	public String getSchemaLocation() {
		return schemaLocation;
	}


	@Override
	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	/**
	 * Has no Simple XML annotation, so it is never read from or written to the XML and is only set
	 * through setCorrelationId.
	 */
	private String correlationId;
	
	@Override
	public void setCorrelationId( String correlationId ) {
		this.correlationId = correlationId;
	}
	
	@Override
	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}
	
	@Override
	public void setLoads(List<Load> loads) {
		this.loads = loads;
	}

	public void setSchemaLocation(String schemaLocation) {
		this.schemaLocation = schemaLocation;
	}

	/** Throws the combined errors collected in the session map together with this document's own errors. */
	@SneakyThrows
	@Validate
	public void validate(Map results) {
		// Starts null so that nothing is thrown when no nested element stored an error and the
		// load list is present.
		DIValidationException validationException = null;
		ArrayList<ErrorType> localErrors = new ArrayList<ErrorType>();

		// Null covers a document that omits Loads, which the reader accepts because the list is
		// not required.
		if (loads == null || loads.size() == 0) {
			localErrors.add(new ErrorType(DIConstants.ERROR_REQUIREDFIELDMISSING, "Load list cannot be empty"));
		}

		if (results.containsKey("ERROR_KEY")) {
			validationException = (DIValidationException) results.get("ERROR_KEY");
		}

		if (localErrors.size() > 0) {
			if (validationException == null) {
				validationException = new DIValidationException();
			}
			validationException.combineErrors(localErrors);			
		}
		if (validationException != null) {
			throw validationException;
		}
	}

}
