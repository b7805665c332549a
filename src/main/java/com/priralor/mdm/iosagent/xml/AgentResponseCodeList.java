/*
 * Defines response codes and message texts as String constants, grouped by the service that
 * returns them. It extends AgentCodeDetails, so implementers also inherit the user message type
 * and sync status values. Many values repeat across groups: "10", "20" and "30" each appear in the
 * general protocol codes, the UDAINDO codes and the portal user info codes. "50" and "90" also
 * match inherited sync statuses, so a value alone does not identify its constant.
 */
package com.priralor.mdm.iosagent.xml;

public interface AgentResponseCodeList extends AgentCodeDetails {

    // XML protocol response codes
    String RESPONSE_CODE_USER_NOT_REGISTERED = "00";
    String RESPONSE_CODE_REGISTERED_LICENSED = "10";
    String RESPONSE_CODE_USER_NOT_VERIFIED = "20";
    String RESPONSE_CODE_NEW_REGISTRATION = "40";
    String RESPONSE_CODE_TRANSFERED = "50";
    String RESPONSE_CODE_USER_MULTIPLE_EMAIL = "25";
    String RESPONSE_CODE_INVALID_APP = "95";
    String RESPONSE_CODE_LICENSE_EXPIRED = "90";
    String RESPONSE_CODE_LICENSE_CANCELLED_INCOMPLETE = "93";
    String RESPONSE_CODE_INTERNAL_ERROR = "99";
    /**
     * Company, app and certificate failures use four- and five-digit codes (9998, 9999, 10000,
     * 10001), unlike the two-digit protocol codes around them.
     */
    String RESPONSE_CODE_COMPANY_DOESNT_EXIST = "9999";
    String RESPONSE_CODE_COMPANY_DISABLED = "30";
    String RESPONSE_CODE_COMPANY_NOT_CONFIGURED = "10000";
    String RESPONSE_CODE_CERTIFICATE_DISABLED = "10001";
    String RESPONSE_CODE_APP_DNE = "9998";

    // Error message constants
    String RESPONSE_MESSAGE_USER_NOT_REGISTERED = "Invalid credentials. Please try again";
    /**
     * Each message shares its name suffix with a RESPONSE_CODE constant; for example,
     * USER_MULTIPLE_EMAIL matches this text with code "25".
     */
    String RESPONSE_MESSAGE_USER_MULTIPLE_EMAIL = "Unable to find user by email. Please use company code";
    String RESPONSE_MESSAGE_USER_NOT_VERIFIED = "User is not verified. Please contact system administrator";
    String RESPONSE_MESSAGE_INVALID_APP = "Application is not registered. Please contact system administrator";
    String RESPONSE_MESSAGE_COMPANY_DISABLED = "Company is disabled. Please contact system administrator";
    String RESPONSE_MESSAGE_INTERNAL_ERROR = "Unexpected error";

    // UDAINDO specific response codes
    String UDAINDO_RESPONSE_CODE_LOGIN_SUCCESS = "10";
    String UDAINDO_RESPONSE_CODE_LOGIN_USER_NOT_FOUND = "20";
    String UDAINDO_RESPONSE_CODE_REG_MODE_SUCCESS = "30";
    String UDAINDO_RESPONSE_CODE_ERROR = "90";

    // LoginCheck Specific Response Codes
    String LOGIN_CHECK_RESPONSE_CODE_INVALID_APP = "101";
    String LOGIN_CHECK_RESPONSE_CODE_COMPANY_DOESNT_EXIST = "102";
    String LOGIN_CHECK_RESPONSE_CODE_COMPANY_DISABLED = "103";
    String LOGIN_CHECK_RESPONSE_CODE_CERTIFICATE_DISABLED = "104";
    String LOGIN_CHECK_RESPONSE_CODE_USER_NOT_REGISTERED = "105";
    String LOGIN_CHECK_RESPONSE_CODE_USER_MULTIPLE_EMAIL = "106";
    String LOGIN_CHECK_RESPONSE_CODE_INTERNAL_ERROR = "107";

