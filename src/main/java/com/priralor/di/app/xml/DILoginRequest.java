/*
 * Binds a "LoginRequest" XML body and exposes the username and password through the
 * AppLoginRequest interface. DeviceInfo and Username are required, so reading fails without them.
 * Password, invite id, registration token and locale are optional and stay null when absent, and
 * this class checks no combination of them. It has no session token, because it implements
 * AppLoginRequest rather than SessionRequest.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.AppLoginRequest;
import com.priralor.mdm.iosagent.xml.info.DeviceInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "LoginRequest", strict = false)
public class DILoginRequest implements AppLoginRequest {
    @Element(name = "DeviceInfo", required = true)
    private DeviceInfo deviceInfo;

    @Element(name = "InviteId", required = false)
    private String inviteId;

    @Element(name = "Locale", required = false)
    private String locale;

    /**
     * Optional at the XML level, so a login without a Password element still deserializes, with a
     * null password.
     */
    @Element(name = "Password", required = false)
    private String password;

    @Element(name = "RegistrationToken", required = false)
    private String registrationToken;

    @Element(name = "Username", required = true)
    private String username;

    public DeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    public String getInviteId() {
        return this.inviteId;
    }

    public String getLocale() {
        return this.locale;
    }

    @Override
    public String getPassword() {
        return this.password;
    }

    public String getRegistrationToken() {
        return this.registrationToken;
    }

    @Override
    public String getUsername() {
        return this.username;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    public void setRegistrationToken(String registrationToken) {
        this.registrationToken = registrationToken;
    }

    @Override
    public void setUsername(String username) {
        this.username = username;
    }
}
