/*
 * Root DeliverItStop element of the Stops namespace, holding the company code, document id, an
 * optional schemaLocation attribute and the Stops list. Its validate runs after the nested
 * elements are read. Errors collected during the read surface there as one thrown
 * DIValidationException.
 */
package com.priralor.di.integration.stop.xml;

import com.priralor.di.integration.DIConstants;
import com.priralor.di.integration.DIValidationException;
import com.priralor.di.integration.xml.ErrorType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

@Root(name = "DeliverItStop")
@Namespace(prefix = "di", reference = "http://www.vendor.example/schemas/deliverit/Stops")
public class DeliverItStop implements DIStop {
	
	@Element(name = "CompanyCode", required = false)
	private String companyCode;

	@Element(name = "DocumentID", required = false)
	private String documentId;

	/**
	 * Carried as a plain attribute; nothing here checks its value.
	 */
	@Attribute(name = "schemaLocation", required = false)
	private String schemaLocation;

	@ElementList(name = "Stops", required = false)
	private List<Stop> stops;

	public String getCompanyCode() {
		return companyCode;
	}

	public String getDocumentId() {
		return documentId;
	}

	public String getSchemaLocation() {
		return schemaLocation;
	}

	public List<Stop> getStops() {
		return stops;
	}

	public void setCompanyCode(final String companyCode) {
		this.companyCode = companyCode;
	}

	public void setDocumentId(final String documentId) {
		this.documentId = documentId;
	}

	public void setSchemaLocation(String schemaLocation) {
		this.schemaLocation = schemaLocation;
	}

	public void setStops(List<Stop> stops) {
		this.stops = stops;
	}
	
	@Validate
	public void validate(Map context) throws DIValidationException {
		List<ErrorType> errors= new ArrayList<ErrorType>();
		// Only a missing Stops list fails here; a non-null empty list passes, since only null is
		// checked.
		if(stops == null){
			errors.add(new ErrorType(DIConstants.ERROR_REQUIREDFIELDMISSING, "Stop list cannot be empty"));
		}
		// Errors collected by nested elements are thrown together with this element's own errors
		DIValidationException error = null;
		// Errors left by nested validators such as CommentType are looked up under the same
		// ERROR_KEY they were stored under.
		if(context.containsKey("ERROR_KEY")){
			error = (DIValidationException) context.get("ERROR_KEY");
		}
		if(errors.size() > 0){
			if(error != null){
				error.combineErrors(errors);
			}else{
				error = new DIValidationException();
				error.combineErrors(errors);
			}
		}
		// For example, stops null plus an earlier bad comment type gives one exception holding
		// both errors; with no errors from anywhere, nothing is thrown and the read completes.
		if(error != null){
			throw error;
		}
	}
	
}
