/*
 * Holds the constants and default values shared by the DMCC command handling in this package.
 * Three lists line up by position: the DmccCommands constants, their dotted command names in
 * commandStrings and, per instance, each command's default integer in commandData, so a command's
 * ordinal indexes both arrays. The constructor fills commandData from the settings of the
 * CameraConnector it is given, so those settings must be in place before it runs. Class
 * initialization calls into BarcodeScanner for libVersion and DEFAULT_DEVICE_NAME, and the mutable
 * statics (deviceName and the check-character states) are one copy shared by every instance.
 */
package com.solvilio.dataman.sdk;

import com.lormebex.BarcodeScanner;

/**
 *  Class contains common data for relevant classes inside the package
 */
public abstract class CommonData {

	/**
	 * Shares its name with DmccCommands.C11_CHKCHAR_OPTION; in CommonData's own code the bare name
	 * means this array, while inside the enum body it means the enum constant, so qualify it
	 * wherever both could be meant.
	 */
	public static final int[] C11_CHKCHAR_OPTION   = {1, 2};					
	public static final String C11_CHKCHAR = "x34";					
	public static final boolean DEFAULT_C11_CHKCHAR_STATE = false;	
	/**
	 * Mutable and static, so all instances see one value; it starts equal to
	 * DEFAULT_C11_CHKCHAR_STATE and nothing here resets it back.
	 */
	public static boolean C11_CHKCHAR_STATE = false;
	
	public static final int C25_DEFAULT_ACTIVE_SUBCODES = 0;

	public static final int[] MSI_CHKCHAR_OPTION   = {1, 4, 2, 16, 8, 32};
	public static final String MSI_CHKCHAR = "x40";				
	public static final boolean DEFAULT_MSI_CHKCHAR_STATE = false;	
	/**
	 * Same pattern as C11_CHKCHAR_STATE: a single static flag for all instances, starting at
	 * DEFAULT_MSI_CHKCHAR_STATE.
	 */
	public static boolean MSI_CHKCHAR_STATE = false;
	
	public static final int DEFAULT_IMAGE_FORMAT = 1;
	public static final int DEFAULT_JPEG_QUALITY = 50;
	public static final int DEFAULT_IMAGE_SIZE = 1;
	
	public static final String LIGHT_AIMER_FLASH_ON = "x50.1";
	public static final String LIGHT_AIMER_FLASH_OFF = "x50.2";

	/**
	 * Matches the UPC-EAN sub-code defaults in commandData: EAN13 1 + EAN8 2 + UPC-A 4 + UPC-E 8 =
	 * 15, which leaves UPCE1 (16) off.
	 */
	public static final int EANUPC_SUBCODES_TO_ENABLE = 15;		// EAN13 + EAN8 + UPCA + UPCE
	public static final int RSS_SUBCODES_TO_ENABLE = 5;
	
	public static final String POSTAL_AUX = "11";
	public static final int POSTAL_DEFAULT_ACTIVE_SUBCODES = 0;	//0 - none
	
	public static final int PDF_DEFAULT_ACTIVE_SUBCODES = 0;		//0 - none
	
	public static final String stringTrue = "ON";
	public static final String stringFalse = "OFF";
	
	/**
	 * Evaluated once, during class initialization, through the BarcodeScanner library; the value
	 * does not change afterwards.
	 */
	public static final String libVersion = BarcodeScanner.MWBgetLibVersionText();
	
	// "MX-" followed by the last 6 characters of the device ID
	public static final String DEFAULT_DEVICE_NAME = "MX-"
			+ String.valueOf(BarcodeScanner.MWBgetDeviceID()
			.substring(BarcodeScanner.MWBgetDeviceID().length() - 6));
	/**
	 * Starts as its own String copy of DEFAULT_DEVICE_NAME, so a device ID ending in "456789"
	 * gives "MX-456789". Building that default needs a device ID of at least six characters, since
	 * a shorter one makes substring throw while the class initializes.
	 */
	public static String deviceName = new String(CommonData.DEFAULT_DEVICE_NAME);
	
	// Error codes
	public static final String NO_ERROR = "0";				/**< No error					*/
	public static final String INVALID_COMMAND = "101";		/**< Invalid command			*/
	public static final String INVALID_PARAM_OR_MISSING_FEATURE = "102";// Invalid type of parameters or missing optional feature
	public static final String NOT_IMPLEMENTED = "404"; 	/**< Not implemented			*/
	public static final String PARAMETER_REJECTED = "104";	/**< Impossible to change		*/
	
