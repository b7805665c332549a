/*
 * Device check-in payload: a session token, a batch of LocationInfo readings, and flags that
 * report location services, geofencing and push-notification availability and whether the user
 * restricted location access. With strict set to false, Simple XML ignores elements that have no
 * matching field. The flags are boxed, so a flag the device did not send stays null, which is not
 * the same as false.
 */
package com.priralor.mdm.iosagent.json;

import java.util.List;

import org.simpleframework.xml.Root;

@Root(strict=false)
public class CheckInRequest {
	private Boolean geoFencingAvailable;
	private Boolean locationServicesEnabled;
	/**
	 * May be null or empty; this class enforces no size or order.
	 */
	private List<LocationInfo> locations;
	private Boolean pushNotificationsEnabled;
	private String sessionToken;
	private Boolean userRestrictedLocationService;

	public Boolean getGeoFencingAvailable() {
		return geoFencingAvailable;
	}

	public Boolean getLocationServicesEnabled() {
		return locationServicesEnabled;
	}

	public List<LocationInfo> getLocations() {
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

	public void setLocations(List<LocationInfo> locations) {
		this.locations = locations;
	}

	public void setPushNotificationsEnabled(Boolean pushNotificationsEnabled) {
		this.pushNotificationsEnabled = pushNotificationsEnabled;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public void setUserRestrictedLocationService(
			Boolean userRestrictedLocationService) {
		this.userRestrictedLocationService = userRestrictedLocationService;
	}

}
