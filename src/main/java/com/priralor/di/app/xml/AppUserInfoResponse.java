/*
 * Response carrying an optional Vehicles list and a UserProfile on top of the status fields
 * inherited from BaseResponse; unknown elements are ignored when reading.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "AppUserInfoResponse", strict = false)
public class AppUserInfoResponse extends BaseResponse {

	/**
	 * Declared explicitly because the copy constructor below removes the default one.
	 */
	public AppUserInfoResponse() {
	}

	@ElementList(name = "Vehicles", required = false)
	private List<Vehicle> vehicle;

	@Element(name = "UserProfile", required = false)
	private UserProfile userProfile;

	public UserProfile getUserProfile() {
		return userProfile;
	}

	public List<Vehicle> getVehicle() {
		return vehicle;
	}

	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	public void setVehicle(List<Vehicle> vehicle) {
		this.vehicle = vehicle;
	}

	/**
	 * Copies the session-valid flag, error message and error code from another response; vehicles
	 * and profile stay null until set.
	 */
	public AppUserInfoResponse(BaseResponse response) {
		this.setSessionValid(response.getSessionValid());
		this.setErrorMessage(response.getErrorMessage());
		this.setErrorCode(response.getErrorCode());
	}
}
