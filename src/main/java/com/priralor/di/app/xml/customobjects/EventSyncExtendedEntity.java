/*
 * Maps an Entity XML element to an optional key and a list of EventSyncEntityRow entries. The list
 * is read from a wrapping EntityRows element and stays null when that element is missing. Unknown
 * elements are ignored.
 */
package com.priralor.di.app.xml.customobjects;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Entity", strict = false)
public class EventSyncExtendedEntity {
    @Element(name = "EntityKey", required = false)
    private String entityKey;
    @ElementList(name = "EntityRows", required = false)
    private List<EventSyncEntityRow> eventSyncEntityRows;

    public String getEntityKey() {
        return entityKey;
    }

    public List<EventSyncEntityRow> getEventSyncEntityRows() {
        return eventSyncEntityRows;
    }

    public void setEntityKey(String entityKey) {
        this.entityKey = entityKey;
    }

    public void setEventSyncEntityRows(List<EventSyncEntityRow> eventSyncEntityRows) {
        this.eventSyncEntityRows = eventSyncEntityRows;
    }

}
