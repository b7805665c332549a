/*
 * Runs the login exchange and turns a successful reply into a stored user session. persist() sends
 * the Login request with this task as receiver, and onStatus() routes the reply to an upgrade
 * prompt, an error, or onSuccess(). onSuccess() keeps the response in loginResponse, and for a
 * valid session posts message 27, which its comment says runs saveSession() on the task thread.
 * saveSession() fills userSession, preferences, the database and company settings, then posts
 * handlePostLogin() to the sync manager. That last step opens the password change, security
 * questions, password expiry or account expiry path, so the three steps must run in that order on
 * the shared fields.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.priralor.android.lib.dicoredb.domain.AppTou;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.LoginActivity;
import com.priralor.di.android.activities.SecurityQuestionsHTMLActivity;
import com.priralor.di.app.xml.DILoginRequest;
import com.priralor.di.app.xml.DIMessageRequest;
import com.priralor.di.app.xml.DIMessageResponse;
import com.priralor.di.app.xml.DIXml;
import com.priralor.mdm.iosagent.xml.AppTermsOfUse;
import com.priralor.mdm.iosagent.xml.LoginResponse;
import com.priralor.mdm.iosagent.xml.info.AgentConfig;
import com.priralor.mdm.iosagent.xml.info.CompanyInfo;
import com.priralor.mdm.iosagent.xml.info.RoleInfo;
import com.priralor.mdm.iosagent.xml.info.UserGroupInfo;
import com.priralor.mdm.iosagent.xml.info.UserInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Task class to invoke backend login service on remote server and process the login response.
 */
public class LoginTask extends BaseActionHandler<LoginResponse> {
    
	public static AppLogger log = new AppLogger(LoginTask.class);

	/**
	 * Set only by onSuccess(), then read by saveSession() and handlePostLogin(); both treat a null
	 * value as an error with code 99.
	 */
	public LoginResponse loginResponse;
    /**
     * Built in saveSession(); handlePostLogin() reads its user id and company code outside any
     * null check, so saveSession() must have completed first.
     */
    public UserSession userSession;
    /**
     * Taken from the reply's delta part in onStatus(), and null when the reply has none;
     * handlePostLogin() only saves and downloads terms of use when it is set.
     */
    public AppTermsOfUse termsOfUse;
    
    public LoginPresenter host;

    public StopManager agent;
    
	public Context taskContext;
	public String companyCode;
	public String username;
	public String password;
	public String inviteId;
	/**
	 * When true, saveSession() keeps the company code in preferences; when false it blanks the
	 * stored company code and stores the user's email under UserName.
	 */
	public boolean rememberMe;
    
    public LoginTask(@NonNull Context context, LoginPresenter host, String companyCode,  String username, String password, String inviteId, boolean rememberMe) {
        super(context, host);
        this.taskContext = context;
        this.companyCode = companyCode;
        this.username = username;
        this.password = password;
        this.host = host;
        this.agent = StopManager.getInstance(context);
		this.inviteId = inviteId;
		this.rememberMe = rememberMe;
    }

    /**
     * After the base handling, any error reports code 99 to the host callback and returns the user
     * to an empty login form.
     */
    @Override
    public void handleError(Exception e) {
        super.handleError(e);
        
        host.callback.onErrorCode(99);
               
        onSessionExpired();
    }

    /**
     * host.mLoginView must be a LoginActivity, or this cast throws. It clears both credential fields and
     * shows the login form, and every failure path below calls it.
     */
    @Override
    public void onSessionExpired() {
        LoginActivity activity = (LoginActivity) host.mLoginView;        
        activity.emailField.setText("");
        activity.passwordField.setText("");
        host.showLoginForm();
    }

