/*
 * Represents one EntityRow XML element inside an entity: an optional GUID and key attribute value,
 * plus three nested lists of custom attributes, documents and entity links. Only the Function
 * element is required, so reading a row without it fails. Unknown elements are ignored. Each list
 * is read from its own wrapping element and stays null when that wrapper is missing.
 * EventSyncExtendedEntity holds these rows, and each row holds EventSyncEntityRowDocument and
 * EventSyncEntityLink entries.
 */
package com.priralor.di.app.xml.customobjects;

import com.priralor.mdm.iosagent.xml.info.CustomAttribute;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "EntityRow", strict = false)
public class EventSyncEntityRow {
    /**
     * Uses the iosagent CustomAttribute type rather than EventSyncCustomAttribute, so entries are
     * mapped by that type's own annotations.
     */
    @ElementList(name = "CustomAttributes", required = false)
    private List<CustomAttribute> customAttributes;
    @ElementList(name = "Documents", required = false)
    private List<EventSyncEntityRowDocument> documents;
    @Element(name = "EntityGUID", required = false)
    private String entityGuid;
    /**
     * The field is named eventSyncEntityLinks, but it is read from the EntityLinks wrapper
     * element.
     */
    @ElementList(name = "EntityLinks", required = false)
    private List<EventSyncEntityLink> eventSyncEntityLinks;
    /**
     * This is the only element in the row that is required. The value is stored as free text and
     * is not checked against any fixed set.
     */
    @Element(name = "Function", required = true)
    private String function;
    @Element(name = "KeyAttributeValue", required = false)
    private String keyAttributeValue;

    public List<CustomAttribute> getCustomAttributes() {
        return customAttributes;
    }

    public List<EventSyncEntityRowDocument> getDocuments() {
        return documents;
    }

    public String getEntityGuid() {
        return entityGuid;
    }

    public List<EventSyncEntityLink> getEventSyncEntityLinks() {
        return eventSyncEntityLinks;
    }

    public String getFunction() {
        return function;
    }

    /**
     * @return the keyAttributeValue
     */
    public String getKeyAttributeValue() {
        return keyAttributeValue;
    }

    public void setCustomAttributes(List<CustomAttribute> customAttributes) {
        this.customAttributes = customAttributes;
    }

    public void setDocuments(List<EventSyncEntityRowDocument> documents) {
        this.documents = documents;
    }

    public void setEntityGuid(String entityGuid) {
        this.entityGuid = entityGuid;
    }

    public void setEventSyncEntityLinks(List<EventSyncEntityLink> eventSyncEntityLinks) {
        this.eventSyncEntityLinks = eventSyncEntityLinks;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    /**
     * @param keyAttributeValue the keyAttributeValue to set
     */
    public void setKeyAttributeValue(String keyAttributeValue) {
        this.keyAttributeValue = keyAttributeValue;
    }

}
