package com.priralor.di.integration.xml.vendormaster;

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

/**
 * The non-strict root lets a reader ignore elements this class does not map.
 */
@Namespace(reference = "http://www.company.example/schemas/deliverit/response", prefix = "di" )
@Root(strict = false)
public class DeliverItVendorMasterResponse implements DIResponse  { 
	
	@Element(name="DocumentID",required=false)
	private String documentId;
	/**
	 * Status and Result are required, so both must be set before the response is written.
	 */
	@Element(name="Status",required=true)
	private Integer status;
	@Element(name="Result",required=true)
	private ResponseResultType result;
	@ElementList(name="Errors",required=false)
	private List<ErrorType> errors;
	/**
	 * Transient fields stay in memory only. They are never written to or read from the XML.
	 */
	@Transient
	private String entityType;
	@Transient
	private Integer entityId;
	/**
	 * @return the documentId
	 */
	@Override
    public String getDocumentId() {
		return documentId;
	}
	/**
	 * @return the entityId
	 */
	@Override
    public Integer getEntityId() {
		return entityId;
	}
	/**
	 * @return the entityType
	 */
	@Override
    public String getEntityType() {
		return entityType;
	}
	/**
	 * @return the errors
	 */
	@Override
    public List<ErrorType> getErrors() {
		return errors;
	}
	/**
	 * @return the result
	 */
	@Override
    public ResponseResultType getResult() {
		return result;
	}
	/**
	 * @return the status
	 */
	@Override
    public Integer getStatus() {
		return status;
	}
	/**
	 * Both a null list and an empty list count as no error.
	 */
	@Override
    public boolean hasError()
    {
    	if(errors!=null &&  errors.size()>0)
    	{
    		return true;
    	}
    	return false;
    }
	/**
	 * This method is used to add errors to an existing response. 
	 * It will instantiate the error objects if there are none in the existing response.
	 * @param errorCode
	 * @param errorDesc
	 */
	@Override
    public void populateError(String errorCode,String errorDesc)
    {
		// The list is created on first use. A list passed to setErrors is appended to in place.
		if(errors==null)
		{
			errors = new ArrayList<ErrorType>();				
		}
		errors.add(new ErrorType(errorCode,errorDesc));
    }
	/**
	 * @param documentId the documentId to set
	 */
	@Override
    public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}
	/**
	 * @param entityId the entityId to set
	 */
	@Override
    public void setEntityId(Integer entityId) {
		this.entityId = entityId;
	}
	/**
	 * @param entityType the entityType to set
	 */
	@Override
    public void setEntityType(String entityType) {
		this.entityType = entityType;
	}
	/**
	 * @param errors the errors to set
	 */
	@Override
    public void setErrors(List<ErrorType> errors) {
		this.errors = errors;
	}
	/**
	 * @param result the result to set
	 */
	@Override
    public void setResult(ResponseResultType result) {
		this.result = result;
	}
	/**
	 * @param status the status to set
	 */
	@Override
    public void setStatus(Integer status) {
		this.status = status;
	}
    /**
     * The members from here down are part of DIResponse but carry nothing for vendor masters. The
     * getters always return null and the setters discard their argument.
     */
    @Override
    public List<String> getIdentifiers() {
        return null;
    }
    @Override
    public void setIdentifiers(List<String> identifiers) {
        
    }
    @Override
    public void addIdentifier(String identifier) {
        
    }
    @Override
    public String getVizzonHexId() {
        return null;
    }
    @Override
    public void setVizzonHexId(String vizzonHexId) {
        
    }
    @Override
    public String getPartnerCode() {
        return null;
    }
    @Override
    public void setPartnerCode(String partnerCode) {
        
    }
    @Override
    public String getRouteRefId() {
        return null;
    }
    @Override
    public void setRouteRefId(String routeRefId) {
        
    }
    @Override
    public SerializableBase getDriverInfo() {
        return null;
    }
    @Override
    public void setDriverInfo(SerializableBase driverInfo) {
        
    }

}
