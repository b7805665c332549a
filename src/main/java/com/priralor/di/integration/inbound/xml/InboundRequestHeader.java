/*
 * Small mutable header holding a company code, an entity, a file location, a service name and a
 * transformation flag, each with its own accessor.
 */
package com.priralor.di.integration.inbound.xml;

public class InboundRequestHeader {

	private String companyCode;
	private String entity;
	private String fileLocation;
	private String serviceName;
	/**
	 * Primitive boolean, so it is false until setTransformationRequired(true) runs; its accessors
	 * drop the is prefix, so bean tools see a property named transformationRequired.
	 */
	private boolean isTransformationRequired;

	public String getCompanyCode() {
		return companyCode;
	}

	public String getEntity() {
		return entity;
	}

	public String getFileLocation() {
		return fileLocation;
	}

	public String getServiceName() {
		return serviceName;
	}

	public boolean isTransformationRequired() {
		return isTransformationRequired;
	}
	
	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setTransformationRequired(boolean isTransformationRequired) {
		this.isTransformationRequired = isTransformationRequired;
	}
}
