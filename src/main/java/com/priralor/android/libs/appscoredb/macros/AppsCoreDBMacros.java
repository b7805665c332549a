/*
 * Shared constants for the apps core database layer: field type names, file extensions built by
 * prefixing DOT, folder names, fixed locales, integer status codes and URL format strings. As
 * interface fields, all are implicitly public static final.
 */
package com.priralor.android.libs.appscoredb.macros;

public interface AppsCoreDBMacros {
	// Field types
	String FIELDTYPE_BOOLEAN = "BOOLEAN";
	String FIELDTYPE_1LINETEXT = "1LINETEXT";
	String FIELDTYPE_NUMBER = "NUMBER";
	String FIELDTYPE_NLINETEXT = "NLINETEXT";

	String DOT = ".";

	// Supported Image types
	String IMAGE_TYPE_PNG = "png";
	String IMAGE_TYPE_JPEG = "jpeg";

	/**
	 * This joins two constants, giving ".png", and stays a compile-time constant; the JPEG variant
	 * below gives ".jpeg", not ".jpg".
	 */
	String EXT_IMAGE_TYPE_PNG = DOT + IMAGE_TYPE_PNG;
	String EXT_IMAGE_TYPE_JPEG = DOT + IMAGE_TYPE_JPEG;

	String EXT_CERTIFICATE_TYPE_DER = ".der";

	// Some fixed localizations
	String LANGUAGE_EN = "en";
	String LANGUAGE_FR = "fr";
	String LOCALE_EN_DEFAULT = "en-US";
	String LOCALE_FR_DEFAULT = "fr-FR";

	String MICROAPP_LAUNCHER_NAME = "launcher";
	String FOLDERNAME_LOGS = "logs";
	String FOLDERNAME_APP_CERTS = "certs";
	String FOLDERNAME_HTML = "html";
	String FOLDERNAME_PDFLIBRARY = "pdflib";
	String FOLDERNAME_PDF_TEMP = "temp";
	String MAC_UNUSED_FOLDER_NAME = "__MACOSX";
	String FOLDERNAME_APPDATA = "appdata";
	String FOLDERNAME_APP_DOCS_ROOT = "docs";
	String FOLDERNAME_DOC_APPDATA = "appdatadocs";
	String FOLDERNAME_DOC_APPCMD = "appcmddocs";
	String FOLDERNAME_DOC_CAPTURED = "captureddocs";
	String FOLDERNAME_DOC_DOWNLOAD = "downloads";
	String FOLDERNAME_MICROAPPS = "microapps";

	// Default locale info
	String LOCALE_DEFAULT = LOCALE_EN_DEFAULT;
	String LANGUAGE_DEFAULT = "en";

	// Certificate file types
	String CERTIFICATE_TYPE_DER = "der";

	// Archive file types

	String ARCHIVE_TYPE_ZIP = "zip";
	String EXT_ARCHIVE_TYPE_ZIP = DOT + ARCHIVE_TYPE_ZIP;

	String DOC_TYPE_PDF = "pdf";
	String EXT_DOC_TYPE_PDF = DOT + DOC_TYPE_PDF;

	// Status values
	int NOT_STARTED = 101;
	int IN_PROGRESS = 102;
	int COMPLETED = 103;
	int FAILED = 104;
	int CORRUPT = 105;
	int STALE = 106;

	/**
	 * These are String.format templates taking the base URL, bundle id and session in that order;
	 * the UDID variant takes a fourth argument for udid.
	 */
	String URL_APP_DATA_SYNC = "%s/syncappdata?bundleId=%s&session=%s";
	String URL_APP_DATA_SYNC_UDID = "%s/syncappdata?bundleId=%s&session=%s&udid=%s";

}