    @Override
    public void onStatus(String status) {
        // A reply that cannot be parsed ends only in a reset login form, with no error code
        // reported.
        DIMessageResponse diMessageResponse = parseDiMessage(status);
        if (diMessageResponse != null) {
        	
            if (diMessageResponse.getDeltaResponse() != null) termsOfUse = diMessageResponse.getDeltaResponse().getTermsOfUse();
            
            LoginResponse loginResponse = diMessageResponse.getLoginResponse();
            if (loginResponse != null) {
                // An expiry carrying both a date and an update URL blocks the login: the URL is
                // saved under app_update_url and the upgrade dialog is shown, and the login
                // response is not processed further.
                if (loginResponse.getAppExpiry() != null && loginResponse.getAppExpiry().getAppExpiryDTTM() != null && loginResponse.getAppExpiry().getAppUpdateURL() != null) {
					AndroidUtility.setStringPref(taskContext, "app_update_url", loginResponse.getAppExpiry().getAppUpdateURL());
					LoginActivity activity = (LoginActivity) host.mLoginView;
					activity.showUpgradeDialog(activity.getString(R.string.update_now), null, activity.getString(R.string.upgrade_app_now));
                    onSessionExpired();
                } else {                   
                        // Both error fields null means success; both set means a server error that
                        // is logged and shown to the user; exactly one set falls through to code
                        // 1999.
                        if (loginResponse.getErrorCode() == null && loginResponse.getErrorMessage() == null) {
                            onSuccess(loginResponse);
                        } else if (loginResponse.getErrorCode() != null && loginResponse.getErrorMessage() != null) {
                            String msg = StringHelpers.newBuilderOf("Login session is not valid!! Error code: ").append(loginResponse.getErrorCode())
                                    .append(" message: ").append(loginResponse.getErrorMessage()).toString();
                            log.logger.error(msg);                          
                            onSessionExpired();
                            String errorMessage = loginResponse.getErrorMessage();
                            String errorCode =loginResponse.getErrorCode();
                            if(host.callback != null){
                            	host.callback.showLoginError(errorMessage, errorCode, true);
                            }
                            onSessionExpired();
                        } else {
                            onSessionExpired();
                            host.callback.onErrorCode(1999);
                        } 
                    
                }
            } else {
                onSessionExpired();
                // A reply with no login part at all is reported as code 99.
                host.callback.onErrorCode(99);
            }
        } else {
            onSessionExpired();
        }
    }

    /**
     * Builds the Login request and sends it as a SyncManager.REPLY message with this task as
     * receiver, so the reply comes back through onStatus().
     */
    @Override
    public void persist() {
        DILoginRequest request = new DILoginRequest();
        request.setPassword(password);
        request.setUsername(username);        
        DeviceInfoService deviceRepository = getSecondaryRepository();
        // Device info is loaded on first use, so a later login reuses what the repository already
        // holds.
        if (deviceRepository.deviceInfo == null) {
            deviceRepository.loadDeviceInfo();
        }
        request.setDeviceInfo(deviceRepository.deviceInfo);
        request.setRegistrationToken(getSecondaryRepository().getRegistrationKey());
        request.setLocale(sessionManager.getUserLocale());
		request.setInviteId(inviteId);


        // The Login envelope's request part is cast to DIMessageRequest so the login request and
        // company code can be attached before the envelope is sent.
        DIXml diXML = sessionManager.buildDIXml(taskContext, "Login", null);
        DIMessageRequest messageRequest = (DIMessageRequest) diXML.getMessage().getRequest();
        messageRequest.setLoginRequest(request);
        messageRequest.setCompanyCode(companyCode); 

        // The String returned here becomes the body of the REPLY message, which is how the reply
        // later reaches onStatus().
        String body = sessionManager.sendXmlRequest(diXML, DIXml.class, getRepository().getServiceUrl());
        StopManager.getInstance(taskContext).getSyncManager().sendMessage(SyncManager.REPLY, body, this);
    }

