package com.priralor.di.integration.stop.xml;

import com.priralor.di.integration.DIConstants;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Maps the "StopAssignment" element in the same namespace and prefix as Stop. Both child elements
 * are optional, so an empty element yields two null codes.
 */
@Root(name="StopAssignment")
@Namespace(reference="http://www.nuvizzards.com/schemas/deliverit/Stops", prefix="di")
public class StopAssignment implements DIConstants {

	@Element(required=false,name="AssignedByCompanyCode")
	private String assignedByCompanyCode;
	@Element(required=false,name="CarrierCode")
	private String carrierCode;

	/**
	 * @return the assignedByCompanyCode
	 */
	public String getAssignedByCompanyCode() {
		return assignedByCompanyCode;
	}
	/**
	 * @return the carrierCode
	 */
	public String getCarrierCode() {
		return carrierCode;
	}
	/**
	 * @param assignedByCompanyCode the assignedByCompanyCode to set
	 */
	public void setAssignedByCompanyCode(String assignedByCompanyCode) {
		this.assignedByCompanyCode = assignedByCompanyCode;
	}
	/**
	 * @param carrierCode the carrierCode to set
	 */
	public void setCarrierCode(String carrierCode) {
		this.carrierCode = carrierCode;
	}

}//END OF CLASS: StopAssignment
