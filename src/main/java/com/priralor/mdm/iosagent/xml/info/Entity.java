/*
 * A named entity identified by a key that carries an optional list of EntityRow records, each
 * holding its own attributes and documents.
 */
package com.priralor.mdm.iosagent.xml.info;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Class to represent entity.
 */
@Root(name = "Entity", strict = false)
public class Entity {
	//key of the entity 
	@Element(name = "EntityKey", required = true)
	private String entityKey;

	//name of the entity
	@Element(name = "EntityName", required = true)
	private String entityName;

	//entity rows
	@ElementList(name = "EntityRows", required = false)
	private List<EntityRow> entityRows;

	public String getEntityKey() {
		return entityKey;
	}

	public String getEntityName() {
		return entityName;
	}

	/**
	 * Returns null, not an empty list, when the EntityRows element was absent on read.
	 */
	public List<EntityRow> getEntityRows() {
		return entityRows;
	}

	public void setEntityKey(String entityKey) {
		this.entityKey = entityKey;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	/**
	 * Keeps the given list itself, so later changes to that list appear in what is written.
	 */
	public void setEntityRows(List<EntityRow> entityRows) {
		this.entityRows = entityRows;
	}
}