	/**
	 * Needs loginResponse set by onSuccess(). Any exception, including a missing
	 * company, ends in code 99 and a reset login form.
	 */
	public void saveSession() {
		try {
			UserInfo userInfo = loginResponse.getUserInfo();
			if (userInfo != null) {
				if (userInfo != null && userInfo.getPreferences() != null) {
					AndroidUtility.setStringPref(taskContext, "dateFormatPref", userInfo.getPreferences().getDateFormat());
					AndroidUtility.setStringPref(taskContext, "timeFormatPref", userInfo.getPreferences().getTimeFormat());
				}
				// A failure anywhere below, such as a null company list or role name, goes to the
				// catch, which logs it, reports 99 and resets the form.
				String sessionToken = loginResponse.getSessionToken();
				userSession = new UserSession();
				Integer companyId = userInfo.getCompanyId();
				CompanyInfo companyInfo = null;
				// The session's company is the entry whose id equals the user's companyId. If no
				// entry matches, the exception below sends control to the catch.
				for (CompanyInfo tempCompany : userInfo.getCompanies()) {
					if (tempCompany.getCompanyId().equals(companyId)) {
						companyInfo = tempCompany;
						break;
					}
				}
				userSession.setCompanyId(companyId);
				if (companyInfo != null) {
					userSession.setCompanyCode(companyInfo.getCompanyCode());
				} else {
					throw new Exception("Company Code is NUll in LoginResponse");
				}
				userSession.setCompanyName(companyInfo.getCompanyName());
				if (log.isDebugEnabled()) {
					String message = "Saving company code:" + companyInfo.getCompanyCode();
					log.logger.debug(message);
				}
				if (rememberMe) {
					AndroidUtility.setStringPref(taskContext, "companyCode", companyInfo.getCompanyCode());
					// Even when remember-me is requested for this login, a RememberMe preference
					// that is off blanks the stored UserName.
					boolean isRememberMe = AndroidUtility.getBooleanPref(taskContext, "RememberMe");
					if (!isRememberMe)
						AndroidUtility.setStringPref(taskContext, "UserName", "");
				} else {
					AndroidUtility.setStringPref(taskContext, "companyCode", "");
					AndroidUtility.setStringPref(taskContext, "UserName", userInfo.getEmail());
				}
				userSession.setUserId(userInfo.getUserId());
				userSession.setUserName(userInfo.getUsername());
				// The password is never kept in the stored session.
				userSession.setPassword(null);
				userSession.setFirstName(userInfo.getFirstName());
				userSession.setLastName(userInfo.getLastName());
				userSession.setEmail(userInfo.getEmail());
				userSession.setSessionToken(sessionToken);
				userSession.setIsAdmin(Boolean.FALSE);
				StringBuilder userRoles = new StringBuilder("");
				// isAdmin becomes true if any role name contains "Admin". Names are joined with
				// commas and the last comma is removed, so roles Driver and FleetAdmin give
				// "Driver,FleetAdmin" and isAdmin true; no roles give "".
				for (RoleInfo roleInfo : userInfo.getRoles()) {
					if (roleInfo.getRoleName().contains("Admin")) { 
						userSession.setIsAdmin(Boolean.TRUE);
					}
					userRoles.append(roleInfo.getRoleName() + ",");
				}
				userSession.setRoles(userRoles.length() > 0 ? userRoles.deleteCharAt(userRoles.length() - 1).toString() : "");
				userSession.setRegistrationURL(getRepository().serviceUrl);
				userSession.setDeviceUUID(getSecondaryRepository().resolveDeviceId());
				userSession.setSessionStatus("10");
				CompanySettings.getInstance(taskContext);
				// With vehicle info, its mileage text and vehicle id go into the session; without
				// it, the mileage is "0" and the vehicle id stays unset.
				if (loginResponse.getVehicleInfo() != null
						&& (loginResponse.getVehicleInfo() == null || String.valueOf(loginResponse.getVehicleInfo().getLastKnownMileage()) != null)) {
					userSession.setLastKnownMileage(String.valueOf(loginResponse.getVehicleInfo().getLastKnownMileage()));
					userSession.setVehicleId(loginResponse.getVehicleInfo().getVehicleId());
				} else {
					userSession.setLastKnownMileage("0");
				}

				// The sessions stored before this one, for the user check further down.
				List<UserSession> lastSessions = sessionManager.dbHelper.getUserSessionDao().queryForAll();
				// This first save stores the session before its group data is filled; the second
				// createOrUpdate further down stores the completed session.
				sessionManager.dbHelper.getUserSessionDao().createOrUpdate(userSession);
				if (userSession.getLastKnownMileage() == null)
					userSession.setLastKnownMileage("0");
				// The recorded mileage is copied to preferences, the meter value is cleared, and
				// MileageVehicleID is cleared and then set again only when a vehicle id is known.
				AndroidUtility.setStringPref(taskContext, "LastRecordedMileage", String.valueOf(userSession.getLastKnownMileage()));
				AndroidUtility.setStringPref(taskContext, "LastRecordedMileageInMeter", null);
				AndroidUtility.setStringPref(taskContext, "MileageVehicleID", null);
				if (userSession.getVehicleId() != null)
					AndroidUtility.setStringPref(taskContext, "MileageVehicleID", String.valueOf(userSession.getVehicleId()));

				StringBuffer userGroupIds = new StringBuffer();
				StringBuffer userGroupNames = new StringBuffer();
				List<UserGroupInfo> userGroups = userInfo.getUserGroups();
				if (userGroups != null && userGroups.size() > 0) {
					// Group ids and names are joined the same way as the roles, e.g. groups 3 and
					// 7 give "3,7", and an empty or null list gives "".
					for (UserGroupInfo userGroupInfo : userGroups) {
						userGroupIds.append(userGroupInfo.getGroupId() + ",");
						userGroupNames.append(userGroupInfo.getGroupName() + ",");
					}
				}
				
				if (userGroupIds.length() > 0)
					userGroupIds.deleteCharAt(userGroupIds.length() - 1);
				if (userGroupNames.length() > 0)
					userGroupNames.deleteCharAt(userGroupNames.length() - 1);
				
				userSession.setUserGroupIds(userGroupIds.toString());
				userSession.setUserGroupNames(userGroupNames.toString());

				if (lastSessions != null && lastSessions.size() > 0) {
					LoadSyncManager loadSyncManager = LoadSyncManager.getInstance(taskContext);
					// Only the last of the sessions stored before this login is compared. A
					// different company code or user name, ignoring case, clears the uncompleted
					// load map.
					if (!lastSessions.get(lastSessions.size() - 1).getCompanyCode().equalsIgnoreCase(userSession.getCompanyCode())
							|| !lastSessions.get(lastSessions.size() - 1).getUserName().equalsIgnoreCase(userSession.getUserName())) {
						if (loadSyncManager.getUncompletedLoadMap() != null)
							loadSyncManager.getUncompletedLoadMap().clear();
					}
					
				}
				sessionManager.dbHelper.getUserSessionDao().createOrUpdate(userSession);			
				CompanySettings companySettings = CompanySettings.getInstance(taskContext);
				// App settings are saved from this response under the session's company code, and
				// the session settings are then refreshed from the finished session.
				companySettings.saveAppSettings(sessionManager.dbHelper, loginResponse, userSession.getCompanyCode());
				companySettings.refreshSessionSettings(userSession);				
				
				AndroidUtility.setStringPref(taskContext, "userName", userSession.getUserName());				
				sessionManager.syncAppData(taskContext);

				// The app update status is recorded as false, together with the update data from
				// the response.
				sessionManager.setAppUpdateStatus(taskContext, Boolean.FALSE, loginResponse.getAppUpdate());
				AgentConfig agentConfig = loginResponse.getAgentConfig();
				if (agentConfig != null) {
					// The GPS flag is copied to the config manager before the agent config itself
					// is saved.
					AgentConfigManager agentConfigManager = AgentConfigManager.getInstance(taskContext);
					agentConfigManager.gpsEnabled = agentConfig.getGps();
					agentConfigManager.saveAgentConfig(agentConfig);
				}
												
				// Posted to the sync manager only after every store above has completed, so
				// handlePostLogin() finds userSession filled.
				agent.getSyncManager().post(this::handlePostLogin);
			} else {
				// A response without user info is reported as an error with code 99, and the login
				// form is reset.
				super.handleError(new NullPointerException("UserInfo is null in LoginResponse"));
				host.callback.onErrorCode(99);
				onSessionExpired();
			}
		} catch (Exception e) {
			String message = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error occurred while saving AgentConfigData"));
			log.logger.error(message);
			super.handleError(e);
			host.callback.onErrorCode(99);
			onSessionExpired();
		}
	}

    
    
