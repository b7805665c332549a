/*
 * Holds the body of a device check-in, mapped to and from XML by the Simple framework: a session
 * token, four capability flags and an optional list of location fixes. The annotations drive the
 * mapping, the accessors only expose the fields, and the class implements AppCheckInRequest.
 */
package com.priralor.mdm.iosagent.xml;

import com.priralor.mdm.iosagent.xml.info.LocationInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, XML elements that match no field are skipped instead of failing the
 * read.
 */
@Root(strict = false)
public class CheckInRequest implements AppCheckInRequest {

	/**
	 * Because this element is required, a document without GeoFencingAvailable fails to
	 * deserialize. The same holds for every other required element here, and writing one of them
	 * as null also fails.
	 */
	@Element(name = "GeoFencingAvailable", required = true)
	private Boolean geoFencingAvailable;

	@Element(name = "LocationServicesEnabled", required = true)
	private Boolean locationServicesEnabled;

	/**
	 * Locations is the only optional element. When it is absent the list stays null rather than
	 * empty, so callers must null-check getLocations.
	 */
	@ElementList(name = "Locations", required = false)
	private java.util.List<LocationInfo> locations;

	@Element(name = "PushNotificationsEnabled", required = true)
	private Boolean pushNotificationsEnabled;

	@Element(name = "SessionToken", required = true)
	private String sessionToken;

	@Element(name = "UserRestrictedLocationService", required = true)
	private Boolean userRestrictedLocationService;

	public CheckInRequest() {
		super();
	}

	// Accessor Methods

	public Boolean getGeoFencingAvailable() {
		return geoFencingAvailable;
	}

	public Boolean getLocationServicesEnabled() {
		return locationServicesEnabled;
	}

	public java.util.List<LocationInfo> getLocations() {
		return locations;
	}

	public Boolean getPushNotificationsEnabled() {
		return pushNotificationsEnabled;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public Boolean getUserRestrictedLocationService() {
		return userRestrictedLocationService;
	}

	public void setGeoFencingAvailable(Boolean geoFencingAvailable) {
		this.geoFencingAvailable = geoFencingAvailable;
	}

	public void setLocationServicesEnabled(Boolean locationServicesEnabled) {
		this.locationServicesEnabled = locationServicesEnabled;
	}

	public void setLocations(java.util.List<LocationInfo> locations) {
		this.locations = locations;
	}

	public void setPushNotificationsEnabled(Boolean pushNotificationsEnabled) {
		this.pushNotificationsEnabled = pushNotificationsEnabled;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public void setUserRestrictedLocationService(Boolean userRestrictedLocationService) {
		this.userRestrictedLocationService = userRestrictedLocationService;
	}

}