	/**
	 * EXTERNAL_IMPL_CODE is the int form of this code; commandData stores it for TRIGGER,
	 * IMAGE.LOAD, CONFIG.DEFAULT, DEVICE.DEFAULT, DEVICE.TYPE and BEEP in place of a default, so a
	 * -501 read from commandData marks such a command rather than a setting.
	 */
	public static final String EXTERNAL_IMPLEMENTATION = "501";
	public static final int EXTERNAL_IMPL_CODE = -501;
	
	// CAMERA.ZOOM ranges from 0 to 2
	public static final int CAMERA_ZOOM_MIN = 0;
	public static final int DEFAULT_CAMERA_ZOOM = 0;
	public static final int CAMERA_ZOOM_MAX = 2;
	public static final int CAMERA_ZOOM_PERCENT_MIN = 100;
	public static final int CAMERA_ZOOM_PERCENT_MAX = 1000;
	
	/**
	 * Like C11_CHKCHAR_OPTION, this array shares its name with a DmccCommands constant and is a
	 * separate member from it.
	 */
	public static final int[] DECODER_1D_SYMBOLORIENTATION	= {4, 3, 2, 1};
	
	/**
	 * Each type is a distinct single bit, so types combine with bitwise OR and are tested with
	 * AND; for example RESULT plus IMAGE is 0x0001 | 0x0008 = 0x0009.
	 */
	public static final int DMCC_RESULT_TYPE_RESULT = 0x0001;			// Result string
	public static final int DMCC_RESULT_TYPE_XMLRESULT = 0x0002;		// XML-result			
	public static final int DMCC_RESULT_TYPE_XMLSTATS = 0x0004;			// XML format of statistics
	public static final int DMCC_RESULT_TYPE_IMAGE = 0x0008;			// Jpeg image
	public static final int DMCC_RESULT_TYPE_GRAPHICS = 0x0010;			// Graphical data
	public static final int DMCC_RESULT_TYPE_TRAIN_RES = 0x0020;		// Training result
	public static final int DMCC_RESULT_TYPE_CQ_GRAPH = 0x0040;			// <SolvilioQualityGraph>
	public static final int DMCC_RESULT_TYPE_XMLCONTENT = 0x0080;		// Xml content of current reading
	public static final int DMCC_RESULT_TYPE_INPUT_EVENT = 0x0100;		// <InputEvent> Input event
	public static final int DMCC_RESULT_TYPE_MST_TEST = 0x0200; 		// Show current MST test
	public static final int DMCC_RESULT_TYPE_PCMREPORT = 0x0400;		// Show current PCM report
	
	public static final String SET_DATA_RESULT_TYPE = "57";
	public static final String SET_DEVICE_NAME = "61";

	/**
	 * values() builds a new array on every call, so this cached one avoids that when turning an
	 * ordinal back into a command, e.g. dmccCommandsArray[51] is TRIGGER_TYPE.
	 */
	public static final DmccCommands[] dmccCommandsArray = DmccCommands.values();
	
	/**
	 * Each entry is a DmccCommands ordinal where a section of the list begins: 14 is
	 * DATABAR_EXPANDED, 34 C11_CHKCHAR_OPTION, 41 C11_CODESIZE, 48 DEVICE_FIRMWARE_VER, 51
	 * TRIGGER_TYPE, 79 DECODER_THREADS_USED and 91 C25_QZ_SIZE; inserting a command before any of
	 * them shifts these numbers.
	 */
	public static final int[] commandGroups = {14, 34, 41, 48, 51, 79, 91}; //symbology parameters limits for groups
	
	/**
	 * Kept from the constructor; commandData copies the connector's values at construction, so
	 * later changes to the connector do not show up there.
	 */
	private CameraConnector cameraConnector;
	
	public enum SymbologyGroup {
		ONED_STACKED_POSTAL,
		DATA_MATRIX,
		QR_MAXI_AZTEC_CODE,
		DOT_CODE,
		OCR
	}
	
