/*
 * Shared sync settings: request codes, a retry limit, a default tolerance, log levels and support
 * contacts, plus builders for the sync app data URL. rootDocsPath is a mutable static that
 * FileStorage fills on its first lookup of the docs folder.
 */
package unnamed;

import ch.qos.logback.classic.Level;

import com.priralor.android.libs.appscoredb.macros.AppsCoreDBMacros;

public class SyncConstants implements AppsCoreDBMacros {
	public static float defaultTolerance = 10.0F;
	public static final String[] androidSupportEmails = { "_android@mail.example" };
	public static final String[] supportEmails = { "support@mail.example" };

	public static final Level traceLogLevel = Level.TRACE;
	public static final Level infoLogLevel = Level.INFO;

	public static final Long retryLimit = 100L;

	public static final Integer syncAppDataCode=436;
	public static final Integer syncAckCode=671;
	public static final Integer syncResultCode=672;
	public static final Integer syncLocationCode=618;
	
	public static final Integer syncProfileCode=613;
	public static final Integer syncOrderCode = 614;
	public static String buildSyncAppDataUrl(String domainUrl, String appBundleId, String syncUrlPath
			)
	{
		String url=null;
	
			// Domain "d" and bundle id "b" give "d/syncappdata?bundleId=b"; arguments are inserted
			// without URL encoding.
			url = String.format("%s/syncappdata?bundleId=%s",domainUrl, appBundleId);
	
		return url;
	}

	public static String buildSyncAppDataUrlWithUdid(String domainUrl, String appBundleId, String udId,String syncUrlPath) {
		String syncUrl=null;
		
		// Same form with the device id appended, e.g. "d/syncappdata?bundleId=b&udid=u".
		syncUrl =  String.format("%s/syncappdata?bundleId=%s&udid=%s",domainUrl, appBundleId, udId);
		
		return syncUrl;
	}

	public static String rootDocsPath;
}
