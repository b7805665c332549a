/*
 * Carries four string values (status, entities, entity, query) as a mutable holder. The fields are
 * public and also wrapped by getters and setters, so direct field writes and setter calls change
 * the same state.
 */
package com.priralor.mdm.iosagent.search;

public class JsonSearchObject {
    public String status;

    public String entities;

    public String entity;

    public String query;

    public String getEntities() {
        return entities;
    }

    public String getEntity() {
        return entity;
    }

    public String getQuery() {
        return query;
    }

    public String getStatus() {
        return status;
    }

    public void setEntities(String entities) {
        this.entities = entities;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
