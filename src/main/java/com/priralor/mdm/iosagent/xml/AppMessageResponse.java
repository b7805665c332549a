/*
 * Contract for the response half of an app message, with one slot for each kind of reply. Most
 * setters accept a plain BaseResponse, while the getters return the specific subtype. The
 * interface itself does not tie the value a setter receives to the type its getter returns. Four
 * setters take their specific type: GetPortalUserInfoResponse, UserDeviceAppInfoResponse,
 * UserSessionInitResponse and AppManagementRequest.
 */
package com.priralor.mdm.iosagent.xml;

import com.priralor.mdm.iosagent.xml.info.AppManagementRequest;

public interface AppMessageResponse {

	/**
	 * Mirror of AppMessageRequest: the response side carries an AppManagementRequest.
	 */
	public AppManagementRequest getAppManagementRequest();

	public CheckInResponse getCheckInResponse();

	public CheckRegistrationResponse getCheckRegResponse();

	public DeviceLocationsResponse getDeviceLocationsResponse();

	public GetPortalUserInfoResponse getGetPortalUserInfoResponse();

	public LoginResponse getLoginResponse();

	public NotificationAckResponse getNotifAckResponse();

	public PasswordChangeResponse getPasswordChangeResponse();

	public PasswordResetResponse getPasswordResetResponse();

	public RegistrationResponse getRegistrationResponse();

	public SecurityPolicyResponse getSecurityPolicyResponse();

	public UserAppRegistrationResponse getUserAppRegistrationResponse();

	public UserDeviceAppInfoResponse getUserDeviceAppInfoResponse();

	public UserSessionInitResponse getUserSessionInitResponse();

	public void setAppManagementRequest(AppManagementRequest request);

	/**
	 * The parameter is BaseResponse, wider than the CheckInResponse that getCheckInResponse
	 * returns; the same pattern repeats for the BaseResponse setters below.
	 */
	public void setCheckInResponse(BaseResponse checkInRes);

	public void setCheckRegResponse(BaseResponse checkRegRes);

	public void setDeviceLocationsResponse(BaseResponse res);

	/**
	 * Unlike most setters here, this one takes the exact type its getter returns.
	 */
	public void setGetPortalUserInfoResponse(GetPortalUserInfoResponse res);

	public void setLoginResponse(BaseResponse loginRes);

	public void setNotifAckResponse(BaseResponse notifAckRes);

	public void setPasswordChangeResponse(BaseResponse resp);

	public void setPasswordResetResponse(BaseResponse resp);

	public void setRegistrationResponse(BaseResponse regRes);

	public void setSecurityPolicyResponse(BaseResponse secRes);

	public void setUserAppRegistrationResponse(BaseResponse regResp);

	public void setUserDeviceAppInfoResponse(UserDeviceAppInfoResponse resp);

	public void setUserSessionInitResponse(UserSessionInitResponse res);

}
