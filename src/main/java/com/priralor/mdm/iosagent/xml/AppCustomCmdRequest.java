/*
 * Extends SessionRequest with string accessors for a custom command and its user data.
 */
package com.priralor.mdm.iosagent.xml;

public interface AppCustomCmdRequest extends SessionRequest {

    public String getCustomCmd();

    public void setCustomCmd(String customCmd);

    public String getUserData();

    public void setUserData(String userData);

}
