/*
 * Maps an Entity element to a named group of EntityRow records; both parts are optional, so either
 * getter may return null when the XML leaves the element out.
 */
package com.priralor.di.integration.xml;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="Entity")
public class Entity {
	@Element( required=false, name="EntityName" )
	private String entityName;
	
	@ElementList( required=false, name="EntityRows" )
	private List<EntityRow> entityRows;

	public String getEntityName() {
		return entityName;
	}
	
	public List<EntityRow> getEntityRows() {
		return entityRows;
	}
	
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}
	
	
	public void setEntityRows(List<EntityRow> entityRows) {
		this.entityRows = entityRows;
	}
}
