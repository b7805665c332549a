/*
 * Holds the state of one signed-in user as a row of the UserSession table via ORMLite. It keeps
 * the login inputs (company code, username, password) and identifiers and names for the user,
 * company, vehicle and device groups. It also keeps the session and push tokens, role and module
 * strings, CDL number, expiration and licence state, and two URLs. sessionStatus starts at
 * SESSION_VALID on every new object and changes only through setSessionStatus, for example to
 * SESSION_LOGGEDOFF. All other values are plain fields that callers set and ORMLite persists by
 * reflection.
 */
package com.priralor.android.libs.agentdb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "UserSession")
public class UserSession {
	// Database fields
	@DatabaseField(generatedId = true, columnName = USER_SESSION_ID)
	private Integer userSessionId;
	
	/**
	 * Company code, username and password are separate nullable text columns. The table has no
	 * unique constraint, so several rows for the same user can exist at once.
	 */
	@DatabaseField(columnName = COMPANY_CODE)
	private String companyCode;

	@DatabaseField(columnName = USERNAME)
	private String userName;
	
	@DatabaseField(columnName = PASSWORD)
	private String password;
	
	@DatabaseField(columnName = VEHICLE_ID)
	private Integer vehicleId;
	
	@DatabaseField(columnName = DEVICE_GROUP_ID)
	private Integer deviceGroupId;

	@DatabaseField(columnName = USER_ID)
	private Integer userId;
	
	@DatabaseField(columnName = COMPANY_ID)
	private Integer companyId;
	
	@DatabaseField(columnName = AUTH_STATUS)
	private String authStatus;
	
	/**
	 * The initializer also runs for objects ORMLite builds while loading, but the loaded row's
	 * stored value then replaces it. Only newly created sessions are therefore certain to start as
	 * SESSION_VALID.
	 */
	@DatabaseField(columnName = SESSION_STATUS)
	private String sessionStatus = SESSION_VALID;
	
	@DatabaseField(columnName = COMPANY_NAME)
	private String companyName;

	/**
	 * Roles, auth modules, group ids and group names are each a single string column. Any
	 * structure inside them is up to callers; this class neither splits nor validates them.
	 */
	@DatabaseField(columnName = ROLES)
	private String roles;
	
	@DatabaseField(columnName = SESSION_TOKEN)
	private String sessionToken;
	
	@DatabaseField(columnName = AUTH_MODULES)
	private String authModules;
	
	@DatabaseField(columnName = PUSH_REGISTRATION_TOKEN)
	private String pushRegistrationToken;

	@DatabaseField(columnName = DEVICE_UUID)
	private String deviceUUID;
	
	@DatabaseField(columnName = FIRST_NAME )
	private String firstName;

	@DatabaseField(columnName = LAST_NAME)
	private String lastName;

	/**
	 * USERGROUP_IDS and USERGROUP_NAMES are private constants, so code outside this class cannot
	 * use them to name these columns in queries, unlike the other column constants.
	 */
	@DatabaseField(columnName = USERGROUP_IDS )
	private String userGroupIds;
	
	@DatabaseField(columnName = USERGROUP_NAMES )
	private String userGroupNames;

	/**
	 * A Boolean wrapper, so the column can hold NULL and getIsAdmin returns null when the value
	 * was never set. A caller unboxing that null into a boolean gets a NullPointerException.
	 */
	@DatabaseField(columnName = IS_ADMIN )
	private Boolean isAdmin;
	
	@DatabaseField(columnName = CDL_NBR )
	private String cdlNumber;
	
	/**
	 * Only the expiration is a Date; the CDL number and licence state beside it are free text.
	 */
	@DatabaseField(columnName = CDL_EXPIRATION_DATE )
	private Date cdlExpirationDate;
	
	@DatabaseField(columnName = LICENSE_STATE )
	private String licenseState;
	
	/**
	 * Kept as text, like LocationData's mileage column, so comparing or adding mileages requires
	 * parsing them first.
	 */
	@DatabaseField(columnName = LAST_KNOWN_MILEAGE )
	private String lastKnownMileage;
	
	@DatabaseField(columnName = EMAIL)
	private String email;
	
	@DatabaseField(columnName = REGISTRATION_URL)
	private String registrationURL;
	
	@DatabaseField(columnName = ERROR_LOG_URL)
	private String errorLogURL;

	/**
	 * Status values are strings, so callers must compare with equals against these constants; ==
	 * on a value loaded from the database may not match.
	 */
	public static final String SESSION_VALID = "10";
	public static final String SESSION_LOGGEDOFF = "90";

