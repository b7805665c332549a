/*
 * Holds the reply to a service master document in the di response namespace and fills the shared
 * DIResponse contract. The XML carries the document identifier, an optional error list, a required
 * result and a required numeric status, while entity id and type stay in memory only. Errors come
 * from the XML or from populateError, and hasError reports whether any exist. DIResponse members
 * with no element here return null or drop their argument.
 */
package com.priralor.di.integration.xml.servicemaster;

import com.priralor.di.integration.xml.DIResponse;
import com.priralor.di.integration.xml.ErrorType;
import com.priralor.di.integration.xml.ResponseResultType;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

import unnamed.SerializableBase;

@Namespace(prefix = "di", reference = "http://www.vendor.example/schemas/deliverit/response")
@Root(strict = false)
public class DeliverItServiceMasterResponse implements DIResponse {
    @Element(name = "DocumentID", required = false)
    private String documentId;

    /**
     * Transient fields are neither read nor written, so after reading they are null until a caller
     * sets them.
     */
    @Transient
    private Integer entityId;

    @Transient
    private String entityType;

    @ElementList(name = "Errors", required = false)
    private List<ErrorType> errors;

    @Element(name = "Result", required = true)
    private ResponseResultType result;

    /**
     * Status is an Integer, so non-numeric text in the Status element makes the read fail, as does
     * a missing element.
     */
    @Element(name = "Status", required = true)
    private Integer status;

    @Override
    public String getDocumentId() {
        return documentId;
    }

    @Override
    public SerializableBase getDriverInfo() {
        return null;
    }

    @Override
    public Integer getEntityId() {
        return entityId;
    }

    @Override
    public String getEntityType() {
        return entityType;
    }

    @Override
    public List<ErrorType> getErrors() {
        return errors;
    }

    @Override
    public List<String> getIdentifiers() {
        return null;
    }

    @Override
    public String getPartnerCode() {
        return null;
    }

    @Override
    public ResponseResultType getResult() {
        return result;
    }

    @Override
    public String getRouteRefId() {
        return null;
    }

    @Override
    public Integer getStatus() {
        return status;
    }

    @Override
    public String getVizzonHexId() {
        return null;
    }

    @Override
    public boolean hasError() {
        // A null list and an empty list both mean no error; for example, after setErrors with an
        // empty list this returns false.
        return errors != null && errors.size() > 0;
    }

    @Override
    public void populateError(String code, String message) {
        // The list is created only on the first added error, so a reply without errors writes no
        // Errors element.
        if (errors == null) {
            errors = new ArrayList<ErrorType>();
        }
        errors.add(new ErrorType(code, message));
    }

    @Override
    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    @Override
    public void setDriverInfo(SerializableBase driverInfo) {
    }

    @Override
    public void setEntityId(Integer entityId) {
        this.entityId = entityId;
    }

    @Override
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    @Override
    public void setErrors(List<ErrorType> errors) {
        this.errors = errors;
    }

    @Override
    public void setIdentifiers(List<String> identifiers) {
    }

    @Override
    public void setPartnerCode(String partnerCode) {
    }

    @Override
    public void setResult(ResponseResultType result) {
        this.result = result;
    }

    @Override
    public void setRouteRefId(String routeRefId) {
    }

    @Override
    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public void setVizzonHexId(String vizzonHexId) {
    }

    @Override
    public void addIdentifier(String anidentifier) {
    }
}
