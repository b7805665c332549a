/*
 * Maps an EntityLink XML element to a target entity name and id, both optional text. The toString
 * method gives a readable form for logging. Unknown input elements are ignored.
 */
package com.priralor.di.app.xml.customobjects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import unnamed.StringHelpers;

@Root(name = "EntityLink", strict = false)
public class EventSyncEntityLink {
    @Element(name = "TargetEntity", required = false)
    private String targetEntity;
    @Element(name = "TargetEntityId", required = false)
    private String targetEntityId;

    public String getTargetEntity() {
        return targetEntity;
    }

    /**
     * @return the targetEntityId
     */
    public String getTargetEntityId() {
        return targetEntityId;
    }

    public void setTargetEntity(String targetEntity) {
        this.targetEntity = targetEntity;
    }

    /**
     * @param targetEntityId the targetEntityId to set
     */
    public void setTargetEntityId(String targetEntityId) {
        this.targetEntityId = targetEntityId;
    }

    @Override
    public String toString() {
        // Passes the class label, targetEntity, a separator, targetEntityId and a closing bracket
        // to StringHelpers. Null fields are handed on unchanged.
        return StringHelpers.builderAppendTwo(StringHelpers.newBuilderOf("EventSyncEntityLink [targetEntity=").append(targetEntity)
                .append(", targetEntityId="), targetEntityId, "]");
    }
}
