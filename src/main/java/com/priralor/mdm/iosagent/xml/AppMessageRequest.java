/*
 * Contract for the request half of an app message. It holds common fields such as command, company
 * code, email, entity, request date, certificate hash and route-aware flag, plus a typed slot for
 * each kind of sub-request, and it adds the members of LocationNode. Each slot has a matching
 * getter and setter. The request side carries an AppManagementResponse, while AppMessageResponse
 * carries an AppManagementRequest.
 */
package com.priralor.mdm.iosagent.xml;

import com.priralor.mdm.iosagent.xml.info.AppManagementResponse;

public interface AppMessageRequest extends LocationNode {
	public AppManagementResponse getAppManagementResponse();

	public String getCertificateHash();

	public AppCheckInRequest getCheckInRequest();

	public String getCommand();

	public String getCompanyCode();

	public String getEmail();

	public String getEntity();

	public GetPortalUserInfoRequest getGetPortalUserInfoRequest();

	public AppLoginRequest getLoginRequest();

	public NotificationAckRequest getNotifAckRequest();

	public AppPasswordChangeRequest getPasswordChangeRequest();

	public AppPasswordResetRequest getPasswordResetRequest();

	/**
	 * The request date travels as a String; this interface does not parse it or fix its format.
	 */
	public String getRequestDate();

	/**
	 * Boolean rather than boolean, so null can mean the flag was not sent.
	 */
	public Boolean getRouteAware();

	public AppSecurityPolicyRequest getSecurityPolicyRequest();

	public UserDeviceAppInfoRequest getUserDeviceAppInfoRequest();

	public UserSessionInitRequest getUserSessionInitRequest();

	/**
	 * Paired with getAppManagementResponse; the parameter name says request, but the type is
	 * AppManagementResponse.
	 */
	public void setAppManagementResponse(AppManagementResponse request);

	public void setCertificateHash(String hashString);

	public void setCheckInRequest(AppCheckInRequest req);

	public void setCommand(String command);

	public void setCompanyCode(String companyCode);

	public void setEmail(String email);

	public void setEntity(String entity);

	public void setGetPortalUserInfoRequest(GetPortalUserInfoRequest req);

	public void setLoginRequest(AppLoginRequest loginRequest);

	public void setNotifAckRequest(NotificationAckRequest req);

	public void setPasswordChangeRequest(AppPasswordChangeRequest req);

	public void setPasswordResetRequest(AppPasswordResetRequest req);

	public void setRequestDate(String reqDate);

	public void setRouteAware(Boolean routeAware);

	public void setSecurityPolicyRequest(AppSecurityPolicyRequest req);

	public void setUserDeviceAppInfoRequest(UserDeviceAppInfoRequest req);

	public void setUserSessionInitRequest(UserSessionInitRequest request);
}
