/*
 * Holds one Key and KeyValue pair from a CustomAttribute XML element. Both elements are optional,
 * so either getter may return null, and unknown elements are ignored.
 */
package com.priralor.di.app.xml.customobjects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CustomAttribute", strict = false)
public class EventSyncCustomAttribute {
    @Element(name = "Key", required = false)
    private String key;
    @Element(name = "KeyValue", required = false)
    private String keyValue;

    public String getKey() {
        return key;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

}
