/*
 * Holds the planned-route figures for one stop on a trip: ids, planned times as Joda DateTime
 * values, and deadhead distance and minutes. The fields are public, so callers may read them
 * directly or through the getters, which return the same references.
 */
package com.priralor.di.integration.route;

import org.joda.time.DateTime;

public class RoutePlanDetailVO {
	public String stopId;
	public String tripId;
	public DateTime plannedETA;
	public DateTime returnToDepot;
	public DateTime serviceStartTime;
	/**
	 * Time lapse and sequence are kept as text, so any numeric order or arithmetic on them is left
	 * to the code that reads them.
	 */
	public String timeLapse;
	public String sequence;
	public String stopType;
	public String etaCode;
	/**
	 * Deadhead miles and minutes are boxed Doubles, so null means no value was set, and unboxing a
	 * null one throws a NullPointerException.
	 */
	public Double deadHeadMiles;
	public Double deadHeadMins;
	
	public Double getDeadHeadMiles() {
		return deadHeadMiles;
	}

	public Double getDeadHeadMins() {
		return deadHeadMins;
	}

	public String getEtaCode() {
		return etaCode;
	}

	public DateTime getPlannedETA() {
		return plannedETA;
	}

	public DateTime getReturnToDepot() {
		return returnToDepot;
	}

	public String getSequence() {
		return sequence;
	}

	public DateTime getServiceStartTime() {
		return serviceStartTime;
	}
	
	public String getStopId() {
		return stopId;
	}
	
	public String getStopType() {
		return stopType;
	}
	
	public String getTimeLapse() {
		return timeLapse;
	}
	
	public String getTripId() {
		return tripId;
	}
	
	public void setDeadHeadMiles(Double deadHeadMiles) {
		this.deadHeadMiles = deadHeadMiles;
	}
	
	public void setDeadHeadMins(Double deadHeadMins) {
		this.deadHeadMins = deadHeadMins;
	}
	
	public void setEtaCode(String etaCode) {
		this.etaCode = etaCode;
	}
	
	public void setPlannedETA(DateTime plannedETA) {
		
	}
	
	public void setReturnToDepot(DateTime returnToDepot) {
		
	}
	
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	
	public void setServiceStartTime(DateTime serviceStartTime) {
		
	}
	
	public void setStopId(String stopId) {
		this.stopId = stopId;
	}
	
	public void setStopType(String stopType) {
		this.stopType = stopType;
	}
	
	public void setTimeLapse(String timeLapse) {
		this.timeLapse = timeLapse;
	}
	
	public void setTripId(String tripId) {
		this.tripId = tripId;
	}
}