    /**
     * Handles the saved login response: stores the app expiry, the terms of use
     * and opens the next screen.
     */
    public void handlePostLogin() {
		// Guards against a call made before onSuccess() has stored a response that carries user
		// info.
		if (this.loginResponse == null || this.loginResponse.getUserInfo() == null) {
			super.handleError(new NullPointerException("LoginResponse or UserInfo is null"));
			host.callback.onErrorCode(99);
			onSessionExpired();
			return;
		}

		String expiryDate = null, appUrl = null;
		try {
			// The time part must use dashes between hour, minute and second. A value in another
			// form throws, which is only logged, leaving lastLoginDate unchanged and
			// app_update_url unsaved.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH'-'mm'-'ss'Z'");
			if (this.loginResponse.getAppExpiry() != null && this.loginResponse.getAppExpiry().getAppExpiryDTTM() != null) {
				expiryDate = this.loginResponse.getAppExpiry().getAppExpiryDTTM();
				Date auxExpiry = sdf.parse(expiryDate);
				// The expiry is read as GMT and converted to local time before it is stored as the
				// agent's lastLoginDate.
				Date newAccountExpiryDate = DIDateUtility.convertGMTDateToLocalDate(auxExpiry);
				agent.lastLoginDate = newAccountExpiryDate;
				appUrl = this.loginResponse.getAppExpiry().getAppUpdateURL();
				AndroidUtility.setStringPref(this.taskContext, "app_update_url", appUrl);
			}

		} catch (Exception e) {
			String message = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while saving App Expiry.."));
			log.logger.error(message);
		}

		// The credential fields are cleared and the form shown on every path below, before the
		// next screen or dialog is opened.
		onSessionExpired();
		UserInfo userInfo = this.loginResponse.getUserInfo();
		// A forced password change takes priority over the terms of use, password expiry and
		// security question handling in the else branch.
		if (userInfo != null && userInfo.getForcePwdChg() != null && userInfo.getForcePwdChg()) {
			
			if (this.loginResponse.getHasSecurityQuestion() != null && !this.loginResponse.getHasSecurityQuestion()) {
				// The SecurityQuestions flag is set only for an invite login whose user has no
				// security question yet; PasswordChangeDialogListener reads this flag to open the
				// security questions screen after the password change.
				if(AndroidUtility.isNotBlank(this.inviteId)) {
					AndroidUtility.setBooleanPref(taskContext, "SecurityQuestions", true);
				}
			}
			((LoginActivity) this.host.mLoginView).openPasswordChange(userInfo.getUsername(), userInfo.getCompanyCode(), this.loginResponse.getSessionToken(), this.inviteId);
		} else {			
			TermsOfUseManager touManager = TermsOfUseManager.getInstance(taskContext);
			Integer userId = this.userSession.getUserId();
			String sessionCompanyCode = this.userSession.getCompanyCode();
			AppTou appTou;
			if (this.termsOfUse != null) {
				try {
					// Drop a stored terms of use that differs from the received one, with its file
					AppTou savedTou = touManager.stopManager.dbHelper.getAppTouDao().findbyUserId(userId);
					if (savedTou != null && savedTou.getTouId() != this.termsOfUse.getTouId()) {
						touManager.stopManager.dbHelper.getAppTouDao().delete(savedTou);
						File touFile = FileStorage.getTouFile(savedTou.getVersion(), sessionCompanyCode, null);
						if (touFile.exists()) {
							FileStorage.deleteFolderIfExists(touFile.getAbsolutePath());
						}
					}
					appTou = TermsOfUseManager.getInstance(null).toAppTou(this.termsOfUse, userId);
					touManager.stopManager.dbHelper.getAppTouDao().createOrUpdate(appTou);
				} catch (Exception e) {
					TermsOfUseManager.logger.logger.info("Exception while saveTouInfoInDatabase");
					appTou = null;
				}
			} else {
				appTou = null;
			}
			if(appTou != null) {				
				LoginPresenter host = this.host;
				BaseDownloadTask<String> downloadTask = new TouDownloadTask(host.baseContext, host, appTou, true, false);
				// The download task is posted to the dispatcher as message 6 only when the service
				// URL is reachable; otherwise it is skipped.
				if (sessionManager.isNetworkAvailable(getRepository().getServiceUrl())) {
					services.taskDispatcher.postMessage(6, downloadTask);
				}
			}
						
			Integer passwordExpiryDays = userInfo.getPassExpiryDays();

			// Zero or more days left shows the expiry dialog, e.g. 0 still shows it. A null or
			// negative value goes on to the security question check.
			if (passwordExpiryDays != null && passwordExpiryDays >= 0) {
				String message = "Password Expiry:" + passwordExpiryDays;
				log.logger.info(message);
				if(appTou != null) {
					this.host.showPasswordExpiryDialog(passwordExpiryDays, userInfo.getUsername(), userInfo.getCompanyCode(), this.loginResponse.getSessionToken(), appTou.getTouId(), appTou.getAcceptedDTTM());
				} else {
					this.host.showPasswordExpiryDialog(passwordExpiryDays, userInfo.getUsername(), userInfo.getCompanyCode(), this.loginResponse.getSessionToken(), null, null);
				}
				
			} else {
				if (this.loginResponse.getHasSecurityQuestion() != null && !this.loginResponse.getHasSecurityQuestion()) {
					AndroidUtility.setBooleanPref(this.taskContext, "SecurityQuestions", true);
					FragmentActivity activity = (LoginActivity) this.host.mLoginView;
					// Opened with request code 399, the same code PasswordChangeDialogListener
					// uses for this screen.
					activity.startActivityForResult(new Intent(activity, SecurityQuestionsHTMLActivity.class), 399);
				} else {
					if (appTou != null) {
						// With no security question pending, control passes to the host's account
						// expiry handling, with the terms-of-use id and acceptance time when they
						// were saved.
						this.host.handleAccountExpiry(appTou.getTouId(), appTou.getAcceptedDTTM());
					} else {
						this.host.handleAccountExpiry(null, null);
					}
				}
			}
		}
	}


