/*
 * Holds a generic object record as plain beans with getters and setters: a function, an object
 * type, a list of key field-value pairs and a list of data field-value pairs.
 */
package com.priralor.di.integration;

import java.util.ArrayList;
import java.util.List;

public class CustomJsonData {

	/**
	 * One data field's name and value, both held as strings with no conversion.
	 */
	public static class ObjectData {

		private String fieldname;
		private String fieldvalue;

		public String getFieldname() {
			return fieldname;
		}

		public String getFieldvalue() {
			return fieldvalue;
		}

		public void setFieldname(String fieldname) {
			this.fieldname = fieldname;
		}

		public void setFieldvalue(String fieldvalue) {
			this.fieldvalue = fieldvalue;
		}
	}

	/**
	 * One key field and its value; the value's accessors keep the spelling getKevValue and
	 * setKevValue, which is the property name that name-based mapping sees.
	 */
	public static class ObjectKey {

		private String kevValue;
		private String keyField;

		public String getKevValue() {
			return kevValue;
		}

		public String getKeyField() {
			return keyField;
		}

		public void setKevValue(String kevValue) {
			this.kevValue = kevValue;
		}

		public void setKeyField(String keyField) {
			this.keyField = keyField;
		}
	}

	private String function;
	private String objectType;
	/**
	 * Both lists start empty rather than null, so callers can add to them at once. The setters
	 * replace the list outright and also accept null.
	 */
	private List<ObjectKey> objectKey = new ArrayList<>();
	private List<ObjectData> objectData = new ArrayList<>();

	public String getFunction() {
		return function;
	}

	public List<ObjectData> getObjectData() {
		return objectData;
	}

	public List<ObjectKey> getObjectKey() {
		return objectKey;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public void setObjectData(List<ObjectData> objectData) {
		this.objectData = objectData;
	}

	public void setObjectKey(List<ObjectKey> objectKey) {
		this.objectKey = objectKey;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
}
