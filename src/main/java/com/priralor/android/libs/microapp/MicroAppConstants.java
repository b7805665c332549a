package com.priralor.android.libs.microapp;

/**
 * A class for defining constants and macros that will be needed across the
 * package.
 */
public class MicroAppConstants {


	public static final String ACTION_MICROAPP_STATUS = "ma.intent.action.microappStatus";
	/**
	 * extra param key for microapp status action
	 */
	public static final String EXTRA_MICROAPP_STATUS = "microAppStatus";

	/**
	 * extra param key for uuid of microapp for which event is given as per UUID
	 */
	public static final String EXTRA_MICROAPP_UUID = "microAppUUID";

	/**
	 * extra param key for the microapp url to load
	 */
	public static final String EXTRA_MICRO_APP_LOADURL = "microAppUrl";
	
	public static final String FILENAME_MICROLAUNCHER = "launcher.png";
	public static final String FILENAME_INDEX_HTML = "index.html";
	
	public static final String MICROAPP_INDEXFILE_PATH = "%s/html/index.html";
	public static final String MICROAPP_ICON_PATH = "%s/launcher.png";
	public static final String MICROAPP_HTML_PATH = "%s/html";
	public static final String MICROAPP_INJECTED_JSOBJECT = "MicroAppJSHandler";
	private static final String FOLDERNAME_HTML = "html";
	
	
}