	/**
	 * These public constants equal the annotations' columnName values, so queries built with them
	 * address the same columns. The annotations can name them before their declaration because
	 * they are compile-time constants.
	 */
	public static final String USER_SESSION_ID = "userSessionId";
	public static final String COMPANY_ID = "CompanyId";
	public static final String COMPANY_CODE = "CompanyCode";
	public static final String USERNAME = "Username";
	public static final String PASSWORD = "Password";
	public static final String VEHICLE_ID = "VehicleId";
	public static final String DEVICE_GROUP_ID = "DeviceGroupId";
	public static final String USER_ID = "UserId";
	private static final String USERGROUP_IDS = "UserGroupIds";
	private static final String USERGROUP_NAMES = "UserGroupNames";
	public static final String IS_ADMIN = "IsAdmin";
	public static final String CDL_NBR = "CDLNbr";
	public static final String CDL_EXPIRATION_DATE = "CDLExpirationDate";
	public static final String LICENSE_STATE = "LicenseState";
	public static final String LAST_KNOWN_MILEAGE = "LastKnownMileage";
	public static final String EMAIL = "Email";
	public static final String REGISTRATION_URL = "RegistrationURL";
	public static final String ERROR_LOG_URL = "ErrorLogURL";
	
	public static final String AUTH_STATUS = "AuthStatus";
	public static final String SESSION_STATUS = "SessionStatus";
	public static final String COMPANY_NAME = "CompanyName";
	public static final String ROLES = "Roles";
	public static final String SESSION_TOKEN = "SessionToken";
	public static final String AUTH_MODULES="AuthModules";
	public static final String PUSH_REGISTRATION_TOKEN = "PushRegistrationToken";
	public static final String DEVICE_UUID = "DeviceUUID";
	public static final String FIRST_NAME = "FirstName";
	public static final String LAST_NAME = "LastName";
	
	
	public String getAuthModules() {
		return authModules;
	}
	
	public String getAuthStatus() {
		return authStatus;
	}
	
	public Date getCdlExpirationDate() {
		return cdlExpirationDate;
	}
	
	public String getCdlNumber() {
		return cdlNumber;
	}
	
	public String getCompanyCode() {
		return companyCode;
	}
	
	public Integer getCompanyId() {
		return companyId;
	}
	
	public String getCompanyName() {
		return companyName;
	}
	
	public Integer getDeviceGroupId() {
		return deviceGroupId;
	}
	
	public String getDeviceUUID() {
		return deviceUUID;
	}
	
	public String getEmail() {
		return email;
	}
	
	public String getErrorLogURL() {
		return errorLogURL;
	}
	
	public String getFirstName() {
		return firstName;
	}
	
	public Boolean getIsAdmin() {
		return isAdmin;
	}
	
	public String getLastKnownMileage() {
		return lastKnownMileage;
	}
	
	public String getLastName() {
		return lastName;
	}
	
	public String getLicenseState() {
		return licenseState;
	}
	
	public String getPassword() {
		return password;
	}
	
	public String getPushRegistrationToken() {
		return pushRegistrationToken;
	}
	
	public String getRegistrationURL() {
		return registrationURL;
	}
	
	public String getRoles() {
		return roles;
	}
	
	public String getSessionStatus() {
		return sessionStatus;
	}
	
	public String getSessionToken() {
		return sessionToken;
	}
	
	public String getUserGroupIds() {
		return userGroupIds;
	}
	
	public String getUserGroupNames() {
		return userGroupNames;
	}
	
	public Integer getUserId() {
		return userId;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public Integer getUserSessionId() {
		return userSessionId;
	}
	
	public Integer getVehicleId() {
		return vehicleId;
	}
	
	public void setAuthModules(String authModules) {
		this.authModules = authModules;
	}
	
	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}
	
	public void setCdlExpirationDate(Date cdlExpirationDate) {
		this.cdlExpirationDate = cdlExpirationDate;
	}
	
	public void setCdlNumber(String cdlNumber) {
		this.cdlNumber = cdlNumber;
	}
	
	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
	
	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}
	
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	
	public void setDeviceGroupId(Integer deviceGroupId) {
		this.deviceGroupId = deviceGroupId;
	}
	
	public void setDeviceUUID(String deviceUUID) {
		this.deviceUUID = deviceUUID;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public void setErrorLogURL(String errorLogURL) {
		this.errorLogURL = errorLogURL;
	}
	
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	
	public void setIsAdmin(Boolean isAdmin) {
		this.isAdmin = isAdmin;
	}
	
	public void setLastKnownMileage(String lastKnownMileage) {
		this.lastKnownMileage = lastKnownMileage;
	}
	
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	public void setLicenseState(String licenseState) {
		this.licenseState = licenseState;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	public void setPushRegistrationToken(String pushRegistrationToken) {
		this.pushRegistrationToken = pushRegistrationToken;
	}
	
	public void setRegistrationURL(String registrationURL) {
		this.registrationURL = registrationURL;
	}
	
	public void setRoles(String roles) {
		this.roles = roles;
	}
	
	/**
	 * Accepts any string, not only SESSION_VALID or SESSION_LOGGEDOFF, and also null, which clears
	 * the stored status on the next update.
	 */
	public void setSessionStatus(String sessionStatus) {
		this.sessionStatus = sessionStatus;
	}
	
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
	
	public void setUserGroupIds(String userGroupIds) {
		this.userGroupIds = userGroupIds;
	}
	
	public void setUserGroupNames(String userGroupNames) {
		this.userGroupNames = userGroupNames;
	}
	
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public void setUserSessionId(Integer userSessionId) {
		this.userSessionId = userSessionId;
	}
	
	public void setVehicleId(Integer vehicleId) {
		this.vehicleId = vehicleId;
	}
}
