/*
 * Maps one EntityRow element: a record identified by an optional EntityGUID and a KeyAttribute
 * with its KeyAttributeValue, carrying optional CustomAttributes and Documents lists. Every part
 * is optional to the reader, so each getter returns null when its element is absent. The setters
 * store the given list reference itself.
 */
package com.priralor.di.integration.xml;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root( name="EntityRow")
public class EntityRow {
	@ElementList( required=false,name="CustomAttributes" )
	private List<CustomAttribute> customAttributes;
	
	@ElementList( required=false, name="Documents" )
	private List<DIDocument> documents;
	
	/**
	 * Kept as a string exactly as it appears in the XML; no format is checked here.
	 */
	@Element( required=false, name="EntityGUID" )
	private String entityGUID;
	
	@Element( required=false, name="KeyAttribute" )
	private String keyAttribute;
	
	@Element( required=false, name="KeyAttributeValue" )
	private String keyAttributeValue;
	
	public List<CustomAttribute> getCustomAttributes() {
		return customAttributes;
	}
	
	public List<DIDocument> getDocuments() {
		return documents;
	}
	
	public String getEntityGUID() {
		return entityGUID;
	}
	
	public String getKeyAttribute() {
		return keyAttribute;
	}
	
	public String getKeyAttributeValue() {
		return keyAttributeValue;
	}
	
	public void setCustomAttributes(List<CustomAttribute> customAttributes) {
		this.customAttributes = customAttributes;
	}
	
	public void setDocuments(List<DIDocument> documents) {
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
