/*
 * Maps a measurement element whose optional UOM attribute carries the unit and whose text content
 * is read as a Double value. Its @Validate hook merges any local errors into the
 * DIValidationException kept under ERROR_KEY in the session map, creating one when absent. It
 * stores the exception back rather than throwing it, leaving the throw to the root document.
 */
package com.priralor.di.integration.xml;

import com.priralor.di.integration.DIConstants;
import com.priralor.di.integration.DIValidationException;

import java.util.ArrayList;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;
import org.simpleframework.xml.core.Validate;

@Root
@Namespace( prefix="di",reference="http://www.nuvizzards.com/schemas/deliverit/Loads")
public class DimensionType implements DIConstants {

	@Attribute( required=false, name="UOM" )
	private String uom;
	
	@Text( required=false )
	private Double value;
	
	public String getUom() {
		return uom;
	}
	
	public Double getValue() {
		return value;
	}
	
	
	public void setUom(String uom) {
		this.uom = uom;
	}

	
	public void setValue(Double value) {
		this.value = value;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Validate
	public void validate(Map results) {
		ArrayList<ErrorType> localErrors = new ArrayList<ErrorType>();

		DIValidationException validationException = null;
		if (localErrors.size() > 0) {
			if (results.containsKey("ERROR_KEY")) {
				validationException = (DIValidationException) results.get("ERROR_KEY");
			} else {
				validationException = new DIValidationException();
			}

			validationException.combineErrors(localErrors);
			// Storing it back is what lets DeliverItLoad.validate, which reads the same key, find
			// it.
			results.put( "ERROR_KEY", validationException);
		}

	}

}
