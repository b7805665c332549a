/*
 * Maps the LoadAssignment element of a load: AssignedByCompanyCode, CarrierCode, DriverName,
 * DriverEmail, DriverCDL, AssignmentCriteria, a LoadSeq integer, a SequenceOverridable flag and a
 * StopGeofenceRadius. Every element is optional, so any getter may return null, and the wrapper
 * types keep a missing value apart from zero or false. Its @Validate hook shares errors through
 * the ERROR_KEY entry of the session map instead of throwing.
 */
package com.priralor.di.integration.xml;

import com.priralor.di.integration.DIConstants;
import com.priralor.di.integration.DIValidationException;

import java.util.ArrayList;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

@Root
@Namespace(prefix="di", reference="http://www.nuvizzards.com/schemas/deliverit/Loads")
public class LoadAssignment implements DIConstants {
	@Element( required=false, name="AssignedByCompanyCode" ) 
	private String assignedByCompanyCode;

	@Element( required=false, name="AssignmentCriteria" )
	private String assignmentCriteria;
	
	@Element( required=false, name="CarrierCode" )
	private String carrierCode;
	
	@Element( required=false, name="DriverCDL" ) 
	private String driverCdl;
	
	@Element( required=false, name="DriverEmail" ) 
	private String driverEmail;
	
	@Element( required=false, name="DriverName" ) 
	private String driverName;
	
	/**
	 * Integer rather than int, so an absent LoadSeq stays null instead of turning into 0.
	 */
	@Element( required=false, name="LoadSeq" )
	private Integer loadSeq;

	/**
	 * Boolean stays null when the element is missing; callers unboxing it to boolean get a
	 * NullPointerException in that case.
	 */
	@Element( required=false, name="SequenceOverridable" ) 
	private Boolean sequenceOverridable;
	
	/**
	 * Read as a Double from the element text; no unit is recorded here, unlike DimensionType,
	 * which carries a UOM attribute.
	 */
	@Element( required=false, name="StopGeofenceRadius" )
	private Double stopGeofenceRadius;

	public String getAssignedByCompanyCode() {
		return assignedByCompanyCode;
	}
	public String getAssignmentCriteria() {
		return assignmentCriteria;
	}

	public String getCarrierCode() {
		return carrierCode;
	}
	public String getDriverCdl() {
		return driverCdl;
	}

	public String getDriverEmail() {
		return driverEmail;
	}
	public String getDriverName() {
		return driverName;
	}
	public Integer getLoadSeq() {
		return loadSeq;
	}

	public Boolean getSequenceOverridable() {
		return sequenceOverridable;
	}
	public Double getStopGeofenceRadius() {
		return stopGeofenceRadius;
	}

	public void setAssignedByCompanyCode(String assignedByCompanyCode) {
		this.assignedByCompanyCode = assignedByCompanyCode;
	}

	public void setAssignmentCriteria(String assignmentCriteria) {
		this.assignmentCriteria = assignmentCriteria;
	}


	public void setCarrierCode(String carrierCode) {
		this.carrierCode = carrierCode;
	}

	public void setDriverCdl(String driverCdl) {
		this.driverCdl = driverCdl;
	}



	public void setDriverEmail(String driverEmail) {
		this.driverEmail = driverEmail;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public void setLoadSeq(Integer loadSeq) {
		this.loadSeq = loadSeq;
	}

	public void setSequenceOverridable(Boolean sequenceOverridable) {
		this.sequenceOverridable = sequenceOverridable;
	}

	public void setStopGeofenceRadius(Double stopGeofenceRadius) {
		this.stopGeofenceRadius = stopGeofenceRadius;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Validate
	public void validate(Map results) {
		ArrayList<ErrorType> localErrors = new ArrayList<ErrorType>();

		DIValidationException validationException = null;
		// The existing exception under ERROR_KEY is reused when present, so errors from sibling
		// elements and this one accumulate in one object; otherwise a new one is created and
		// stored.
		if (localErrors.size() > 0) {
			if (results.containsKey("ERROR_KEY")) {
				validationException = (DIValidationException) results.get("ERROR_KEY");
			} else {
				validationException = new DIValidationException();
			}

			validationException.combineErrors(localErrors);
			results.put( "ERROR_KEY", validationException);
		}

	}

}
