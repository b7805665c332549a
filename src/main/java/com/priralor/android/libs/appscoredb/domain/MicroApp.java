/*
 * Maps a row of the MicroApp table: one app identified by its UUID, with a title, description,
 * image and archive URLs, a published version, user groups and a download status. Every value is a
 * string except downloadStatus. The class holds no logic beyond accessors and a debug string. Most
 * static strings name the columns; the last two are values and not column names.
 */
package com.priralor.android.libs.appscoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import unnamed.StringHelpers;

@DatabaseTable(tableName = "MicroApp")
public class MicroApp {

    public static final String COMPANY_CODE = "CompanyCode";
    public static final String APP_UUID = "AppUUID";
    public static final String APP_TITLE = "AppTitle";
    public static final String DESCRIPTION = "Description";
    public static final String DISPLAY_IMAGE_URL = "DisplayImgURL";
    public static final String PUBLISHED_VERSION = "PublishedVersion";
    public static final String APP_ARCHIVE_URL = "AppArchiveURL";
    public static final String USER_GROUPS = "UserGroups";
    public static final String DOWNLOAD_STATUS = "downloadStatus";
    public static final String USERGROUP_ALL = "0";
    /**
     * This is a String because an annotation's defaultValue takes text, and ORMLite converts it
     * for the Integer column.
     */
    public static final String DEFAULT_NOT_STARTED = "101";

    /**
     * The UUID string is the primary key and is not generated, so it must be set before the row is
     * created. A second app with the same UUID clashes on this key.
     */
    @DatabaseField( id = true,columnName = APP_UUID)
    private String appUUID;

    @DatabaseField(columnName = COMPANY_CODE)
    private String companyCode;

    @DatabaseField(columnName = APP_TITLE)
    private String appTitle;

    @DatabaseField(columnName = DESCRIPTION)
    private String description;

    @DatabaseField(columnName = DISPLAY_IMAGE_URL)
    private String displayImageURL;

    @DatabaseField(columnName = PUBLISHED_VERSION)
    private String publishedVersion;

    @DatabaseField(columnName = APP_ARCHIVE_URL)
    private String appArchiveURL;

    /**
     * User groups are kept as one unparsed string; any splitting or matching happens outside this
     * class.
     */
    @DatabaseField(columnName = USER_GROUPS)
    private String userGroups;

    /**
     * The column default in the generated schema is DEFAULT_NOT_STARTED. The Java field has no
     * initializer, though, so a MicroApp built in memory holds null here until it is set.
     */
    @DatabaseField(columnName = DOWNLOAD_STATUS, defaultValue = DEFAULT_NOT_STARTED)
    private Integer downloadStatus;

    public String getAppArchiveURL() {
        return appArchiveURL;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getAppUUID() {
        return appUUID;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayImageURL() {
        return displayImageURL;
    }

    /**
     * The value is boxed, so callers that unbox it must handle null from an instance that was
     * never set or loaded.
     */
    public Integer getDownloadStatus() {
        return downloadStatus;
    }

    public String getPublishedVersion() {
        return publishedVersion;
    }

    public String getUserGroups() {
        return userGroups;
    }

    public void setAppArchiveURL(final String appArchiveURL) {
        this.appArchiveURL = appArchiveURL;
    }

    public void setAppTitle(final String appTitle) {
        this.appTitle = appTitle;
    }

    public void setAppUUID(final String appUUID) {
        this.appUUID = appUUID;
    }

    public void setCompanyCode(final String companyCode) {
        this.companyCode = companyCode;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setDisplayImageURL(final String displayImageURL) {
        this.displayImageURL = displayImageURL;
    }

    public void setDownloadStatus(final Integer downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setPublishedVersion(final String publishedVersion) {
        this.publishedVersion = publishedVersion;
    }

    public void setUserGroups(final String userGroups) {
        this.userGroups = userGroups;
    }

    /**
     * Fields are printed in a different order from their declaration, with appUUID after
     * description, and nulls show as the text null.
     */
    @Override
    public String toString() {
        final StringBuilder sb = StringHelpers.newBuilderOf("MicroApp [");
        sb.append("companyCode=").append(companyCode);
        sb.append(", appTitle=").append(appTitle);
        sb.append(", description=").append(description);
        sb.append(", appUUID=").append(appUUID);
        sb.append(", displayImageURL=").append(displayImageURL);
        sb.append(", publishedVersion=").append(publishedVersion);
        sb.append(", appArchiveURL=").append(appArchiveURL);
        sb.append(", userGroups=").append(userGroups);
        sb.append(", downloadStatus=").append(downloadStatus);
        sb.append("]");
        return sb.toString();
    }
}