	public enum AndroidTones {
		TONE_DTMF_0,
		TONE_DTMF_1,
		TONE_DTMF_2,
		TONE_DTMF_3,
		TONE_DTMF_4,
		TONE_DTMF_5,
		TONE_DTMF_6,
		TONE_DTMF_7,
		TONE_DTMF_8,
		TONE_DTMF_9,
		TONE_DTMF_A,
		TONE_DTMF_B,
		TONE_DTMF_C,
		TONE_DTMF_D,
		TONE_SUP_DIAL,
		TONE_SUP_BUSY,
		TONE_SUP_CONGESTION,
		TONE_SUP_RADIO_ACK,
		TONE_SUP_RADIO_NOTAVAIL,
		TONE_SUP_ERROR,
		TONE_SUP_CALL_WAITING,
		TONE_SUP_RINGTONE,
		TONE_PROP_BEEP,
		TONE_PROP_ACK,
		TONE_PROP_NACK,
		TONE_PROP_PROMPT,
		TONE_PROP_BEEP2,
		TONE_SUP_INTERCEPT,
		TONE_SUP_INTERCEPT_ABBREV,
		TONE_SUP_CONGESTION_ABBREV,
		TONE_SUP_CONFIRM,
		TONE_SUP_PIP,
		TONE_CDMA_DIAL_TONE_LITE,
		TONE_CDMA_NETWORK_USA_RINGBACK,
		TONE_CDMA_INTERCEPT,
		TONE_CDMA_ABBR_INTERCEPT,
		TONE_CDMA_REORDER,
		TONE_CDMA_ABBR_REORDER,
		TONE_CDMA_NETWORK_BUSY,
		TONE_CDMA_CONFIRM,
		TONE_CDMA_ANSWER,
		TONE_CDMA_NETWORK_CALLWAITING,
		TONE_CDMA_PIP,
		TONE_CDMA_CALL_SIGNAL_ISDN_NORMAL,
		TONE_CDMA_CALL_SIGNAL_ISDN_INTERGROUP,
		TONE_CDMA_CALL_SIGNAL_ISDN_SP_PRI,
		TONE_CDMA_CALL_SIGNAL_ISDN_PAT3,
		TONE_CDMA_CALL_SIGNAL_ISDN_PING_RING,
		TONE_CDMA_CALL_SIGNAL_ISDN_PAT5,
		TONE_CDMA_CALL_SIGNAL_ISDN_PAT6,
		TONE_CDMA_CALL_SIGNAL_ISDN_PAT7,
		TONE_CDMA_HIGH_L,
		TONE_CDMA_MED_L,
		TONE_CDMA_LOW_L,
		TONE_CDMA_HIGH_SS,
		TONE_CDMA_MED_SS,
		TONE_CDMA_LOW_SS,
		TONE_CDMA_HIGH_SSL,
		TONE_CDMA_MED_SSL,
		TONE_CDMA_LOW_SSL,
		TONE_CDMA_HIGH_SS_2,
		TONE_CDMA_MED_SS_2,
		TONE_CDMA_LOW_SS_2,
		TONE_CDMA_HIGH_SLS,
		TONE_CDMA_MED_SLS,
		TONE_CDMA_LOW_SLS,
		TONE_CDMA_HIGH_S_X4,
		TONE_CDMA_MED_S_X4,
		TONE_CDMA_LOW_S_X4,
		TONE_CDMA_HIGH_PBX_L,
		TONE_CDMA_MED_PBX_L,
		TONE_CDMA_LOW_PBX_L,
		TONE_CDMA_HIGH_PBX_SS,
		TONE_CDMA_MED_PBX_SS,
		TONE_CDMA_LOW_PBX_SS,
		TONE_CDMA_HIGH_PBX_SSL,
		TONE_CDMA_MED_PBX_SSL,
		TONE_CDMA_LOW_PBX_SSL,
		TONE_CDMA_HIGH_PBX_SLS,
		TONE_CDMA_MED_PBX_SLS,
		TONE_CDMA_LOW_PBX_SLS,
		TONE_CDMA_HIGH_PBX_S_X4,
		TONE_CDMA_MED_PBX_S_X4,
		TONE_CDMA_LOW_PBX_S_X4,
		TONE_CDMA_ALERT_NETWORK_LITE,
		TONE_CDMA_ALERT_AUTOREDIAL_LITE,
		TONE_CDMA_ONE_MIN_BEEP,
		TONE_CDMA_KEYPAD_VOLUME_KEY_LITE,
		TONE_CDMA_PRESSHOLDKEY_LITE,
		TONE_CDMA_ALERT_INCALL_LITE,
		TONE_CDMA_EMERGENCY_RINGBACK,
		TONE_CDMA_ALERT_CALL_GUARD,
		TONE_CDMA_SOFT_ERROR_LITE,
		TONE_CDMA_CALLDROP_LITE,
		TONE_CDMA_NETWORK_BUSY_ONE_SHOT,
		TONE_CDMA_ABBR_ALERT,
		TONE_CDMA_SIGNAL_OFF
	}
	
