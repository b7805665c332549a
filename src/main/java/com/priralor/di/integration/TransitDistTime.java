/*
 * Holds a transit distance in miles and a travel time in minutes as nullable Double values, with
 * public fields and plain accessors.
 */
package com.priralor.di.integration;

public class TransitDistTime{
	
	public Double tranistDistMiles;
	public Double transitTimeMins;
	
	public Double getTranistDistMiles() {
		return tranistDistMiles;
	}
	public Double getTransitTimeMins() {
		return transitTimeMins;
	}
	public void setTranistDistMiles(Double tranistDistMiles) {
		this.tranistDistMiles = tranistDistMiles;
	}
	public void setTransitTimeMins(Double transitTimeMins) {
		this.transitTimeMins = transitTimeMins;
	}
	

}
