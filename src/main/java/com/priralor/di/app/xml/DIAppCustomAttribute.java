package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root is lenient, so extra elements are ignored. Key and KeyValue may be absent and then stay
 * null.
 */
@Root(name = "CustomAttribute", strict = false)
public class DIAppCustomAttribute {

	@Element(name = "Key", required = false)
	private String key;
	/**
	 * This is the only required element. A read fails when KeyField is missing, and a write fails
	 * when the field is null.
	 */
	@Element(name = "KeyField", required = true)
	private String keyField;
	@Element(name = "KeyValue", required = false)
	private String keyValue;

	public DIAppCustomAttribute() {

	}

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @return the keyField
	 */
	public String getKeyField() {
		return keyField;
	}

	/**
	 * @return the keyValue
	 */
	public String getKeyValue() {
		return keyValue;
	}

	/**
	 * @param key
	 *            the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * @param keyField
	 *            the keyField to set
	 */
	public void setKeyField(String keyField) {
		this.keyField = keyField;
	}

	/**
	 * @param keyValue
	 *            the keyValue to set
	 */
	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

}