	/**
	 * Ordinals are positions in commandStrings and commandData, so a new command must go in at the
	 * same place in all three lists; the trailing //51 and //56 notes record the ordinals of
	 * TRIGGER_TYPE and IMAGE_LOAD. Some names differ from their strings, so pair them by position,
	 * not by rewriting the name.
	 */
	public enum DmccCommands {
		//Symbology		
		SYMBOL_AZTECCODE,
		SYMBOL_CODABAR, 
		SYMBOL_C11, 
		SYMBOL_C128,
		SYMBOL_C39, 
		SYMBOL_C93, 
		SYMBOL_DATAMATRIX, 
		SYMBOL_DOTCODE, 
		SYMBOL_MAXICODE, 
		SYMBOL_MSI,
		SYMBOL_PDF417,   
		SYMBOL_QR,
		SYMBOL_DATABAR,
		SYMBOL_UPC_EAN,	
		DATABAR_EXPANDED,
		DATABAR_LIMITED,
		DATABAR_RSS14,
		DATABAR_RSS14STACK,
		SYMBOL_C25,
		SYMBOL_COOP,
		SYMBOL_IATA,
		SYMBOL_I2O5,
		SYMBOL_INVERTED,
		SYMBOL_ITF14,
		SYMBOL_MATRIX,
		UPC_EAN_EAN13,
		UPC_EAN_EAN8,
		UPC_EAN_UPC_A,
		UPC_EAN_UPC_E,
		UPC_EAN_UPCE1,	
		SYMBOL_POSTNET,
		SYMBOL_PLANET,
		SYMBOL_4STATE_IMB,	
		SYMBOL_4STATE_RMC,

		//Additional parameters
		C11_CHKCHAR_OPTION,	
		I2O5_CHKCHAR,	
		C39_CHKCHAR,		
		C39_ASCII,  	
		C93_ASCII,
		UPC_EAN_SUPPLEMENT, 
		MSI_CHKCHAR_OPTION,	

		//Code sizes
  		C11_CODESIZE, 
  		C25_CODESIZE,
  		I2O5_CODESIZE,
  		C39_CODESIZE,
  		C93_CODESIZE,
  		CODABAR_CODESIZE, 
  		MSI_CODESIZE,
  		
  		//Engine
  		DEVICE_FIRMWARE_VER,
  		DECODER_EFFORT,
  		DECODER_1D_SYMBOLORIENTATION,
  		
  		//Trigger
		TRIGGER_TYPE, 	  				//51
		TRIGGER,
		/**
		 * Pairs by position with "__DISABLED_DMCC_LIGHT.AIMER", and LIGHT_AIMER_TIMEOUT with
		 * "__DISABLED_DMCC_LIGHT.AIMER-TIMEOUT", so their command strings do not follow the enum
		 * names.
		 */
		LIGHT_AIMER, 
		LIGHT_AIMER_TIMEOUT,
		LIGHT_INTERNAL_ENABLE,
		
		//Image
		IMAGE_LOAD, 					//56
		IMAGE_FORMAT, 
		IMAGE_QUALITY,
		IMAGE_SIZE,
		DATA_RESULT_TYPE, 
		
		//Settings
		CONFIG_DEFAULT, 
		DEVICE_DEFAULT,
		DEVICE_ID,
		DEVICE_NAME,
		DEVICE_SERIAL_NUMBER, 
		DEVICE_TYPE,
		FOCUS_FOCUSTIME,
		DECODER_MAX_SCAN_TIMEOUT, 
		COM_DMCC_RESPONSE,
		COM_DMCC_HEADER,
		BEEP,
		BEEP_GOOD,
		
