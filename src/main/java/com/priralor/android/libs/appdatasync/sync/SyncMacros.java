package com.priralor.android.libs.appdatasync.sync;

import com.priralor.android.libs.appscoredb.macros.AppsCoreDBMacros;

/**
 * The URL formats take arguments in placeholder order, so reordering them changes the request.
 */
public interface SyncMacros extends AppsCoreDBMacros {

	/** url format for the app data sync, with server, bundle id and session */
	public static final String URL_APP_DATA_SYNC = "%s/syncappdata?bundleId=%s&session=%s";

	/** url format for the app data sync, with server, bundle id, session and device udid */
	public static final String URL_APP_DATA_SYNC_UDID = "%s/syncappdata?bundleId=%s&session=%s&udid=%s";

	/** name of the zip file for app data */
	public static final String FILENAME_APP_DATA_ZIP = "app.zip";

	/** name of the app data unzipped file containing upserts and deletes */
	public static final String FILENAME_APP_DATA_UNZIPPED = "app.appdata";

	/** app data second line - contains sync date */
	public static final int APPDATA_SYNC_DATE_LINE = 1;

	/** since each line for object update in app data file has 3 sections, the count is 3 */
	public static final int APPDATA_LINE_SECTIONS_COUNT = 3;

	/**
	 * These values are inherited by SyncService through this interface. If read as milliseconds,
	 * 240000 is four minutes.
	 */
	public static final int DOCDOWNLOAD_CONNECT_TIMEOUT = 240000;

	/**
	 * Read timeout is far shorter than the connect timeout above: 30000 against 240000.
	 */
	public static final int DOCDOWNLOAD_READ_TIMEOUT = 30000;

	/**
	 * In bytes: 8 × 1024 = 8192 at most and 4 × 1024 = 4096 at least.
	 */
	public static final int MAX_BUFFER_SIZE_KB = 8;

	public static final int BYTES_IN_KB = 1024;

	public static final int MIN_BUFFER_SIZE_KB = 4;

	/** in downloading app data file, use a step of percentage to display the progress bar update % */
	public static final int DOWNLOAD_STEP_PERCENTAGE = 10;

	/** for percentage type calculations, denotes the total 100% */
	public static final int TOTAL_PERCENTAGE = 100;

	/** string to denote a http get request */
	public static final String HTTP_GET = "GET";

	/**
	 * Each prefix already ends in APPDATA_SECTION_SPLITTER, so splitting a whole line on ":" also
	 * splits at the prefix.
	 */
	public static final String APPDATA_OBJECT_TYPE_PREFIX = "ObjectType:";
	public static final String APPDATA_DATA_PREFIX = "Data:";
	public static final String APPDATA_SYNCDATE_PREFIX = "SyncDate:";

	/** the character that is placed as spacer in app data line items */
	public static final String APPDATA_SECTION_SPLITTER = ":";

	/** number of extra characters for each update item in the app data file */
	public static final int INSERTQUERY_EXTRACHAR_COUNT = 13;

	/** CONSTANT DENOTING THE INVALID INDEX */
	public static final int INVALID_INDEX = -1;
}
