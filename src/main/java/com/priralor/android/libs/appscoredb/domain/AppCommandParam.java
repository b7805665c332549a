/*
 * Stores one key/value parameter of an app command as a row of AppCommandParam, linked by foreign
 * key to its AppCommand row; createAppCommandParam builds it from an incoming
 * AppManagementCommandParam and the owning command.
 */
package com.priralor.android.libs.appscoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.priralor.mdm.iosagent.xml.info.AppManagementCommandParam;

@DatabaseTable(tableName = "AppCommandParam")
public class AppCommandParam
{
    public static final String APPCOMMAND_UUID =
            "AppCommandUUID";
    public static final String PARAM_KEY =
            "ParamKey";
    public static final String PARAM_VALUE =
            "ParamValue";

    /**
     * ORMLite keeps only the referenced command's UUID in this column; all three columns are
     * non-null, so the owning AppCommand needs its UUID set before this row is inserted.
     */
    @DatabaseField(foreign = true, columnName = APPCOMMAND_UUID, canBeNull = false)
    private AppCommand appCommandUUID;

    @DatabaseField(columnName = PARAM_KEY, canBeNull = false)
    private String paramKey;

    @DatabaseField(columnName = PARAM_VALUE, canBeNull = false)
    private String paramValue;

    public AppCommandParam()
    {
    }

    public static AppCommandParam createAppCommandParam(
            AppManagementCommandParam appManagementCommandParam, AppCommand ac)
    {

        AppCommandParam acp = new AppCommandParam();
        // The param name maps to the ParamKey column; a null name or value is not caught here and
        // only fails the non-null constraint on insert.
        acp.setParamKey(appManagementCommandParam.getParamName());
        acp.setParamValue(appManagementCommandParam.getParamValue());
        acp.setAppCommandUUID(ac);

        return acp;
    }

    public AppCommand getAppCommandUUID()
    {
        return appCommandUUID;
    }

    public String getParamKey()
    {
        return paramKey;
    }

    public String getParamValue()
    {
        return paramValue;
    }

    public void setAppCommandUUID(AppCommand appCommandUUID)
    {
        this.appCommandUUID = appCommandUUID;
    }

    public void setParamKey(String paramKey)
    {
        this.paramKey = paramKey;
    }

    public void setParamValue(String paramValue)
    {
        this.paramValue = paramValue;
    }
}
