/*
 * Gathers String constants used by the mobile agent code: CamelCase command names, numeric error
 * and result codes held as strings, and user-facing message texts. Interface fields are implicitly
 * public static final, so implementing classes can use them unqualified. Several values recur
 * between groups, so a value alone does not identify its constant.
 */
package com.priralor.mdm.iosagent.xml;

/**
 * This class is used to provide the list of commands that is used by mobile agent
 *
 */
public interface AgentRequestCommandList {

    // User Message Commands

    String APP_COMMAND_USERMESSAGE_SYNC = "UserMessageSync";
    String APP_COMMAND_USERMESSAGE_DETAIL = "UserMessageDetail";
    //User Message Sync Modes
    String USERMESSAGE_SYNC_MODE_LATEST = "01";
    /**
     * These hold the same values as MODE_REGISTER and MODE_LOGIN at the end of this interface, so
     * a bare "01" or "02" cannot be told apart without context.
     */
    String USERMESSAGE_SYNC_MODE_OLD = "02";


    //User book mark command
    String APP_COMMAND_USER_BOOK_MARK = "UserBookMarkUpdate";

    //user app info commands

    String APP_COMMAND_USERDEVICEAPPINFO = "UserDeviceAppInfo";
    String APP_COMMAND_USERSESSIONINIT = "UserSessionInit";
    String APP_COMMAND_GETPORTALUSERINFO = "GetPortalUserInfo";
    //Session and credential error codes
    String ERROR_CODE_INVALIDTOKEN = "999";
    /**
     * Session and credential errors occupy 990 to 999 but are declared out of numeric order;
     * ERROR_CODE_INVALIDTOKEN above is 999.
     */
    String ERROR_CODE_PASSWORD_REQ = "991";
    String ERROR_CODE_USERNAME_REQ = "990";
    String ERROR_CODE_TOKENEMPTY = "994";
    String ERROR_CODE_DEVICEIDEMPTY = "995";
    String ERROR_CODE_BADCREDENTIALS = "993";
    String ERROR_CODE_COMPANY_DNE = "996";

    // Error code for change password
    String ERROR_CODE_USERNAME_DNE = "803";
    /**
     * These three sit under the change-password heading but take 997, 998 and 1000 in the 99x
     * series of the session codes, and 1000 follows 999.
     */
    String ERROR_CODE_USER_SOURCE_DIFFERS = "997";
    String ERROR_CODE_REG_LOGIN_MODE_NOT_VALID = "998";
    String ERROR_CODE_INVALID_USER_ROLE = "1000";

    /**
     * Password change and reset codes use two bands: 80x (800 to 803, 805, 806, with 803 above)
     * and 85x (851 to 853).
     */
    String ERROR_CODE_PWD_CHANGE_FAILED = "806";
    String ERROR_CODE_PASSWORD_CRITERIA_FAILED = "852";
    String ERROR_CODE_PASSWORD_HISTORY_ALREADY_EXISTS = "853";
    String ERROR_CODE_USER_SECURITY_QUESTION_DNE = "805";
    String ERROR_MAM_PWD_RESET_EMAIL_FAILED = "801";
    String ERROR_MAM_UNEXPECTED = "800";
    String ERROR_MAM_PWD_RESET_ACCOUNT_LOCKED = "802";
    String ERROR_CODE_SECURITY_POLICY_MISSING = "851";

    String TRANSIT_SCHEDULE_LIST = "TransitSchList";
    String TRANSIT_SCHEDULE = "TransitSchedule";
    String TRANSIT_RESERVATION = "TransitReservation";

    String FETCH_ETA = "FetchETA";
    String LOCATE_DEVICES = "LocateDevices";
    String NOTIFICATION_RECD = "NotifRecd";
    String NOTIFICATION_ACK = "NotifAck";

    String PUSH_REGISTRATION_TOKEN = "PushRegisterToken";
    String REGISTER_DEVICE = "RegisterDevice";
    String CONTACTUS = "ContactUs";
    String FEEDBACK = "Feedback";
    String FEEDBACK_TRIP = "FeedbackTrip";
    String EMERGENCY_CONTACT = "EmergencyContact";

    String CHECK_REGISTRATION = "CheckRegistration";
    String USER_APP_REGISTRATION = "UserAppRegistration";
    
    String APP_USER_INFO = "AppUserInfo";
    
    String USER_PROFILE_UPDATE = "UserProfileUpdate";
    
