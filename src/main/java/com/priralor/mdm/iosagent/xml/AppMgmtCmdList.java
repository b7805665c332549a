/*
 * Holds the string values used as app-management command names.
 */
package com.priralor.mdm.iosagent.xml;

public interface AppMgmtCmdList {

	public static final String APPCOMMAND_CLEARAPP = "ClearAppData";
	public static final String APPCOMMAND_GETAPPLOG = "GetAppLog";

}