	/**
	 * Processes the login response and schedules saving the session.
	 * 
	 * @param loginResponse
	 */
	@Override
	public void onSuccess(LoginResponse loginResponse) {
		if (loginResponse == null) {
			super.handleError(new NullPointerException("CheckRegistrationResponse is null"));
			host.callback.onErrorCode(99);
			onSessionExpired();
			return;
		}

		this.loginResponse = loginResponse;

		try {
			// Every stored session is marked logged off before the lock and validity checks, so
			// this happens even when the login is then refused.
			sessionManager.dbHelper.getUserSessionDao().updateAllSessionsToLoggedOff();
			// A locked account shows the locked dialog instead of saving a session.
			if (loginResponse.getAccountLocked() != null && loginResponse.getAccountLocked()) {
				log.logger.info("Account Locked");
				onSessionExpired();
				LoginActivity activity = (LoginActivity) host.mLoginView;
				DialogUtils.showMessageDialog(activity, activity.getSupportFragmentManager(), activity.getString(R.string.dialog_account_locked_title),
						activity.getString(R.string.dialog_account_locked_message), false, null, null);
			} else if (isSessionValid(loginResponse)) {
				// Only a valid session is saved, on the task thread (MessageThread runs saveSession for 27).
				services.taskDispatcher.postMessage(27, this);
			} else {
				onSessionExpired();
				// An invalid session shows the response's own error message and code to the user.
				host.callback.showLoginError(loginResponse.getErrorMessage(), loginResponse.getErrorCode(), true);
			}
		} catch (Exception e) {
			String message = StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while processing Login Response"));
			log.logger.error(message);
			super.handleError(e);
			host.callback.onErrorCode(99);
			onSessionExpired();
		}
	}

	@Override
	public boolean isOfflineAllowed() {
		return true;
	}

}