    /**
     * The generic request outcome is "90" for success and "99" for failure. The same strings carry
     * other meanings in AgentResponseCodeList and AgentCodeDetails, which this interface does not
     * extend.
     */
    String STATUS_REQUEST_SUCCESS = "90";
    String STATUS_REQUEST_FAIL = "99";
    /**
     * This is a message text rather than a code.
     */
    String INBOUND_ERROR = "Cannot submit request. Please contact administrator";


	
	String CHECKIN = "CheckIn";
	String OFF_DUTY = "OffDuty";
	String START_RTE_RUN = "StartRteRun";
	String END_RTE_RUN = "EndRteRun";
    String END_BREAK = "EndBreak";
    /**
     * A result code and its message sit among the command names; 352 stands apart from the 30x
     * trip codes below.
     */
    String ADDRESS_VERIFICATION_FAILED = "352";
	String ADDRESS_VERIFICATION_FAILED_MSG = "User Address verification failed !";
	String VERIFY_ADDRESS = "VerifyAddress";
	String SOS = "SOS";
	
	
	String LOGIN = "Login";
	String LOGOUT = "Logout";
	String LOGIN_CHECK = "LoginCheck";
	/**
	 * User source types are lowercase, and any String.equals comparison against them is
	 * case-sensitive, so "Facebook" would not match.
	 */
	String USER_SOURCE_TYPE_FACEBOOK = "facebook";
	String USER_SOURCE_TYPE_EMAIL = "email";
	String USER_SOURCE_TYPE_GOOGLE = "google";
	String SECURITY_POLICY = "SecurityPolicy";
	String PASSWORD_CHANGE = "PasswordChange";
	String PASSWORD_RESET = "PasswordReset";

	// Trip commands
	String CREATE_TRIP = "CreateTrip";
	String CREATE_MULTI_TRIPS = "CreateMultiTrips";
	String CREATE_BULK_TRIPS = "CreateBulkTrips";
	String EDIT_TRIP = "EditTrip";
	String CANCEL_TRIP = "CancelTrip";
	String TRIP_LIST = "TripList";
	String TRIP_HISTORY_LIST = "TripHistory";
	String TRIP_FOR_FEEDBACK = "TripForFeedback";
	String SHIFT_LIST = "ShiftList";

	// Trip response codes and messages
	String TRIP_CREATION_SUCCESS = "301";
	/**
	 * Trip results pair a numeric code with a _MSG text: 301/302 create, 303 shift list, 305 all
	 * multi-trip dates failed, 311 none found, 401/402 cancel and 501/502 edit. Several messages
	 * have no code constant of their own.
	 */
	String TRIP_CREATION_SUCCESS_MSG = "Trip Created successfully !";
	String TRIP_CREATION_FAILED = "302";
	String TRIP_CREATION_FAILED_MSG = "Trip Creation failed !";
	String TRIP_CREATION_FAILED_ADDRESS_MSG = "Trip Creation failed as the rider address was not found in the system !";
	String SHIFT_LIST_FAILED = "303";
	String SHIFT_LIST_ERROR_MSG = "No Time slots defined, please contact Transport Help desk.";
	String SHIFT_LIST_LOGIN_MSG = "Login Time-slot not available, please contact Transport Help desk.";
	String SHIFT_LIST_LOGOUT_MSG = "Logout Time-slot not available, please contact Transport Help desk.";
	String SHIFT_LIST_TIMESLOT_ERROR_MSG = "No Time slots defined for the selected date, please contact Transport Help desk.";
	String ALL_TRIPS_FAIL_IN_MULTITRIP = "305";
	String ALL_TRIPS_FAIL_IN_MULTITRIP_MSG = "Trip creation failed for all dates with multiple reasons";
	/**
	 * "206" is the only trip result code outside the 3xx to 5xx bands used for the other trip
	 * outcomes.
	 */
	String TRIP_PARTIAL_FAILED = "206";
	/**
	 * Unlike the other texts in this trip block, these two messages have no code constant and no
	 * _MSG suffix.
	 */
	String TRIP_ALREADY_EXIT = "Ride Creation failed. Rides already exist for selected dates.";
	String SCHEDULEDAYS_NOTMATCH = "Ride Creation failed. Select Date and Required Day values are a mismatch";
	String NO_TRIPS_FOUND = "311";
	String NO_TRIPS_FOUND_MSG = "No trips found for your search.";
	String TRIP_CANCEL_SUCCESS = "401";
	String TRIP_CANCEL_SUCCESS_MSG = "Trip Cancelled successfully !";
	String TRIP_CANCEL_FAILED = "402";
	String TRIP_CANCEL_FAILED_MSG = "Trip Cancellation failed !";
	String TRIP_EDIT_SUCCESS = "501";
	String TRIP_EDIT_SUCCESS_MSG = "Ride Modified Successfully!";
	String TRIP_EDIT_FAILED = "502";
	String TRIP_EDIT_FAILED_MSG = "Ride Modification Failed!";
	String TRIP_EDIT_CHANGES_MSG = "Ride modification failed due to the same time slot selection.";
	String TRIP_EDIT_PAST_TIME__MSG = "Ride modification is not allowed for the past time slot.";
	String TRIP_EDIT_STATUS_MSG = "You are not allowed to modify this booked ride. Please contact your administrator.";
	String TRIP_NOT_FOUND_MSG = "Ride Not Found for modification!";


	//Modification
	String MODIFY_SHIFT_LIST = "ModifyShiftList";

	/**
	 * "403" shares the 40x band with the trip cancel codes 401 and 402 above.
	 */
	String LOGIN_EMAIL_ALREADY_REGISTERED = "403";
	String MODE_REGISTER = "01";

	String MODE_LOGIN = "02";
}