    //Service Based Response code ranges
    //Appstatus Error Codes
    String APP_STATUS_SUCCESS = "11";
    String APP_STATUS_NOT_ENABLED = "14";
    String APP_STATUS_NO_APP_CONFIG = "13";
    String APP_STATUS_NOT_FOUND = "12";
    String APP_STATUS_VERSION_NOT_FOUND = "15";
    String APP_INTERNAL_ERROR = "16";

    //Company Status Error Code
    String COMPANY_STATUS_DISABLED = "32";
    String COMPANY_STATUS_PROPERLY_CONFIGURED = "31";
    String COMPANY_STATUS_DOMAIN_NOT_CONFIGURED = "33";
    String COMPANY_STATUS_DOMAIN_NOT_ENABLED = "34";
    String COMPANY_STATUS_DOMAIN_CERT_MISSING = "35";
    String COMPANY_STATUS_DOMAIN_CERT_ERROR = "36";
    String COMPANY_STATUS_STATUS_INTERNAL_ERROR = "37";

    //Matching User status error code
    String MATCHING_USER_STATUS_FOUND = "21";
    String MATCHING_USER_STATUS_FOUND_IN_DIFF_COMP = "22";
    String MATCHING_USER_STATUS_NOT_FOUND = "23";
    String MATCHING_USER_STATUS_INTERNAL_ERROR = "24";

    //MDM User App info response codes
    String PORTALUSER_INFO_RESPONSE_CODE_SUCCESS_USER_FOUND = "10";
    String PORTALUSER_INFO_RESPONSE_CODE_SUCCESS_USER_NOT_FOUND = "20";
    String PORTALUSER_INFO_RESPONSE_CODE_COMPANY_ERROR = "30";
    String PORTALUSER_INFO_RESPONSE_CODE_APP_ERROR = "40";	

    //User mobile verification and user message error codes
    String USER_MOBILE_VERIFICATION_ERROR_CODE = "1001";
    String USER_MOBILE_VERIFICATION_ERROR_MSG = "Mobile Number Not Provided/Verified";
    String USER_MOBILE_VERIFICATION_STATUS_NOT_PROVIDED = "01";
    String USER_MOBILE_VERIFICATION_STATUS_NOT_VERIFIED = "02";
    String USER_MESSAGE_SYNC_MODE_INVALID = "1002";
    String USER_MESSAGE_SYNC_MODE_INVALID_MSG = "Invalid Mode";
    String USER_MESSAGE_SYNC_MODE_NOT_PROVIDED = "1003";
    String USER_MESSAGE_SYNC_MODE_NOT_PROVIDED_MSG = "Mode Can not be empty";
    String USER_MESSAGE_SYNC_STATUS_INVALID = "1004";
    String USER_MESSAGE_SYNC_STATUS_INVALID_MSG = "User Message Sync Status Can not be Created";

    /**
     * Declared before 1006, so numeric order and declaration order differ here.
     */
    String USER_MESSAGE_DELETED = "1007";
    String USER_MESSAGE_DELETED_MSG = "UserMessage has been deleted";

    String USER_MESSAGE_DNE = "1006";
    String USER_MESSAGE_DNE_MSG = "UserMessage does not exist";

    String USER_MESSAGE_EXPIRED = "1008";
    String USER_MESSAGE_EXPIRED_MSG = "UserMessage has expired.";

    String USER_MESSAGE_INVALID_USER = "1009";
    String USER_MESSAGE_INVALID_USER_MSG = "Not Authorized to view this UserMessage";

    String USER_MESSAGE_RESULT_SIZE_INVALID = "1010";
    String USER_MESSAGE_RESULT_SIZE_INVALID_MSG = "Result Size is Invalid";

    String USER_MESSAGE_SYNC_UPDATE_MODE_INVALID = "1011";
    String USER_MESSAGE_SYNC_UPDATE_MODE_INVALID_MSG = "Invalid mode for Update";


}
