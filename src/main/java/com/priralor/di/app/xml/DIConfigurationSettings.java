/*
 * Binds a ConfigSetting element to three optional parts: a list of serial number types, a product
 * type and a return type, each of which is another mapped class. Any part missing from the XML
 * leaves its field null, and unknown elements are ignored.
 */
package com.priralor.di.app.xml;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ConfigSetting", strict = false)
public class DIConfigurationSettings
{
	/** List of serial number types. */
	@ElementList(name = "SerialNumberTypes", required = false)
	private List<DISerialNbrType> serialNbrTypes;
	/** Product type. */
	@Element(name = "ProductType", required = false)
	private DIProductType productType;
	/** Return product type. */
	@Element(name = "ReturnType", required = false)
	private DIReturnType returnType;

	public DIProductType getProductType() {
		return productType;
	}

	public DIReturnType getReturnType() {
		return returnType;
	}

	public List<DISerialNbrType> getSerialNbrTypes() {
		return serialNbrTypes;
	}

	public void setProductType(DIProductType productType) {
		this.productType = productType;
	}

	public void setReturnType(DIReturnType returnType) {
		this.returnType = returnType;
	}

	public void setSerialNbrTypes(List<DISerialNbrType> serialNbrTypes) {
		this.serialNbrTypes = serialNbrTypes;
	}
     
	
	
}
