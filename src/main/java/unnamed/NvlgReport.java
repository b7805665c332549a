/*
 * XML report payload for the Simple XML framework. The root holds app, device and user values as
 * child elements named after their fields, plus a list of AslLogEntry items. Values are set only
 * through the setters. AppBuildVersion and UserName are optional and may stay null, while the
 * other elements are required when the report is written.
 */
package unnamed;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class NvlgReport {

    @Element
    private String CompanyCode;

    @Element
    private String AppName;

    @Element
    private String AppVersion;

    /**
     * Optional element, left out of the output when null.
     */
    @Element( required = false )
    private String AppBuildVersion;

    @Element
    private String AppBundleID;

    @Element
    private String DeviceName;

    @Element
    private String DeviceID;

    @Element
    private String DeviceType;

    /**
     * Optional like AppBuildVersion, so an anonymous report can leave it null.
     */
    @Element( required = false )
    private String UserName;

    @Element
    private String DeviceOS;

    /**
     * Entries are wrapped in an NVLGLogInfos element, and the list itself is required, so
     * setNVLGLogInfos must be called before writing.
     */
    @ElementList
    private List<AslLogEntry> NVLGLogInfos;

    public void setCompanyCode( String companyCode ) {
        CompanyCode = companyCode;
    }

    public void setAppName( String appName ) {
        AppName = appName;
    }

    public void setAppVersion( String appVersion ) {
        AppVersion = appVersion;
    }

    public void setAppBuildVersion( String appBuildVersion ) {
        AppBuildVersion = appBuildVersion;
    }

    public void setAppBundleID( String appBundleID ) {
        AppBundleID = appBundleID;
    }

    public void setDeviceName( String deviceName ) {
        DeviceName = deviceName;
    }

    public void setDeviceID( String deviceID ) {
        DeviceID = deviceID;
    }

    public void setDeviceType( String deviceType ) {
        DeviceType = deviceType;
    }

    public void setUserName( String userName ) {
        UserName = userName;
    }

    public void setDeviceOS( String deviceOS ) {
        DeviceOS = deviceOS;
    }

    public void setNVLGLogInfos( List<AslLogEntry> logInfo ) {
        NVLGLogInfos = logInfo;
    }

}
