/*
 * Key, field and value strings for one custom attribute, which EntityRow holds in a list; only
 * KeyField must be present.
 */
package com.priralor.mdm.iosagent.xml.info;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Class to represent custom attribute information.
 */
@Root(name = "CustomAttribute", strict = false)
public class CustomAttribute {

	/**
	 * Optional and separate from KeyField, which holds the attribute's name, so it may be null
	 * after reading.
	 */
	@Element(name = "Key", required = false)
	private String key;

	//name of the attribute
	@Element(name = "KeyField", required = true)
	private String keyField;

	//value of the attribute
	@Element(name = "KeyValue", required = false)
	private String keyValue;

	public String getKey() {
		return key;
	}

	public String getKeyField() {
		return keyField;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setKeyField(String keyField) {
		this.keyField = keyField;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

}
