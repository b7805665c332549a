/*
 * Maps a Stop XML element to and from Java with Simple XML. It holds a stop's identifiers and
 * optional lists of comments, custom attributes, documents, exceptions, extended entities and stop
 * details. The framework fills and reads the annotated fields directly, and the accessors only
 * pass values through. The root is non-strict, so unknown child elements are skipped instead of
 * failing the read.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.info.CustomAttribute;
import com.priralor.mdm.iosagent.xml.info.Entity;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="Stop", strict=false)
public class DIStopEvent {
	
	/**
	 * Each list is wrapped in its own container element such as Comments. When a container is
	 * absent from the input the field stays null, so callers must check for null before iterating.
	 */
	@ElementList(name="Comments", required=false)
	private List<AppCommentType> comments;
	@ElementList(name="CustomAttributes", required=false)
	private List<CustomAttribute> customAttributes;
	@ElementList(name="Documents", required=false)
	private List<DIAppDocuments> documents;
	@ElementList(name="Exceptions", required=false)
	private List<AppXmlException> exceptions;
	@ElementList(name="ExtendedEntities", required=false)
	private List<Entity> extendedEntities;
	@ElementList(name="StopDetails", required=false)
	private List<DIAppStopDetail> stopDetails;
	
	@Element(name="StopGuid", required=false)
	private String stopGuid;
	
	/**
	 * StopId is the only required element: reading a Stop without it fails, and writing one with a
	 * null stopId fails too.
	 */
	@Element(name="StopId", required=true)
	private String stopId;
	
	@Element(name="VizzonRef", required=false)
	private String vizzonRef;
	/**
	 * Returns the held list itself, so changes made through it show in this object.
	 */
	public List<AppCommentType> getComments() {
		return comments;
	}
	public List<CustomAttribute> getCustomAttributes() {
		return customAttributes;
	}
	public List<DIAppDocuments> getDocuments() {
		return documents;
	}
	public List<AppXmlException> getExceptions() {
		return exceptions;
	}
	public List<Entity> getExtendedEntities() {
		return extendedEntities;
	}
	public List<DIAppStopDetail> getStopDetails() {
		return stopDetails;
	}
	public String getStopGuid() {
		return stopGuid;
	}
	public String getStopId() {
		return stopId;
	}
	public String getVizzonRef() {
		return vizzonRef;
	}
	public void setComments(List<AppCommentType> comments) {
		this.comments = comments;
	}
	public void setCustomAttributes(List<CustomAttribute> customAttributes) {
		this.customAttributes = customAttributes;
	}
	public void setDocuments(List<DIAppDocuments> documents) {
		this.documents = documents;
	}
	public void setExceptions(List<AppXmlException> exceptions) {
		this.exceptions = exceptions;
	}
	public void setExtendedEntities(List<Entity> extendedEntities) {
		this.extendedEntities = extendedEntities;
	}
	public void setStopDetails(List<DIAppStopDetail> stopDetails) {
		this.stopDetails = stopDetails;
	}
	public void setStopGuid(String stopGuid) {
		this.stopGuid = stopGuid;
	}
	public void setStopId(String stopId) {
		this.stopId = stopId;
	}
	public void setVizzonRef(String vizzonRef) {
		this.vizzonRef = vizzonRef;
	}
	

}