		SYMBOL_MICROPDF417,				
		MULTICODE_NUMBER_OF_CODES,
		MULTICODE_ALLOW_PARTIAL,
		/**
		 * Pairs by position with "DECODER.REREAD-NOT-LAST-N", just as MULTICODE_ALLOW_PARTIAL
		 * pairs with "MULTICODE.PARTIAL-RESULTS".
		 */
		MULTICODE_ALLOW_REREAD,
		MULTICODE_MAX_NUMBER_OF_CODES,
		SYMBOL_TELEPEN,
		DECODER_THREADS_USED,
		DECODER_TARGET_DECODING,
		DECODER_CENTERING_WINDOW,
		DECODER_DISPLAY_TARGET,
		DECODER_ROI_PERCENT,
		CAMERA_ZOOM,
		CAMERA_ZOOM_PERCENT,
		DECODER_REREAD_TIME,
		SYMBOL_4STATE_AUS,
		SYMBOL_C39_CONVERT_TO_C32,
		DECODER_USE_CENTERING,
		DATABAR_GROUP,		
		
		C25_QZ_SIZE,
		CODABAR_QZ_SIZE,
  		/**
  		 * Pairs by position with "I2O5.QZ-SIZE" in commandStrings.
  		 */
  		I205_QZ_SIZE,
  		MSI_QZ_SIZE,
  		QR_MODEL2,
  		QR_MICRO,
  		
  		//New Verify Parameters
  		TELEPEN_VERIFICATION,
  		C11_VERIFICATION,
  		C128_VERIFICATION,
  		C25_VERIFICATION,
  		C93_VERIFICATION,
  		C39_VERIFICATION,
  		CODABAR_VERIFICATION,
  		I2O5_VERIFICATION,
  		UPC_EAN_VERIFICATION,
  		MSI_VERIFICATION,
  		DATABAR_VERIFICATION,
  		
  		//New Parameters
  		TELEPEN_FORCE_NUMERIC,
  		C11_QZ_SIZE,
  		C39_QZ_SIZE,
  		C128_QZ_SIZE
	}
	
	public enum Operation {
		GET,
		SET,
		OTHER
	}
	
	// That's the list of all available DMCC commands in unified format (XYZ).
	// Length of it must be equal to length of the commandData array.
	public static final String[] commandStrings= {"SYMBOL.AZTECCODE", "SYMBOL.CODABAR", "SYMBOL.C11", "SYMBOL.C128", "SYMBOL.C39", "SYMBOL.C93", 
		"SYMBOL.DATAMATRIX", "SYMBOL.DOTCODE", "SYMBOL.MAXICODE", "SYMBOL.MSI", "SYMBOL.PDF417", "SYMBOL.QR", "SYMBOL.DATABAR",
		"SYMBOL.UPC-EAN", "DATABAR.EXPANDED", "DATABAR.LIMITED", "DATABAR.RSS14", "DATABAR.RSS14STACK", "SYMBOL.C25",
		"SYMBOL.COOP", "SYMBOL.IATA", "SYMBOL.I2O5", "SYMBOL.INVERTED", "SYMBOL.ITF14", "SYMBOL.MATRIX", "UPC-EAN.EAN13",
		"UPC-EAN.EAN8", "UPC-EAN.UPC-A", "UPC-EAN.UPC-E", "UPC-EAN.UPCE1", "SYMBOL.POSTNET", "SYMBOL.PLANET", "SYMBOL.4STATE-IMB", 
		"SYMBOL.4STATE-RMC", "C11.CHKCHAR-OPTION", 
		"I2O5.CHKCHAR", "C39.CHKCHAR", "C39.ASCII", "C93.ASCII", "UPC-EAN.SUPPLEMENT", "MSI.CHKCHAR-OPTION", 
		"C11.CODESIZE", "C25.CODESIZE", "I2O5.CODESIZE", "C39.CODESIZE", "C93.CODESIZE", "CODABAR.CODESIZE", 
		"MSI.CODESIZE", "DEVICE.FIRMWARE-VER", "DECODER.EFFORT", "DECODER.1D-SYMBOLORIENTATION",
		"TRIGGER.TYPE", "TRIGGER", "__DISABLED_DMCC_LIGHT.AIMER", "__DISABLED_DMCC_LIGHT.AIMER-TIMEOUT",
		"LIGHT.INTERNAL-ENABLE", "IMAGE.LOAD", "IMAGE.FORMAT", "IMAGE.QUALITY", "IMAGE.SIZE", "DATA.RESULT-TYPE",
		"CONFIG.DEFAULT", "DEVICE.DEFAULT", "DEVICE.ID", "DEVICE.NAME", "DEVICE.SERIAL-NUMBER", "DEVICE.TYPE", 
		"FOCUS.FOCUSTIME", "DECODER.MAX-SCAN-TIMEOUT", "COM.DMCC-RESPONSE", "COM.DMCC-HEADER", "BEEP", "BEEP.GOOD", "SYMBOL.MICROPDF417",
		"MULTICODE.NUM-CODES", "MULTICODE.PARTIAL-RESULTS",  "DECODER.REREAD-NOT-LAST-N", "MULTICODE.MAX-NUM-CODES",
		"SYMBOL.TELEPEN", "DECODER.THREADS-USED", "DECODER.TARGET-DECODING", "DECODER.CENTERING-WINDOW",
		"DECODER.DISPLAY-TARGET", "DECODER.ROI-PERCENT", "CAMERA.ZOOM", "CAMERA.ZOOM-PERCENT",
		"DECODER.REREAD-TIME", "SYMBOL.4STATE-AUS", "SYMBOL.C39-CONVERT-TO-C32", "DECODER.USE-CENTERING", "DATABAR.GROUP" ,
		"C25.QZ-SIZE", "CODABAR.QZ-SIZE", "I2O5.QZ-SIZE", "MSI.QZ-SIZE", "QR.MODEL2", "QR.MICRO",
		"TELEPEN.VERIFICATION", "C11.VERIFICATION", "C128.VERIFICATION", "C25.VERIFICATION",
		"C93.VERIFICATION", "C39.VERIFICATION", "CODABAR.VERIFICATION", "I2O5.VERIFICATION",
		"UPC-EAN.VERIFICATION", "MSI.VERIFICATION", "DATABAR.VERIFICATION", "TELEPEN.FORCE-NUMERIC",
		 "C11.QZ-SIZE", "C39.QZ-SIZE", "C128.QZ-SIZE"};
	
