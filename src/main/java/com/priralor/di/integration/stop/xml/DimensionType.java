/*
 * Maps a measurement element whose text is a numeric value and whose optional UOM attribute names
 * the unit.
 */
package com.priralor.di.integration.stop.xml;

import com.priralor.di.integration.DIConstants;
import com.priralor.di.integration.DIValidationException;
import com.priralor.di.integration.xml.ErrorType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;
import org.simpleframework.xml.core.Validate;

@Root
@Namespace(prefix = "di", reference = "http://www.vendor.example/schemas/deliverit/Stops")
public class DimensionType implements DIConstants {

	/**
	 * The unit is stored as given; nothing here checks or converts it.
	 */
	@Attribute(name = "UOM", required = false)
	private String uom;

	/**
	 * Simple converts the text to a Double, so non-numeric text fails the read.
	 */
	@Text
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
	
	/**
	 * Uses the same ERROR_KEY context entry as the other stop elements, creating the exception if
	 * it is absent and merging this element's errors into it.
	 */
	@Validate
	public void validate(Map context) {
		List<ErrorType> errors= new ArrayList<ErrorType>();		
		if(errors.size() > 0){
			DIValidationException error = null;
			if(context.containsKey("ERROR_KEY")){
				error = (DIValidationException) context.get("ERROR_KEY");
			}else{
				error = new DIValidationException();
			}
			error.combineErrors(errors);
			context.put("ERROR_KEY", error);
		}
	}
}
