/*
 * Holds one key and value pair read from a CustomAttribute element: KeyField is required, KeyValue
 * may be missing, and strict=false lets unknown children be skipped.
 */
package com.priralor.di.integration.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CustomAttribute", strict=false)
public class CustomAttribute {
	
	@Element(name = "KeyField", required = true)
	private String keyField;
	
	@Element(name = "KeyValue", required = false)
	private String keyValue;
	
	public String getKeyField() {
		return keyField;
	}
	
	public String getKeyValue() {
		return keyValue;
	}
	
	public void setKeyField(String keyField) {
		this.keyField = keyField;
	}
	
	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
	
	
}