	// Default value of every command, indexed like commandStrings
	public final int[] commandData;
	
	/**
	 * Dereferences cameraConnector at once, so a null connector throws NullPointerException before
	 * any field is set.
	 */
	public CommonData(CameraConnector cameraConnector) {
		this.cameraConnector = cameraConnector;
		// Decides the LIGHT.AIMER default: modes 0 and 3 give 0 and any other mode gives 1, so
		// mode 2 yields 1.
		int cameraMode = cameraConnector.param_cameraMode;
		// Divided by 1000 with integer division for both LIGHT.AIMER-TIMEOUT and
		// DECODER.MAX-SCAN-TIMEOUT, so 2500 becomes 2 and anything below 1000 becomes 0;
		// FOCUS.FOCUSTIME is scaled the same way.
		int timeout = cameraConnector.param_timeout;
		// One entry per commandStrings name in the same order, 112 in all; a missing or extra
		// entry shifts every later default onto the wrong command without any error. Entries taken
		// from the connector (trigger type, image format, quality, size, result type, MAX_THREADS,
		// RECT_FULL.left for the ROI) are its values at this moment.
		commandData = new int[] {
			128,		// SYMBOL.AZTECCODE
			1024,		// SYMBOL.CODABAR
			4096,		// SYMBOL.C11
			32,			// SYMBOL.C128
			8,			// SYMBOL.C39
			512,		// SYMBOL.C93
			2,			// SYMBOL.DATAMATRIX
			2048,		// SYMBOL.DOTCODE
			16384,		// SYMBOL.MAXICODE
			8192,		// SYMBOL.MSI
			64,			// SYMBOL.PDF417
			1,			// SYMBOL.QR
			4,			// SYMBOL.DATABAR
			16,			// SYMBOL.UPC-EAN
			8,			// DATABAR.EXPANDED
			4,			// DATABAR.LIMITED
			1,			// DATABAR.RSS14
			1,			// DATABAR.RSS14STACK
			2,			// SYMBOL.C25
			32,			// SYMBOL.COOP
			8,			// SYMBOL.IATA
			1,			// SYMBOL.I2O5
			64,			// SYMBOL.INVERTED
			4,			// SYMBOL.ITF14
			16,			// SYMBOL.MATRIX
			1,			// UPC-EAN.EAN13
			2,			// UPC-EAN.EAN8
			4,			// UPC-EAN.UPC-A
			8,			// UPC-EAN.UPC-E
			16,			// UPC-EAN.UPCE1
			1,			// SYMBOL.POSTNET
			2,			// SYMBOL.PLANET
			4,			// SYMBOL.4STATE-IMB
			8,			// SYMBOL.4STATE-RMC
			0,			// C11.CHKCHAR-OPTION
			1,			// I2O5.CHKCHAR
			2,			// C39.CHKCHAR
			8,			// C39.ASCII
			8,			// C93.ASCII
			0,			// UPC-EAN.SUPPLEMENT
			0,			// MSI.CHKCHAR-OPTION
			4096,		// C11.CODESIZE
			256,		// C25.CODESIZE
			256,		// I2O5.CODESIZE
			8,			// C39.CODESIZE
			512,		// C93.CODESIZE
			1024,		// CODABAR.CODESIZE
			8192,		// MSI.CODESIZE
			0,			// DEVICE.FIRMWARE-VER
			2,			// DECODER.EFFORT
			1,			// DECODER.1D-SYMBOLORIENTATION
			cameraConnector.param_triggerType,		// TRIGGER.TYPE
			CommonData.EXTERNAL_IMPL_CODE,			// TRIGGER
			(cameraMode == 0 || cameraMode == 3) ? 0 : 1,	// LIGHT.AIMER
			timeout / 1000,							// LIGHT.AIMER-TIMEOUT
			0,			// LIGHT.INTERNAL-ENABLE
			CommonData.EXTERNAL_IMPL_CODE,			// IMAGE.LOAD
			cameraConnector.param_imageFormat,		// IMAGE.FORMAT
			cameraConnector.param_jpegQuality,		// IMAGE.QUALITY
			cameraConnector.param_imageSize,		// IMAGE.SIZE
			cameraConnector.param_resultType,		// DATA.RESULT-TYPE
			CommonData.EXTERNAL_IMPL_CODE,			// CONFIG.DEFAULT
			CommonData.EXTERNAL_IMPL_CODE,			// DEVICE.DEFAULT
			53,			// DEVICE.ID
			0,			// DEVICE.NAME
			0,			// DEVICE.SERIAL-NUMBER
			CommonData.EXTERNAL_IMPL_CODE,			// DEVICE.TYPE
			cameraConnector.param_focusTime / 1000,	// FOCUS.FOCUSTIME
			timeout / 1000,							// DECODER.MAX-SCAN-TIMEOUT
			1,			// COM.DMCC-RESPONSE
			1,			// COM.DMCC-HEADER
			CommonData.EXTERNAL_IMPL_CODE,			// BEEP
			1,			// BEEP.GOOD
			64,			// SYMBOL.MICROPDF417
			1,			// MULTICODE.NUM-CODES
			0,			// MULTICODE.PARTIAL-RESULTS
			0,			// DECODER.REREAD-NOT-LAST-N
			1,			// MULTICODE.MAX-NUM-CODES
			65536,		// SYMBOL.TELEPEN
			cameraConnector.MAX_THREADS,			// DECODER.THREADS-USED
			0,			// DECODER.TARGET-DECODING
			50,			// DECODER.CENTERING-WINDOW
			0,			// DECODER.DISPLAY-TARGET
			cameraConnector.RECT_FULL.left,			// DECODER.ROI-PERCENT
			0,			// CAMERA.ZOOM
			0,			// CAMERA.ZOOM-PERCENT
			1000,		// DECODER.REREAD-TIME
			16,			// SYMBOL.4STATE-AUS
			16,			// SYMBOL.C39-CONVERT-TO-C32
			1,			// DECODER.USE-CENTERING
			1,			// DATABAR.GROUP
			256,		// C25.QZ-SIZE
			1024,		// CODABAR.QZ-SIZE
			256,		// I2O5.QZ-SIZE
			8192,		// MSI.QZ-SIZE
			1,			// QR.MODEL2
			2,			// QR.MICRO
			65536,		// TELEPEN.VERIFICATION
			4096,		// C11.VERIFICATION
			32,			// C128.VERIFICATION
			256,		// C25.VERIFICATION
			512,		// C93.VERIFICATION
			8,			// C39.VERIFICATION
			1024,		// CODABAR.VERIFICATION
			256,		// I2O5.VERIFICATION
			16,			// UPC-EAN.VERIFICATION
			8192,		// MSI.VERIFICATION
			4,			// DATABAR.VERIFICATION
			65536,		// TELEPEN.FORCE-NUMERIC
			4096,		// C11.QZ-SIZE
			8,			// C39.QZ-SIZE
			32};		// C128.QZ-SIZE
	}
		
}
