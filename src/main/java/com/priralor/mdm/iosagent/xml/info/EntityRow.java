/*
 * One row of an Entity, identified by a GUID and by a key attribute name and value pair, all three
 * required. It may also carry lists of CustomAttribute and EntityRowDocument items, and both lists
 * stay null when their wrapper elements are absent.
 */
package com.priralor.mdm.iosagent.xml.info;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Class to represent entity row.
 */
@Root(name = "EntityRow", strict = false)
public class EntityRow {

	//custom attributes
	@ElementList(name = "CustomAttributes", required = false)
	private List<CustomAttribute> customAttributes;

	//documents
	@ElementList(name = "Documents", required = false)
	private List<EntityRowDocument> documents;

	//unique identifier of the entity
	@Element(name = "EntityGUID", required = true)
	private String entityGUID;

	// name of the key attribute
	@Element(name = "KeyAttribute", required = true)
	private String keyAttribute;

	//value of the key attribute
	@Element(name = "KeyAttributeValue", required = true)
	private String keyAttributeValue;

	/**
	 * Null when no CustomAttributes element was read; check it before iterating.
	 */
	public List<CustomAttribute> getCustomAttributes() {
		return customAttributes;
	}

	/**
	 * Null when no Documents element was read.
	 */
	public List<EntityRowDocument> getDocuments() {
		return documents;
	}

	public String getEntityGUID() {
		return entityGUID;
	}

	/**
	 * KeyAttribute names the attribute that identifies the row, and KeyAttributeValue holds that
	 * attribute's value for this row.
	 */
	public String getKeyAttribute() {
		return keyAttribute;
	}

	public String getKeyAttributeValue() {
		return keyAttributeValue;
	}

	/**
	 * Stores the given list itself rather than a copy.
	 */
	public void setCustomAttributes(List<CustomAttribute> customAttributes) {
		this.customAttributes = customAttributes;
	}

	public void setDocuments(List<EntityRowDocument> documents) {
		this.documents = documents;
	}

	public void setEntityGUID(String entityGUID) {
		this.entityGUID = entityGUID;
	}

	public void setKeyAttribute(String keyAttribute) {
		this.keyAttribute = keyAttribute;
	}

	public void setKeyAttributeValue(String keyAttributeValue) {
		this.keyAttributeValue = keyAttributeValue;
	}
}
