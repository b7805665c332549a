/*
 * Simple XML mapping of a depot's latitude and longitude. Both are optional Double values that
 * stay null when their element is absent. strict = false lets the parser skip elements it does not
 * map. The getters start with "is" even though they return Double.
 */
package com.priralor.di.integration.DepotLocation;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DepotLocation", strict= false)
public class DepotLocation{

    @Element( name = "Latitude", required = false)
    private Double latitude;
    @Element( name = "Longitude", required = false)
    private Double longitude;

    public DepotLocation() {
    }

    public Double isLatitude() {
        return latitude;
    }

    public Double isLongitude() {
        return longitude;
    }
    
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public DepotLocation(Double latitude, Double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		
	}
    
}
