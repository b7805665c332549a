/*
 * Maps the FetchAppSettingsResponse root: the status fields of BaseResponse plus an optional
 * command, settings list and AppData flag.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.BaseResponse;
import com.priralor.mdm.iosagent.xml.info.AppSetting;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "FetchAppSettingsResponse", strict = false)
public class DIFetchAppSettingsResponse extends BaseResponse {

    public DIFetchAppSettingsResponse() {
        super();
    }

    /**
     * Not required, so a response without Command reads, and one written with it unset leaves the
     * element out.
     */
    @Element(name = "Command", required = false)
    private String command;

    /**
     * The field's capitalized name has no effect on the XML, because the annotation names the
     * AppSettings element.
     */
    @ElementList(name = "AppSettings", required = false)
    private List<AppSetting> AppSettings;

    /**
     * Boolean, so an absent AppData element stays null rather than false.
     */
    @Element(name = "AppData", required = false)
    private Boolean appData;

    public Boolean getAppData() {
        return appData;
    }

    public List<AppSetting> getAppSettings() {
        return AppSettings;
    }

    public String getCommand() {
        return command;
    }

    public void setAppData(Boolean appData) {
        this.appData = appData;
    }

    public void setAppSettings(List<AppSetting> appSettings) {
        this.AppSettings = appSettings;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    /**
     * Copies only session validity, error message and error code. Command, the settings list and
     * appData stay null until they are set.
     */
    public DIFetchAppSettingsResponse(BaseResponse baseResponse) {
        setSessionValid(baseResponse.getSessionValid());
        setErrorMessage(baseResponse.getErrorMessage());
        setErrorCode(baseResponse.getErrorCode());
    }
}
