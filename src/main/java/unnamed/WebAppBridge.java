/*
 * Lets an HTML form shown in a CommonFormHtmlActivity WebView read and write delivery data in the
 * local database. Methods marked @JavascriptInterface return JSON strings, plain strings or
 * booleans to the page. Read methods load stops, loads, work types and custom objects through
 * dbHelper DAOs and wrap them in response objects carrying a command, a status and an error code
 * before GsonHelper serializes them. Write methods persist custom objects, ad hoc stops, key
 * values and submitted form data, record Event rows and start event sync. The constructor loads
 * the stop and load context only when formMode is 2, and the flows that end a form depend on that
 * state.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;

import com.google.gson.Gson;
import com.priralor.android.businessmodule.microapps.CustomObject;
import com.priralor.android.businessmodule.microapps.CustomObjectContainer;
import com.priralor.android.businessmodule.microapps.CustomObjectFilter;
import com.priralor.android.businessmodule.microapps.CustomObjectNames;
import com.priralor.android.businessmodule.microapps.CustomObjectResponseAppData;
import com.priralor.android.businessmodule.microapps.GetBaseURLInfo;
import com.priralor.android.businessmodule.microapps.MicroAppActiveLoad;
import com.priralor.android.businessmodule.microapps.MicroAppActiveLoadAppdata;
import com.priralor.android.businessmodule.microapps.MicroAppActiveLoadsData;
import com.priralor.android.businessmodule.microapps.MicroAppCurrentStopAppData;
import com.priralor.android.businessmodule.microapps.MicroAppCustomObjectData;
import com.priralor.android.businessmodule.microapps.MicroAppCustomObjectDocument;
import com.priralor.android.businessmodule.microapps.MicroAppCustomObjectLinks;
import com.priralor.android.businessmodule.microapps.MicroAppError;
import com.priralor.android.businessmodule.microapps.MicroAppStop;
import com.priralor.android.businessmodule.microapps.MicroAppStopData;
import com.priralor.android.businessmodule.microapps.MicroAppStopDetail;
import com.priralor.android.businessmodule.microapps.MicroAppStopsForActiveLoad;
import com.priralor.android.businessmodule.microapps.MicroAppStopsForActiveLoadAppData;
import com.priralor.android.businessmodule.microapps.MicroAppStopsForActiveLoads;
import com.priralor.android.businessmodule.microapps.MicroAppStopsForActiveLoadsData;
import com.priralor.android.businessmodule.microapps.MicroAppSubmitCustomObject;
import com.priralor.android.businessmodule.microapps.MicroAppSubmitCustomObjectUpdate;
import com.priralor.android.businessmodule.microapps.MicroAppSubmitResult;
import com.priralor.android.businessmodule.microapps.MicroAppWorkType;
import com.priralor.android.businessmodule.microapps.MicroAppWorkTypeAppdata;
import com.priralor.android.businessmodule.microapps.MicroAppWorkTypesData;
import com.priralor.android.businessmodule.microapps.MultiLoadDocument;
import com.priralor.android.businessmodule.microapps.MultiLoadDocuments;
import com.priralor.android.businessmodule.microapps.ObjectLink;
import com.priralor.android.businessmodule.microapps.SubmitResult;
import com.priralor.android.businessmodule.microapps.WorkTypeDocument;
import com.priralor.android.businessmodule.microapps.WorkTypeStop;
import com.priralor.android.businessmodule.microapps.WorkTypeSubmitForm;
import com.priralor.android.businessmodule.wsmodule.services.AbstractDIIntentService;
import com.priralor.android.businessmodule.wsmodule.services.DIEventSyncIntentService;
import com.priralor.android.businessmodule.wsmodule.services.DIMicroStopReverseGeoCodeService;
import com.priralor.android.lib.dicoredb.db.CustomDataSyncDao;
import com.priralor.android.lib.dicoredb.domain.CustomDataSync;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.DocumentRef;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.lib.dicoredb.domain.StopDocument;
import com.priralor.android.lib.dicoredb.domain.WorkType;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.android.libs.appscoredb.domain.CustomAttributeDef;
import com.priralor.android.libs.appscoredb.domain.CustomAttributeVal;
import com.priralor.android.libs.appscoredb.domain.CustomKeyValue;
import com.priralor.android.libs.appscoredb.domain.CustomObjectData;
import com.priralor.android.libs.appscoredb.domain.CustomObjectLink;
import com.priralor.android.libs.appscoredb.domain.CustomObjectMaster;
import com.priralor.di.android.DeliverItApplication;
import com.priralor.di.android.R;
import com.priralor.di.android.activities.CommonFormHtmlActivity;
import com.priralor.di.android.activities.DIMicroAppScanActivity;
import com.priralor.di.android.activities.MarkableImageCaptureActivity;
import com.priralor.di.android.activities.SignatureConfirmationActivity;
import com.priralor.di.app.xml.AppDimensionType;
import com.priralor.di.app.xml.DIAppLoad;
import com.priralor.di.app.xml.DIAppStop;
import com.priralor.di.app.xml.DIAppStopDetail;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class WebAppBridge{
	
	/**
	 * Target of callJavascript, which loads "javascript:" URLs into it to hand results back to the
	 * page.
	 */
	public  WebView webView;
	public DILoad currentLoad;
	public Stop currentStop;
	public String loadId;
	public String stopId;
	public Context context;
	/**
	 * The constructor's context cast to CommonFormHtmlActivity, so the bridge can only be built
	 * with that activity as context; most UI, location and navigation calls go through it.
	 */
	public CommonFormHtmlActivity activity;
	/**
	 * JavaScript function name stored by the scan, capture and web-service methods before they
	 * start asynchronous work, so the result can later be sent to the right page function.
	 */
	public String callbackName;
	public DeliveryDatabaseHelper dbHelper;
	public UserSession userSession;
	public LoadSyncManager dataManager;
	public static AppLogger log = new AppLogger(WebAppBridge.class);
	/**
	 * At most one of these three flags is set by the constructor, and only in formMode 2; they
	 * pick the CustomDataSync column that form data is read from and written to, and the flow that
	 * runs after a submit.
	 */
	public boolean isPreStop =false;
	public boolean isPostStop =false;
	public boolean isDeliveryStop=false;
	/**
	 * Passed to startOtpOrDocumentFlow when a post-stop form finishes in openStopScreen.
	 */
	public boolean autoSubmit=false;
	public CustomKeyValueHelper customKeyValueHelper;
	/**
	 * Callback name stored by sendCustomCmd; the bridge itself never reads it back.
	 */
	public String customCommand;
	/**
	 * Cleared and refilled for each custom object link in getAppCustomObjectDataList, so after
	 * that call it holds only the paths of the last link's documents.
	 */
	public Set<String> fileUrlSet=new HashSet<String>();
	/**
	 * Supplies the file encryptor used to decrypt documents before the page sees them and to
	 * encrypt files moved into the captured documents folder.
	 */
	public StopManager fileCrypto;
	/**
	 * Plain string exchanged with the page through the get/set pair; it starts empty and is never
	 * parsed here.
	 */
	public String scannedOrderNbrs ="";
	public String captureFieldName;
	/**
	 * Mode 2 loads the stop and load context and deletes the form files when the form ends; mode 1
	 * reopens the form's local html instead.
	 */
	public int formMode;
	public String htmlBaseName;
	
	  
	/**
	 * Stores the WebView, database helper, ids and form settings, then gets the shared sync
	 * manager, the file encryptor and the session read from the database. currentStop, currentLoad
	 * and the stop-type flags are set only when formMode is 2; in any other mode they stay null or
	 * false.
	 */
	public WebAppBridge(Context context, WebView mWebView, DeliveryDatabaseHelper dbHelper, String loadId, String stopId, Integer formMode,String type,boolean autoSubmit,String basefileName) {
		DeliverItApplication application = DeliverItApplication.instance;
		this.context = context;
		this.activity = (CommonFormHtmlActivity) context;
		this.webView=mWebView;
		this.autoSubmit=autoSubmit;
		this.dbHelper = dbHelper;
		this.formMode=formMode;
		this.stopId = stopId;
		this.loadId = loadId;
		this.htmlBaseName=basefileName;
		dataManager = LoadSyncManager.getInstance(context);
		fileCrypto = DeliverItApplication.instance.getFeedbackReporter();
		userSession = SessionUtils.getSession(dbHelper);
		if(formMode ==  2) {
			try {
				// A blank stopId or loadId skips that lookup, leaving the matching field null.
				if(AndroidUtility.isNotBlank(stopId))
				currentStop=dbHelper.getStopDao().queryForId(stopId);
				if(AndroidUtility.isNotBlank(loadId))
				 currentLoad = dbHelper.getLoadDao().queryForId(loadId);
			} 
			 catch (Exception e) {
				// A lookup failure is only logged, so construction still completes with
				// currentStop or currentLoad left null.
				log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while fetching stop details from DB.")));
			}
			// The type is compared case-insensitively; a value other than pre, post or delivery
			// leaves all three flags false, so no form-data column is chosen and no after-submit
			// flow runs.
			if("pre".equalsIgnoreCase(type)) {
				isPreStop =true;
			} else if("post".equalsIgnoreCase(type)) {
				isPostStop =true;
			} else if("delivery".equalsIgnoreCase(type)) {
				isDeliveryStop =true;
			}
		}
		// Backs customKeyValueExists, createOrUpdateCustomKeyValue and
		// createOrUpdateMultipleCustomKeyValues.
		customKeyValueHelper=new CustomKeyValueHelper(DeliverItApplication.instance.getAppSupportHelper());
	}
	
	/**
	 * Returns the stop named by stopId, with its type description, custom attributes and details,
	 * as JSON tagged with command "getAppCurrentStop". It reads the stop again instead of using
	 * the currentStop field, so it works in every form mode. Status is "fail" with gacs003 when
	 * stopId is null, gacs001 when no row exists and gacs002 when any step throws.
	 */
	@JavascriptInterface
	public String getAppCurrentStop(){
		
		MicroAppCurrentStopAppData microAppCurrentStopAppData = new MicroAppCurrentStopAppData();
		if(stopId != null) {
			try {
				// This local shadows the currentStop field; the field is left untouched.
				Stop currentStop =dbHelper.getStopDao().queryForId(stopId);
				if(currentStop != null) {
					String stopTypeDesc = null;
					if(AndroidUtility.isNotBlank(currentStop.getStopType())){
						// The description is looked up in the activity's code table under
						// SyncConstants.syncResultCode; it stays null when the stop has no type.
						stopTypeDesc = activity.getCodeDescription(SyncConstants.syncResultCode, currentStop.getStopType());
					}
					MicroAppStop microAppStop = new MicroAppStop(currentStop,stopTypeDesc);
	
					HashMap<String,String> customAttributeValues = getStopCustomAttributes(stopId);
					microAppStop.setCustomAttributeValueMap(customAttributeValues);
					
					ArrayList<MicroAppStopDetail> microAppStopDetailList = new ArrayList<MicroAppStopDetail>();
					List<StopDetail> stopDetailList = dbHelper.getStopDetailDao().findDetailsForStop(currentStop);
					for(StopDetail stopDetail : stopDetailList){
						MicroAppStopDetail microAppStopDetail = new MicroAppStopDetail(stopDetail);
						microAppStopDetailList.add(microAppStopDetail);
					}
					microAppStop.setMicroAppStopDetails(microAppStopDetailList);
					MicroAppStopData microAppStopData = new MicroAppStopData(microAppStop);
					
	
					// Success carries empty error code and message strings rather than null.
					microAppCurrentStopAppData.setErrorCode("");
					microAppCurrentStopAppData.setErrorMessage("");
					microAppCurrentStopAppData.setStatus("success");
					microAppCurrentStopAppData.setCurrentStopAppdata(microAppStopData);
	
				}else{
					microAppCurrentStopAppData.setErrorCode("gacs001");
					microAppCurrentStopAppData.setErrorMessage("");
					microAppCurrentStopAppData.setStatus("fail");
					microAppCurrentStopAppData.setCurrentStopAppdata(null);
				}
			} catch (Exception e) {
				microAppCurrentStopAppData.setErrorCode("gacs002");
				microAppCurrentStopAppData.setErrorMessage("");
				microAppCurrentStopAppData.setStatus("fail");
				microAppCurrentStopAppData.setCurrentStopAppdata(null);
			}
		}else{
			microAppCurrentStopAppData.setErrorCode("gacs003");
			microAppCurrentStopAppData.setErrorMessage("");
			microAppCurrentStopAppData.setStatus("fail");
			microAppCurrentStopAppData.setCurrentStopAppdata(null);
		}
		microAppCurrentStopAppData.setCommand("getAppCurrentStop");
		String currentStopJSONStructure=GsonHelper.toJson(microAppCurrentStopAppData);
		log.logger.debug(StringHelpers.concat("data:",currentStopJSONStructure));
		return currentStopJSONStructure;
	}
	
	/**
	 * Lists the data rows of the custom object master named masterName as JSON under command
	 * "getAppCustomObjectDataList". The optional filter JSON gives a primary key name and the
	 * target objects to match. Rows come out only when exactly one master has that name, and rows
	 * with status "99" are excluded. Each row produces one entry per matching link, so a row with
	 * no matching link is left out, and a row linked to two filter targets appears twice. Status
	 * is always "success" with "NA" codes; SQLExceptions from queries outside the inner try
	 * propagate to the caller.
	 */
	@JavascriptInterface
	public String getAppCustomObjectDataList(String masterName,String filter)throws SQLException {
		CustomObjectResponseAppData responseAppData = new CustomObjectResponseAppData();
		CustomObjectNames customObjectNames = new CustomObjectNames();
		ArrayList<CustomObjectContainer> customObjectContainerList = new ArrayList<CustomObjectContainer>();
		List<ObjectLink> objectLinkList=null;
		String primaryKey="";
		// With a null filter, objectLinkList stays null, so no links are gathered and the result
		// list is empty.
		if(filter!=null){
			// A filter that parses to null leaves primaryKey as "" and the link list null.
			CustomObjectFilter customObjectFilter = GsonHelper.fromJson(filter, CustomObjectFilter.class);
			if(customObjectFilter != null){
				primaryKey=customObjectFilter.getPrimaryKeyValue();
				objectLinkList = customObjectFilter.getObjectLinkList();
			}
		}
		
		List<CustomObjectMaster> customObjectMasterList = dbHelper.getCustomObjectMasterDao().findCustomObjectMasterByName(masterName);
		if(customObjectMasterList != null && customObjectMasterList.size() == 1){
			CustomObjectMaster customObjectMaster = customObjectMasterList.get(0);
			List<CustomObjectData> customObjectDataList = dbHelper.getCustomObjectDataDao().getCustomObjectDataByMasterIdAndExcludeStatus(customObjectMaster.getCustomObjectMasterId(),"99");
			if(customObjectDataList != null){
				for(CustomObjectData customObjectData : customObjectDataList){
					List<CustomObjectLink> customObjectLinkList = new ArrayList<CustomObjectLink>();
					if(objectLinkList != null){
						for(int i=0;i<objectLinkList.size();i++){
							String targetObjectName = objectLinkList.get(i).getTargetObjectName();
							String targetObjectId = objectLinkList.get(i).getTargetObjectId();
							// Links are looked up with the row's object id as source and each
							// filter entry's target name and id; found links from every filter
							// entry are added to one list.
							List<CustomObjectLink> customObjLinks = dbHelper.getCustomObjectLinkDao().findCustomObjectLinkBySourceAndTargetObjectId(customObjectData.getObjectId(), targetObjectName, targetObjectId);
							if(customObjLinks != null){
								customObjectLinkList.addAll(customObjLinks);
							}
						}
					}
			
				// An empty link list skips the row entirely; this is where rows without a matching
				// link drop out.
				if(customObjectLinkList.size() >0){
					for(CustomObjectLink customObjectLink : customObjectLinkList){
						CustomObject customObject = new CustomObject();
						customObject.setObjectId(String.valueOf(customObjectData.getObjectId()));
						// The key name comes from the filter, while the key value comes from the
						// stored row.
						customObject.setPrimaryKeyName(primaryKey);
						customObject.setPrimaryKeyValue(customObjectData.getPrimaryKeyValue());
						List<CustomAttributeDef> custAttrDefList =null;
						HashMap<String,String> attributeMap = new HashMap<String,String>();
						// Attribute definitions are found by master id, company code and object
						// type "COM_" followed by the master id; for master id 12 the type is
						// "COM_12".
						custAttrDefList = dbHelper.getCustomAttributeDefDao().findCustAttrDefByMasterIdAndObjectTypeCompanyCode(customObjectMaster.getCustomObjectMasterId(), customObjectMaster.getCompanyCode(), StringHelpers.newBuilderOf("COM_").append(customObjectMaster.getCustomObjectMasterId()).toString());
						if(custAttrDefList != null)
							for(CustomAttributeDef custAttrDef : custAttrDefList) {
								// Values are read for the link's source object, one list per
								// attribute definition.
								List<CustomAttributeVal> custAttrValList = dbHelper.getCustomAttributeValDao().findCustAttrValByObjectIdAndType(customObjectLink.getSourceObjectId(), custAttrDef);
								if(custAttrValList != null)
									for(CustomAttributeVal custAttrVal : custAttrValList) {
										String key = custAttrDef.getFieldName();
										String value = custAttrVal.getAttributeVal();
										// A null or empty value is stored as "", so the page gets
										// a string for every field that has a value row.
										if(value != null && value.length() > 0)
											attributeMap.put(key, value);
										else
											attributeMap.put(key, "");
									}
							}	
						ArrayList<MultiLoadDocument> multiloadDocuments = new ArrayList<MultiLoadDocument>();
						
						try {
							fileUrlSet.clear();
							// Documents are found through references whose object type is "COM_"
							// plus the master id and whose source is the link's source object.
							String objectTypeName="COM_"+ customObjectData.getCustomObjectMasterId().getCustomObjectMasterId()	;
							List<DocumentRef> refList=dbHelper.getDocumentRefDao().getDocumentRefsByCompanyObjectTypeAndSOurceId(objectTypeName, customObjectLink.getSourceObjectId());
						
							if(refList != null){
								
								for(DocumentRef docRef : refList){
									
									// Documents with status "00" are taken first; only when none
									// exist are those found by findAllActiveDocumens with "99"
									// used instead.
									List<Document> documentList=dbHelper.getDocumentDao().findAllActiveDocumentByReference(docRef.getDocumentRef(),"00");
									if(documentList==null||documentList.size() == 0)
										documentList=dbHelper.getDocumentDao().findAllActiveDocumens(docRef.getDocumentRef(),"99");
									for(Document document:documentList){
										 MultiLoadDocument multiLoadDocument = new MultiLoadDocument();
										 MicroAppCustomObjectDocument microAppCustomObjectDocument= new MicroAppCustomObjectDocument();
										 microAppCustomObjectDocument.setDocumentName(document.getDocumentName());
										 microAppCustomObjectDocument.setFileGUID(document.getFileGUID());
										 microAppCustomObjectDocument.setDescription(document.getDescription());
										 // The stored file is named by the document's file GUID
										 // plus its extension, inside the app's captureddocs
										 // folder.
										 String docFileName=document.getFileGUID()+"."+document.getDocumentExtType();
										 File file=DIBaseActivity.resolveAppFile(activity, "captureddocs",docFileName );
										 fileUrlSet.add(file.toString());
											// The file is decrypted at its own path before its
											// location is handed to the page.
											fileCrypto.getFileEncryptor().decryptFile(file.getAbsolutePath());
											log.logger.info("From HtmlJavaScriptInterface List files decrypted : filesUrlListForCustomObjDocs "+fileUrlSet.toString());
										 // A missing file gives an empty URL rather than a path
										 // that cannot be opened.
										 if(file.exists())
											 microAppCustomObjectDocument.setDocumentUrl(file.getAbsolutePath());
										 else
											 microAppCustomObjectDocument.setDocumentUrl("");
										
										 multiLoadDocument.setDocument(microAppCustomObjectDocument);
										 multiloadDocuments.add(multiLoadDocument);
									}
									
								}
							
							}
								
						} catch (Exception e) {
						    // A failure while collecting documents is logged and the object is
						    // still listed with the documents gathered before the failure.
						    log.logger.error(StringHelpers.concatException("Error while Fetcing Documents : ", e));
						
						}
						
						if(multiloadDocuments.size() > 0){
							MultiLoadDocuments multiLoadDocuments =new MultiLoadDocuments();
							multiLoadDocuments.setMultiloadDocumentList(multiloadDocuments);
							customObject.setMultiLoadDocuments(multiloadDocuments);
						}
						else{
							// An empty list instead of null gives the page an array in every case.
							customObject.setMultiLoadDocuments(new ArrayList<MultiLoadDocument>());
						}
					
						log.logger.info(StringHelpers.newBuilderOf("CustomAttribute values = ").append(customObject.getAttributeMap()).toString());
						customObject.setAttributeMap(attributeMap);
						CustomObjectContainer customObjectContainer = new CustomObjectContainer();
						customObjectContainer.setCustomObject(customObject);
					    customObjectContainerList.add(customObjectContainer);
					}
				  }
				}
			}
		}
		responseAppData.setCommand("getAppCustomObjectDataList");
		customObjectNames.setCustomObjectList(customObjectContainerList);
		responseAppData.setAppData(customObjectNames);
		// The envelope reports success even when nothing matched or no single master was found.
		responseAppData.setStatus("success");
		responseAppData.setErrorCode("NA");
		responseAppData.setErrorMessage("NA");
	
		String customObjectDataResponse = GsonHelper.toJson(responseAppData);
		if(log.isDebugEnabled()) log.logger.debug(StringHelpers.concat("customObjectDataResponse:",customObjectDataResponse));
		return customObjectDataResponse;
	}
	
	
	/**
	 * Builds a field-name-to-value map of the custom attributes of a stop, for definitions of
	 * object type "Stop" in the session's company. Returns an empty map when stopId is null, and
	 * keeps whatever was added before an exception. A later value for the same field name replaces
	 * an earlier one.
	 */
	public final HashMap<String,String> getStopCustomAttributes(String stopId) {
		HashMap<String,String> attributeValues = new HashMap<String,String>();
		if(stopId != null) {
			try {
				List<CustomAttributeDef> customDefList=dbHelper.getCustomAttributeDefDao().findCustAttrDefListByObjTypeAndCompCode("Stop", userSession.getCompanyCode());
				if(customDefList != null && customDefList.size() > 0) {
					for(CustomAttributeDef customeAttributeDef:customDefList) {
						List<CustomAttributeVal> customAttrList= dbHelper.getCustomAttributeValDao().findCustAttrValsByAttrDefAndObjId(customeAttributeDef,stopId);
						if(customAttrList != null && customAttrList.size() > 0) {
							// keep only values that belong to this attribute definition
							for(CustomAttributeVal customAttribute: customAttrList)
								if(customeAttributeDef.getAttributeId().intValue() == customAttribute.getCustomAttributeDefId().getAttributeId().intValue()) {
									attributeValues.put(customeAttributeDef.getFieldName(), customAttribute.getAttributeVal());
								}	
						}
					}	
				}
		} catch(Exception ex) {
				log.logger.error("Exception while getting custom Attribute from stopID");
		}
		}
		return attributeValues;
	}
		
	/**
	 * Returns the active loads (status "40") of the session user as JSON under command
	 * "getAppActiveLoads". With isContextLoadData false every active load is listed. With it true
	 * a single active load is returned as is; with several, only the load named by loadId is
	 * returned, and only if it is among the active ones. An empty result, including after an
	 * exception, gives status "fail" with gaal001.
	 */
	@JavascriptInterface
	public String getActiveLoads(boolean isContextLoadData){
		if(log.isDebugEnabled())log.logger.debug(StringHelpers.concatBoolean("isContextLoad:",isContextLoadData));
		
		ArrayList<MicroAppActiveLoad> microAppActiveLoadList = new ArrayList<MicroAppActiveLoad>();
		try{
			String username = userSession.getUserName();
			List<DILoad> activeLoadList = dbHelper.getLoadDao().findActiveLoadsForMicroApp(username, "40");
			if(activeLoadList != null && activeLoadList.size() > 0){
				if(!isContextLoadData){
					for(DILoad load: activeLoadList){
						MicroAppActiveLoad microAppActiveLoad = new MicroAppActiveLoad(load.getLoadId());
						microAppActiveLoadList.add(microAppActiveLoad);
					}
				}else{
					if(activeLoadList.size() == 1){
						DILoad load = activeLoadList.get(0);
						MicroAppActiveLoad microAppActiveLoad = new MicroAppActiveLoad(load.getLoadId());
						microAppActiveLoadList.add(microAppActiveLoad);
					}else{
						if(loadId != null){
							log.logger.info("Query for LoadId:"+loadId);
							DILoad currentContextLoad = dbHelper.getLoadDao().queryForId(loadId);
							// contains relies on DILoad equality between the freshly queried load
							// and the list entries.
							if(currentContextLoad != null && activeLoadList.contains(currentContextLoad)){
								MicroAppActiveLoad microAppActiveLoad = new MicroAppActiveLoad(currentContextLoad.getLoadId());
								microAppActiveLoadList.add(microAppActiveLoad);
							}
						}
						else
							log.logger.warn("NoLoad in currentContext");
					}
				}
			}else{
				log.logger.warn("No Active Loads.");
			}
		}catch(Exception e){
			log.logger.error("Error occurred while getting App ActiveLoads.",e);
		}
		// The data wrapper is built even when the list is empty, so the page always gets an
		// activeLoadAppdata object.
		MicroAppActiveLoadsData microAppActiveLoadsData = new MicroAppActiveLoadsData(microAppActiveLoadList);
		
		MicroAppActiveLoadAppdata microAppActiveLoadAppdata = new MicroAppActiveLoadAppdata();
		microAppActiveLoadAppdata.setCommand("getAppActiveLoads");
		if(microAppActiveLoadList.size() >0){
			microAppActiveLoadAppdata.setErrorCode("");
			microAppActiveLoadAppdata.setErrorMessage("");
			microAppActiveLoadAppdata.setStatus("success");
		}else{
			microAppActiveLoadAppdata.setErrorCode("gaal001");
			microAppActiveLoadAppdata.setErrorMessage("");
			microAppActiveLoadAppdata.setStatus("fail");
		}
		microAppActiveLoadAppdata.setActiveLoadAppdata(microAppActiveLoadsData);
		
		String activeLoadsJSONOBject= GsonHelper.toJson(microAppActiveLoadAppdata);
		if(log.isDebugEnabled())log.logger.debug(StringHelpers.concat("microAppActiveLoadsJSON:",activeLoadsJSONOBject));
		return activeLoadsJSONOBject;
	}

	
	/**
	 * Returns JSON under command "getAppStopsForActiveLoads" holding loads with their stops. With
	 * isContextLoadData false every active load of the session user is included; with it true only
	 * the load of the stop named by stopId. Success depends solely on whether at least one load
	 * was added; otherwise the status is "fail" with gaal001 and no data object.
	 */
	@JavascriptInterface
	public String getAppStopsForActiveLoads(boolean isContextLoadData){
		if(log.isDebugEnabled())log.logger.debug(StringHelpers.concatBoolean("isContextLoad:",isContextLoadData));
		MicroAppStopsForActiveLoadsData microAppStopsForActiveLoadsData = null;
		ArrayList<MicroAppStopsForActiveLoads> microAppStopsForActiveLoadsList = new ArrayList<MicroAppStopsForActiveLoads>();
		MicroAppStopsForActiveLoadAppData microAppStopsForActiveLoadAppData = new MicroAppStopsForActiveLoadAppData();
		microAppStopsForActiveLoadAppData.setCommand("getAppStopsForActiveLoads");
		
		if(!isContextLoadData){
			try{
				List<DILoad> activeLoadList = dbHelper.getLoadDao().findActiveLoadsForMicroApp(userSession.getUserName(), "40");
				if(activeLoadList != null && activeLoadList.size() > 0){
					for(DILoad load: activeLoadList){
						MicroAppStopsForActiveLoad microAppStopsForActiveLoad = new MicroAppStopsForActiveLoad(load);
						microAppStopsForActiveLoad.setStops(getStopDataForLoad(load));
						
						MicroAppStopsForActiveLoads microAppStopsForActiveLoads = new MicroAppStopsForActiveLoads();
						microAppStopsForActiveLoads.setMicroAppStopsForActiveLoad(microAppStopsForActiveLoad);
						
						microAppStopsForActiveLoadsList.add(microAppStopsForActiveLoads);
						// A new wrapper is made each pass but always around the same growing list,
						// so the last one holds every load.
						microAppStopsForActiveLoadsData = new MicroAppStopsForActiveLoadsData();
						microAppStopsForActiveLoadsData.setMicroAppActiveLoadList(microAppStopsForActiveLoadsList);
					}
				}else{
					log.logger.warn("No Active Loads.");
				}
			}catch(Exception e){
				log.logger.error("Error occurred while getting App ActiveLoads.",e);
			}
		}else{
			if(stopId != null){
				try{
					Stop stop = dbHelper.getStopDao().queryForId(stopId);
					if(stop != null){
						// If the stop has no load reference, getLoadId() returns null and the
						// resulting exception is caught below, giving a "fail" response.
						if(stop.getLoadId().getLoadId() != null){
							MicroAppStopsForActiveLoad microAppStopsForActiveLoad = new MicroAppStopsForActiveLoad(stop.getLoadId());
							microAppStopsForActiveLoad.setStops(getStopDataForLoad(stop.getLoadId()));
							
							MicroAppStopsForActiveLoads microAppStopsForActiveLoads = new MicroAppStopsForActiveLoads();
							microAppStopsForActiveLoads.setMicroAppStopsForActiveLoad(microAppStopsForActiveLoad);
							
							microAppStopsForActiveLoadsList.add(microAppStopsForActiveLoads);
							microAppStopsForActiveLoadsData = new MicroAppStopsForActiveLoadsData();
							microAppStopsForActiveLoadsData.setMicroAppActiveLoadList(microAppStopsForActiveLoadsList);
						}
					}
				}catch(Exception e){
					log.logger.error("Error occurred while getting App Stop for Current Context Load.",e);
				}
			}
		}

		if(microAppStopsForActiveLoadsData != null){
			microAppStopsForActiveLoadAppData.setErrorCode("");
			microAppStopsForActiveLoadAppData.setErrorMessage("");
			microAppStopsForActiveLoadAppData.setStatus("success");
			microAppStopsForActiveLoadAppData.setMicroAppStopsForActiveLoadsData(microAppStopsForActiveLoadsData);
		}else{
			microAppStopsForActiveLoadAppData.setErrorCode("gaal001");
			microAppStopsForActiveLoadAppData.setErrorMessage("");
			microAppStopsForActiveLoadAppData.setStatus("fail");
		}
		// Set again after the branch so the failure path explicitly carries a null data object.
		microAppStopsForActiveLoadAppData.setMicroAppStopsForActiveLoadsData(microAppStopsForActiveLoadsData);
		
		String stopsForActiveLoadJSONStructure= GsonHelper.toJson(microAppStopsForActiveLoadAppData);
		if(log.isDebugEnabled())log.logger.debug(StringHelpers.concat("stopsForActiveLoadJSONStructure:",stopsForActiveLoadJSONStructure));
		return stopsForActiveLoadJSONStructure;
	}
	
	/**
	 * Converts the stops of a load that lack status "99" into MicroAppStopData, each with its type
	 * description, custom attributes and details. On an exception the stops converted so far are
	 * returned rather than an empty list.
	 */
	public final List<MicroAppStopData> getStopDataForLoad(DILoad load) {
		ArrayList<MicroAppStopData> microAppStopDataList = new ArrayList<MicroAppStopData>();
		try {
			List<Stop> stopList = dbHelper.getStopDao().findStopsForLoadWOSkip(load, "99");
			if(stopList != null && stopList.size() > 0) {
				for(Stop stop : stopList) {
					if(stop != null) {
						String stopTypeDesc = null;
						if(AndroidUtility.isNotBlank(stop.getStopType())) {
							stopTypeDesc = activity.getCodeDescription(SyncConstants.syncResultCode, stop.getStopType());
						}
						MicroAppStop microAppStop = new MicroAppStop(stop, stopTypeDesc);
						microAppStop.setCustomAttributeValueMap(getStopCustomAttributes(stop.getStopId()));
						ArrayList<MicroAppStopDetail> microAppStopDetailList = new ArrayList<MicroAppStopDetail>();
						// Details are read per stop, giving one extra query per stop in the load.
						for(StopDetail stopDetail : dbHelper.getStopDetailDao().findDetailsForStop(stop)) {
							microAppStopDetailList.add(new MicroAppStopDetail(stopDetail));
						}
						microAppStop.setMicroAppStopDetails(microAppStopDetailList);
						microAppStopDataList.add(new MicroAppStopData(microAppStop));
					}
				}
			}
		} catch(Exception e) {
			log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error occurred while getting App Stops for active loads")));
		}
		return microAppStopDataList;
	}
	
	/**
	 * Applies an add ("A"), update ("U") or delete ("D") of one custom object sent as JSON, then
	 * returns a submit-result JSON under command "submitCustomObjectUpdate". The master is found
	 * by the object's name and the session company; saveCustomObjectData writes the row, and the
	 * attribute, document and link steps follow. Error codes: scou001 when any step failed,
	 * scou002 when no row was saved, scou003 when the master is unknown, scou004 when the JSON
	 * lacks a custom object or an exception occurred.
	 */
	@JavascriptInterface
	public String submitCustomObjectUpdate(String customObjectUpdateData){ 
		ArrayList<MicroAppError> microAppErrors = new ArrayList<MicroAppError>();
		MicroAppError microAppError = new MicroAppError();
		MicroAppSubmitCustomObjectUpdate submitCustomObjectData= GsonHelper.fromJson(customObjectUpdateData, MicroAppSubmitCustomObjectUpdate.class);
		if(submitCustomObjectData != null && submitCustomObjectData.getCustomObject()!=null){
			
			MicroAppSubmitCustomObject microAppSubmitCustomObject = submitCustomObjectData.getCustomObject();
			// The incoming GUID is cleared so that the JSON stored in the event carries the GUID
			// of the saved row, set just below.
			submitCustomObjectData.getCustomObject().setObjGUID(null);
			if(microAppSubmitCustomObject != null) {
				try {
					String tName = microAppSubmitCustomObject.getObjName();
					CustomObjectMaster custObjectMaster = dbHelper.getCustomObjectMasterDao().findObjMasterByTableNameAndCompanyCode(tName, userSession.getCompanyCode());
					if(custObjectMaster != null) {
						String functionType = microAppSubmitCustomObject.getFunctionType();
						// finalCommitStatus starts true and any step that reports false turns it
						// false; later steps still run after a failure.
						boolean finalCommitStatus = true;
						boolean tmpCommitStatus = false;
						CustomObjectData customObjectData  = saveCustomObjectData(microAppSubmitCustomObject,custObjectMaster);
						if(customObjectData != null) {
							submitCustomObjectData.getCustomObject().setObjGUID(customObjectData.getObjectGuid());
							if("D".equalsIgnoreCase(functionType)) {
								String compCode=userSession.getCompanyCode();
								tmpCommitStatus=dbHelper.deleteCustomAttributeValsForObject(customObjectData, compCode);
								// Documents are deleted only when deleting the attribute values
								// succeeded.
								if(tmpCommitStatus)
								tmpCommitStatus=DocumentManager.getInstance().deleteObjectDataDocuments(dbHelper, customObjectData,  userSession.getCompanyCode(),"99");
								if(!tmpCommitStatus) finalCommitStatus=tmpCommitStatus;
							}else  {
								MicroAppCustomObjectData microAppCustomObjectData = microAppSubmitCustomObject.getObjectData();
								if(microAppCustomObjectData != null){
									
									HashMap<String,String> customAttributeMap = microAppCustomObjectData.getCustomAttributeMap();
									// A missing or empty attribute map skips the attribute step
									// and leaves the commit status as it was.
									if(customAttributeMap != null && customAttributeMap.size() > 0) {
										if(functionType.equalsIgnoreCase("D")) 
											tmpCommitStatus=dbHelper.createUpdateDeleteCustomAttributeValsForObject(customObjectData,true,customAttributeMap, userSession.getCompanyCode(),true);
										else if(functionType.equalsIgnoreCase("A")||functionType.equalsIgnoreCase("U"))
											tmpCommitStatus=dbHelper.createUpdateDeleteCustomAttributeValsForObject(customObjectData,false,customAttributeMap, userSession.getCompanyCode(),true);
										if(!tmpCommitStatus) finalCommitStatus=tmpCommitStatus;
									}
									
									List<MicroAppCustomObjectDocument> microAppCustomObjectDocumentList  = microAppCustomObjectData.getDocuments();
									if(microAppCustomObjectDocumentList != null){
										// Documents and links are processed only when the page
										// sent those lists; null lists leave stored documents and
										// links unchanged.
										tmpCommitStatus=processCustomObjectDocuments(microAppCustomObjectDocumentList, functionType, customObjectData);
										if(!tmpCommitStatus) finalCommitStatus=tmpCommitStatus;
									}
									
									List<MicroAppCustomObjectLinks> microAppCustomObjectLinksList = microAppCustomObjectData.getObjLinks();
									if(microAppCustomObjectLinksList != null) {
										tmpCommitStatus=processCustomObjectLinks(microAppCustomObjectLinksList, functionType, customObjectData);
										if(!tmpCommitStatus) finalCommitStatus=tmpCommitStatus;
									}
								}	
							}
							// The "7030" event holding the submitted JSON is created, and sync
							// started, only when every step succeeded.
							if(finalCommitStatus) {
								String commandData = GsonHelper.toJson(submitCustomObjectData);
								LocationData locationData = activity.getCurrentLocationData();
								Event event = EventConverter.getInstance().createEventWithStatus("7030", userSession, locationData, null, true);
								
								event.setEventJsonData(commandData);
								dbHelper.getEventDao().create(event);
								DIEventSyncIntentService.startSync(activity.getDeliverItApp());
							}
							
							if(finalCommitStatus) {
								microAppError.setErrorCode("NA");
								microAppError.setErrorMsg("NA");
								microAppErrors.add(microAppError);
								return buildSubmitResult(microAppErrors, "success","submitCustomObjectUpdate");
							} else {
								microAppError.setErrorCode("scou001");
								microAppError.setErrorMsg("Custom Object data failed");
								microAppErrors.add(microAppError);
								return buildSubmitResult(microAppErrors, "fail", "submitCustomObjectUpdate");
						}
						}
						else
						{
							microAppError.setErrorCode("scou002");
							microAppError.setErrorMsg("Custom object data is null");
							microAppErrors.add(microAppError);
							return buildSubmitResult(microAppErrors, "fail", "submitCustomObjectUpdate");
						}
					}
					else
					{
						microAppError.setErrorCode("scou003");
						microAppError.setErrorMsg("Master Object is null");
						microAppErrors.add(microAppError);
						return buildSubmitResult(microAppErrors, "fail", "submitCustomObjectUpdate");
					}
				} catch (Exception e) {
				   // The exception is logged and control falls through to the scou004 result
				   // below.
				   log.logger.error("Exception while submitCustomObjectUpdate",e);
				}
		}
			
		}
		// Reached when the JSON did not yield a custom object, or after an exception.
		microAppError.setErrorCode("scou004");
		microAppError.setErrorMsg("Unexpected Error");
		microAppErrors.add(microAppError);
		return buildSubmitResult(microAppErrors, "fail", "submitCustomObjectUpdate");
		
	}
	
	/**
	 * Wraps the errors, command and status string in SubmitResult inside MicroAppSubmitResult and
	 * serializes it; every submitCustomObjectUpdate outcome goes through here.
	 */
	public final String buildSubmitResult(List<MicroAppError> microAppErrorsList,String status,String command){
		SubmitResult submitResult = new SubmitResult();
		submitResult.setErrors(microAppErrorsList);
		submitResult.setCommand(command);
		submitResult.setSuccess(status);
		
		MicroAppSubmitResult microAppSubmitResult =new MicroAppSubmitResult();
		microAppSubmitResult.setSubmitResult(submitResult);
		
		String microAppSubmitResultStr = GsonHelper.toJson(microAppSubmitResult);
		if(log.isDebugEnabled())log.logger.debug(StringHelpers.concat("microAppSubmitResult:",microAppSubmitResultStr));
		return microAppSubmitResultStr;
	}
	
	/**
	 * Writes the custom object row for the function type: "A" creates a row with a random object
	 * id, a new GUID, status "00" and GMT timestamps; "U" loads the row by objId and sets the key
	 * value, modified time and status "90"; "D" loads it and sets status "99", which
	 * getAppCustomObjectDataList excludes. Returns null for any other type, and on any exception,
	 * including a null function type or an objId with no row.
	 */
	public final CustomObjectData saveCustomObjectData(MicroAppSubmitCustomObject microAppSubmitCustomObject,CustomObjectMaster custObjectMaster) {
		CustomObjectData customObjectData =null;
		try {
			String functionType = microAppSubmitCustomObject.getFunctionType();
			String objectGuid = microAppSubmitCustomObject.getObjGUID();
			String objectId = microAppSubmitCustomObject.getObjId();
			String primaryKeyValue = microAppSubmitCustomObject.getKeyValue();
			 if (functionType.equalsIgnoreCase("A")) {
				 customObjectData = new CustomObjectData();
				 customObjectData.setObjectId(AndroidUtility.randomUuid());
				 customObjectData.setCustomObjectMasterId(custObjectMaster);
				 customObjectData.setObjectGuid(DIBaseActivity.generateUuid());
				 customObjectData.setPrimaryKeyValue(primaryKeyValue);
				 customObjectData.setUserId(userSession.getUserId());
				 customObjectData.setCreatedDttm(DIDateUtility.getLocalDateToGMT(new Date()));
				 customObjectData.setModifiedDttm(DIDateUtility.getLocalDateToGMT(new Date()));
				 customObjectData.setStatus("00");
				 dbHelper.getCustomObjectDataDao().create(customObjectData);
			 }
			 else if (functionType.equalsIgnoreCase("U")) {
			    customObjectData = dbHelper.getCustomObjectDataDao().findCustomObjectDataById(objectId);
				customObjectData.setPrimaryKeyValue(primaryKeyValue);
				customObjectData.setModifiedDttm(DIDateUtility.getLocalDateToGMT(new Date()));
				customObjectData.setStatus("90");
				dbHelper.getCustomObjectDataDao().update(customObjectData);
			 }
			 else if (functionType.equalsIgnoreCase("D")) {
				 customObjectData = dbHelper.getCustomObjectDataDao().findCustomObjectDataById(objectId);
				 customObjectData.setStatus("99");
				 dbHelper.getCustomObjectDataDao().update(customObjectData);
			 }
		  } catch (Exception e) {
				log.logger.error("Exception while ADD,UPDATE And DELETE Custom object data");
		  }
		return customObjectData;
	  }
	 
	 /**
	  * Applies the object's links for the function type: "A" creates each link, "U" creates only
	  * links that do not exist yet and keeps the rest, "D" deletes matching links. Entries with a
	  * null id or name, or whose target getTargetObject cannot find, are skipped. Returns false
	  * only when an exception occurs.
	  */
	 public final boolean processCustomObjectLinks(List<MicroAppCustomObjectLinks> microAppCustomObjectLinksList,String functionType,CustomObjectData customObjectData) {
		 try {
				if (microAppCustomObjectLinksList != null) {
					for (MicroAppCustomObjectLinks customObjectLinks : microAppCustomObjectLinksList) {
						String targetObjectId = customObjectLinks.getTargetObjId();
						String targetObjectName = customObjectLinks.getTargetObjName();
						if(targetObjectId != null && targetObjectName != null) {
							Object targetObject = getTargetObject(targetObjectName,targetObjectId);
							if(targetObject != null){
								if (functionType.equalsIgnoreCase("A")) {
									CustomObjectLink customObjectLink = new CustomObjectLink();
									customObjectLink.setSourceObjectId(customObjectData.getObjectId());
									customObjectLink.setTargetObject(targetObjectName);
									customObjectLink.setTargetObjectId(targetObjectId);
									dbHelper.getCustomObjectLinkDao().create(customObjectLink);
								 }
								 else if (functionType.equalsIgnoreCase("U")) {
									 CustomObjectLink custObjectLink = dbHelper.getCustomObjectLinkDao().findCustomObjLinkByTargetAndObjectId(customObjectData.getObjectId(), targetObjectName, targetObjectId);
									 if(custObjectLink == null) {
										 CustomObjectLink customObjectLink = new CustomObjectLink();
										 customObjectLink.setSourceObjectId(customObjectData.getObjectId());
										 customObjectLink.setTargetObject(targetObjectName);
										 customObjectLink.setTargetObjectId(targetObjectId);
										 dbHelper.getCustomObjectLinkDao().create(customObjectLink);
									 }
								 }
								 else if (functionType.equalsIgnoreCase("D")) {
									 CustomObjectLink custObjectLink = dbHelper.getCustomObjectLinkDao().findCustomObjLinkByTargetAndObjectId(customObjectData.getObjectId(), targetObjectName, targetObjectId);
									 if(custObjectLink != null)
										 dbHelper.getCustomObjectLinkDao().delete(custObjectLink);
								 }
							}
						}
					  }
				  }
		   }catch (Exception e) {
			   log.logger.error("Exception while doing ADD/UPDATE/DELETE from JSON CustonObjectLink",e);
			   return false;
				
		 }
		 return true;
	 }
	 /**
	  * Syncs an object's documents with the list sent by the page. It starts from the object's
	  * stored active documents; for "A" or "U", each listed document is created, replaced or
	  * updated, and stored documents sharing its reference are struck from the starting set.
	  * Whatever remains in that set afterwards is marked "99". For any other object function type,
	  * all stored active documents are marked "99". Example: stored references R1 and R2, list
	  * holds only R1 with "U", so R2 ends with status "99".
	  */
	 public final boolean processCustomObjectDocuments(List<MicroAppCustomObjectDocument> microAppCustomObjectDocumentList,String functionType,CustomObjectData customObjectData) {
		 try {
				Set<Document> activeDocumentsForObject = DocumentManager.getInstance().getActiveDocumentsForObjectData(dbHelper, customObjectData,userSession.getCompanyCode(),"99");
				if (microAppCustomObjectDocumentList != null) {
					  if (functionType.equalsIgnoreCase("A") || functionType.equalsIgnoreCase("U")) {
						 for (MicroAppCustomObjectDocument customObjectDocument : microAppCustomObjectDocumentList) {
						       // An entry missing any of the six required fields ends the whole
						       // call with false; entries handled before it stay saved.
						       if(!AndroidUtility.isNotBlank(customObjectDocument.getFunctionType()) || !AndroidUtility.isNotBlank(customObjectDocument.getFileGUID()) || !AndroidUtility.isNotBlank(customObjectDocument.getDocumentExtType()) || !AndroidUtility.isNotBlank(customObjectDocument.getDocumentName()) || !AndroidUtility.isNotBlank(customObjectDocument.getDocumentType()) || !AndroidUtility.isNotBlank(customObjectDocument.getReference())) {
						    	   return false;
						       }
						       // The existing document for this reference is the one with status
						       // "00", if any.
						       Document documentNew = dbHelper.getDocumentDao().findActiveCreatedDocumentByRef(customObjectDocument.getReference(),"00");
						       if(customObjectDocument.getFunctionType().equalsIgnoreCase("A") || customObjectDocument.getFunctionType().equalsIgnoreCase("U")) {
						    	   String documentUrl = customObjectDocument.getDocumentUrl();
						    	   if(AndroidUtility.isNotBlank(documentUrl)){
						    		   // A file still in the temp folder is moved into
						    		   // captureddocs under fileGUID.extension and encrypted; the
						    		   // returned path replaces the URL.
						    		   if(documentUrl.contains("files/temp/")){
						    			   String docName = customObjectDocument.getFileGUID()+'.'+ customObjectDocument.getDocumentExtType();
						    			   documentUrl = moveTempFileToCaptured(documentUrl,docName);
						    		   }
						    		   // No stored document: create a new Document and a new
						    		   // DocumentRef.
						    		   if(documentNew == null)
						    		       saveCustomObjectDocument(customObjectDocument,documentNew,customObjectData,documentUrl,true,true);
						    		   else if(!documentNew.getFileGUID().equalsIgnoreCase(customObjectDocument.getFileGUID())) {
						    			   documentNew.setStatus("90");
						    			   dbHelper.getDocumentDao().update(documentNew);
						    		       saveCustomObjectDocument(customObjectDocument,documentNew,customObjectData,documentUrl,true,false);
						    		   } else
						    			   saveCustomObjectDocument(customObjectDocument,documentNew,customObjectData,documentUrl,false,false);
						    		   if(activeDocumentsForObject.size() > 0) { // removing all the document that passed from javascript
						    		       List<Document> documentToBeRemoved = new ArrayList<Document>();
						    		       for (Document document : activeDocumentsForObject) {
						    		    	   if(document.getReference().equalsIgnoreCase(customObjectDocument.getReference())) {
						    		    		   documentToBeRemoved.add(document);
						    		    	   }
						    		       }
						    		       if(documentToBeRemoved.size() > 0 )
						    		    	   activeDocumentsForObject.removeAll(documentToBeRemoved);
						    	      }
						    	   }
						    	   else
						    		   return false;
						       } else {
						    	   // An entry with another function type marks its stored document
						    	   // "99"; it stays in the starting set and is marked again at the
						    	   // end.
						    	   if(documentNew != null) {
						    		   documentNew.setStatus("99");
						    		   dbHelper.getDocumentDao().update(documentNew);
						    	   }
						       }
						  }	
						if(activeDocumentsForObject.size() > 0) { // setting already existed documents to deleteStatus
		    		          for (Document document : activeDocumentsForObject) {
		    		        	  document.setStatus("99");
		    		        	  dbHelper.getDocumentDao().update(document);
		    		          }
		    	         }
					} else {
						if(activeDocumentsForObject.size() > 0) {
							for (Document document : activeDocumentsForObject) {
								document.setStatus("99");
								dbHelper.getDocumentDao().update(document);
							}
						}
					}
				  }
			   }catch (Exception e) {
				   log.logger.error("Exception while doing ADD/UPDATE/DELETE from JSON Document",e);
				   return false;
			}
				   return true;
	   }
	
	/**
	 * Moves a file from the temp folder into captureddocs as docName, encrypts it there and
	 * returns its new absolute path. The original URL is returned unchanged when the file is not
	 * under files/temp/ or the move fails, so callers store whichever path is valid.
	 */
	public final String moveTempFileToCaptured(String documentUrl,String docName){
		File tempFile = new File(documentUrl);
		File capturedFile = DIBaseActivity.resolveAppFile(activity, "captureddocs", docName);
		if(!isInTempFolder(tempFile)) {
			log.logger.error("Document is not in the temp folder, it is not moved to captured doc folder");
			return documentUrl;
		}
		try {
			// FileUtils.moveFile throws an IOException when the target already exists, which
			// returns the temp path instead.
			FileUtils.moveFile(tempFile, capturedFile);
			fileCrypto.getFileEncryptor().encryptFile(capturedFile.getAbsolutePath());
			return capturedFile.getAbsolutePath();
		} catch (IOException e) {
			log.logger.error("Exception while moving the file from temp to captured doc folder");
			return  documentUrl; //return temp folder url.
		}
	}
		/**
		 * With isDocument true, builds and creates a new Document from the page data, ignoring the
		 * documentNew argument; otherwise updates documentNew, setting status "00" for "A" and
		 * "90" for "U". With isReference true, builds a new DocumentRef for the object; otherwise
		 * updates the stored reference found by the reference string. Failures are logged only, so
		 * the caller still reports success.
		 */
		public final void saveCustomObjectDocument(MicroAppCustomObjectDocument customObjectDocument,Document documentNew,CustomObjectData customObjectData,String fileUrl,boolean isDocument,boolean isReference) {
		try {
			if(isDocument) {
				documentNew = new Document();
				documentNew.setFileGUID(customObjectDocument.getFileGUID());
				documentNew.setReference(customObjectDocument.getReference());
				documentNew.setDescription(customObjectDocument.getDescription());
				documentNew.setDocumentName(customObjectDocument.getDocumentName());
				documentNew.setDocumentExtType(customObjectDocument.getDocumentExtType());
				documentNew.setDocumentType(customObjectDocument.getDocumentType());
				// Documents saved here get capture type "02" and status "00".
				documentNew.setDocumentCaptureType("02");
				documentNew.setDispositionType(customObjectDocument.getDocumentDispositionType());
				documentNew.setDocumentURL(fileUrl);
				documentNew.setIsProcessed(0);
				documentNew.setIsVisited(0);
				documentNew.setStatus("00");
				dbHelper.getDocumentDao().create(documentNew);
			}  else {
				documentNew.setDescription(customObjectDocument.getDescription());
				documentNew.setDocumentName(customObjectDocument.getDocumentName());
				documentNew.setDocumentExtType(customObjectDocument.getDocumentExtType());
				documentNew.setDocumentCaptureType("02");
				documentNew.setDocumentType(customObjectDocument.getDocumentType());
				documentNew.setDispositionType(customObjectDocument.getDocumentDispositionType());
				if(customObjectDocument.getFunctionType().equalsIgnoreCase("A")) {
					documentNew.setStatus("00");
				}
				else if (customObjectDocument.getFunctionType().equalsIgnoreCase("U")) {
					documentNew.setStatus("90");
				}
				dbHelper.getDocumentDao().update(documentNew);
			}
			DocumentRef documentRefNew = null;
			// A new reference ties the document reference to the object's attribute object type
			// and object id.
			if(isReference) {
				documentRefNew = new DocumentRef();
				documentRefNew.setCompanyCode(userSession.getCompanyCode());
				documentRefNew.setRefObjectType(customObjectData.getCustomAttributeObjectType());
				documentRefNew.setRefObjectId(customObjectData.getObjectId());
				documentRefNew.setName(customObjectDocument.getDocumentName());
				documentRefNew.setDocumentRef(customObjectDocument.getReference());
				documentRefNew.setModifiedDttm(DIDateUtility.getLocalDateToGMT(new Date()));
				documentRefNew.setCreatedDttm(DIDateUtility.getLocalDateToGMT(new Date()));
			} else {
				documentRefNew=dbHelper.getDocumentRefDao().findByReference(customObjectDocument.getReference());
				if(documentRefNew != null) {
					documentRefNew.setName(customObjectDocument.getDocumentName());
					documentRefNew.setModifiedDttm(DIDateUtility.getLocalDateToGMT(new Date()));
				}
			}
			dbHelper.getDocumentRefDao().createOrUpdate(documentRefNew);
			
		} catch (Exception e) {
			log.logger.error("Exception while ADD/UPDATE Document and DocumentRef table");
		}
	}
	/**
	 * Loads the object a link points at by its type name: "DILoad", "Stop" and "StopDetail"
	 * (compared case-insensitively) map to their DAOs, with a separate branch for names starting
	 * with "COM_". Returns null for blank inputs, for any other name, or when the query throws.
	 */
	public Object getTargetObject(String targetObjectNameString,String targetObjectIdString) {
		try {
			if(AndroidUtility.isNotBlank(targetObjectNameString) && AndroidUtility.isNotBlank(targetObjectIdString))
			{
				if("DILoad".equalsIgnoreCase(targetObjectNameString)){
					return dbHelper.getLoadDao().queryForId(targetObjectIdString);
				}else if("Stop".equalsIgnoreCase(targetObjectNameString)){
					return dbHelper.getStopDao().queryForId(targetObjectIdString);
				}else if("StopDetail".equalsIgnoreCase(targetObjectNameString)){
					return dbHelper.getStopDetailDao().queryForId(targetObjectIdString);
				}else if(targetObjectNameString!=null && targetObjectNameString.startsWith("COM_")){
					String customObjectId=targetObjectNameString.substring(4);
					return dbHelper.getCustomObjectDataDao().queryForId(customObjectId);
				} 
			}
		   }catch (SQLException e) {
			  log.logger.error(StringHelpers.concatFour("Exception occured while getting targetObject :",targetObjectNameString," & targetObjectIdString:",targetObjectIdString));
		}
		return null;
	}
	
	/**
	 * Parses an integer, returning null for blank or non-integer text; "12" gives 12, while "12.5"
	 * throws inside, is logged and gives null.
	 */
	public final Integer parseInteger(String doubleValue) {
		try {
			if (AndroidUtility.isNotBlank(doubleValue)) {
				return Integer.parseInt(doubleValue);
			}
		} catch (Exception e) {
			log.logger.error("Error in parsing integer value.",e);
		}
		return null;
	}
	/**
	 * Returns the stop named by stopId as bare MicroAppStop JSON with no status envelope, or ""
	 * when stopId is null or the lookup throws.
	 */
	@JavascriptInterface
	public String getCurrentStopJson(){
		if(stopId!=null){
			Stop stop;
			try {
				stop = dbHelper.getStopDao().queryForId(stopId);
				MicroAppStop microstop = new MicroAppStop(stop);
				return GsonHelper.toJson(microstop);
			} catch (Exception e) {
				log.logger.info(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception while fetching Stop by id:")));
			}
		}
		return "";
	}
	
	/**
	 * Returns the session company's work types as JSON under command "getAppWorkTypes"; status is
	 * "fail" with gawt001 when none are found, including after an exception.
	 */
	@JavascriptInterface
	public String getWorkTypes(){
		ArrayList<MicroAppWorkType> microAppWorkTypes = new ArrayList<MicroAppWorkType>();
		String workTypesJSON;
		try{
			List<WorkType> workTypes = dbHelper.getWorkTypeDao().queryForCompanyCode(userSession.getCompanyCode());
			if(workTypes!=null&&workTypes.size()>0){
				for(WorkType workType : workTypes){
					 microAppWorkTypes.add(new MicroAppWorkType(workType.getWorkTypeId(),workType.getWorkTypeName(),workType.getWorkTypeDesc(),workType.getCompanyCode()));
				}	
			}
		}catch(Exception e){
			log.logger.error("Error occurred while getting App ActiveLoads.",e);
		}
		MicroAppWorkTypesData microAppWorkTypesData = new MicroAppWorkTypesData(microAppWorkTypes);
		MicroAppWorkTypeAppdata microAppWorkTypeAppdata = new MicroAppWorkTypeAppdata();
		microAppWorkTypeAppdata.setCommand("getAppWorkTypes");
		if(microAppWorkTypes.size() > 0){
			microAppWorkTypeAppdata.setErrorCode("");
			microAppWorkTypeAppdata.setErrorMessage("");
			microAppWorkTypeAppdata.setStatus("success");
		}else{
			microAppWorkTypeAppdata.setErrorCode("gawt001");
			microAppWorkTypeAppdata.setErrorMessage("");
			microAppWorkTypeAppdata.setStatus("fail");
		}
		microAppWorkTypeAppdata.setWorkTypeAppdata(microAppWorkTypesData);
		workTypesJSON = GsonHelper.toJson(microAppWorkTypeAppdata);
		if(log.isDebugEnabled())log.logger.debug(StringHelpers.concat("workTypesJSON:",workTypesJSON));
		return workTypesJSON;
	}
	/**
	 * Creates an ad hoc stop from JSON and returns "0" on success or "1" otherwise. The device's
	 * current location must have both latitude and longitude, since createStop may copy it into
	 * the stop.
	 */
	@JavascriptInterface
	public String addNewStop(String stopJSONData){
		String statusCode="1";
		log.logger.info(StringHelpers.concat("stopJSONData:", stopJSONData));
		try {
			LocationData locationData = activity.getCurrentLocationData();
			if(locationData != null && locationData.getLatitude() != null && locationData.getLongitude() != null) {
				log.logger.info("locationData:"+locationData.getLatitude()+" & "+locationData.getLongitude());
				// isAssignment true also adds the new stop to the in-memory load.
				Stop stop = createStop(locationData,stopJSONData,true);
				if(stop != null) {
					statusCode="0";
				}
			} else {
				log.logger.error("No location available for AdHoc Stop.");
			}
		}catch (Exception e) {
			log.logger.error("Exception occurred while creating stop & send event.",e);
		}
		return statusCode;
	}
	
	/**
	 * Creates an ad hoc stop from its JSON form and stores it with its detail, custom attributes and event.
	 * @param locationData the location data of the device.
	 * @param data the JSON string representation of stop.
	 * @param isAssignment whether the Stop should be added to the in-memory load or not.
	 * @return the stop object, or null when it could not be created.
	 */
	public final Stop createStop(LocationData locationData,String data,boolean isAssignment) {
		
		Stop stop=null;
		StopDetail stopDetail=null;
		List<CustomAttributeVal> newCustomAttributes=null;
		// set once the stop row exists, so that a later failure removes what was already saved
		boolean isStopCreated=false;
		try {
			MicroAppStop microAppStop;
			// A null or unparsable JSON string makes the next line throw, which is caught below
			// and yields null.
			MicroAppStopData microAppStopData = GsonHelper.fromJson(data, MicroAppStopData.class);
			microAppStop = microAppStopData.getMicroAppStop();
			if(microAppStop.getStopNbr() == null) {
				throw new Exception("StopNbr is required field.");
			}
			stop = new Stop();
			stop.setStopNbr(microAppStop.getStopNbr());
			// The load id must parse as an integer; "abc" aborts creation before anything is
			// written.
			Integer loadId = parseInteger(microAppStop.getLoadId());
			if (loadId == null)
				throw new Exception("loadId is empty.");
			DILoad currentLoad = dbHelper.getLoadDao().queryForId(microAppStop.getLoadId());
			if (currentLoad == null)
				throw new Exception("no load found for LoadId:" + loadId);
			stop.setStatus(microAppStop.getStatus());
			stop.setSignatureRequired(Boolean.valueOf(microAppStop.getSignatureRequired())); 
			stop.setArrived(Boolean.valueOf(microAppStop.getArrived())); 
			stop.setStopPriority(microAppStop.getStopPriority());
			// The stop id is assigned before the sequence step, which may update this stop by id.
			assignStopId(stop,microAppStop);
			assignStopSequence(dbHelper, currentLoad,stop, microAppStop);
			addStopToLoad(stop, currentLoad);
			setShipToFields(stop, microAppStop); 
			parseStopDates(stop, microAppStop);
			assignWorkType(dbHelper, stop, microAppStop);
			// A latitude of "-1" in the JSON means the device location replaces the stop's
			// coordinates and the event starts reverse geocoding instead of an immediate sync.
			Boolean isLocationNeeded = "-1".equalsIgnoreCase(microAppStop.getLatitude());
			applyStopLocation(locationData, isLocationNeeded, stop,microAppStop);
			dbHelper.getStopDao().create(stop);
			isStopCreated=true;
			
			if(microAppStop.getMicroAppStopDetail() != null) {
				stopDetail = createStopDetail(stop, microAppStop.getMicroAppStopDetail());
			}
			// Custom attributes are saved with object type "Stop" against the new stop id.
			newCustomAttributes=saveCustomAttributes(microAppStop.getCustomAttributeValueMap(), "Stop", userSession.getCompanyCode(), stop.getStopId());
			// The event JSON is serialized after the earlier steps wrote the new stop id,
			// sequence, ship-to defaults, dates and detail ids back into microAppStop.
			createStopEvent(GsonHelper.toJson(microAppStopData),locationData,currentLoad,stop,isLocationNeeded);
			if(isAssignment) {
				// A failure while adding to the in-memory load is only logged; the stop stays
				// saved and is returned.
				try {
					addStopToAppLoad(currentLoad, stop, stopDetail, locationData);
				}catch(Exception e){
					log.logger.error("Error occurred during cleaning up stop data.",e);
				}
			}
			return stop;
		} catch (Exception e) {
			log.logger.error("Error occurred during stop creation.",e);
			// Only after the stop row exists are the detail, attribute values and stop deleted
			// again; failures before that point wrote no stop row.
			if(isStopCreated) {
				try{
					if(stopDetail != null) {
						dbHelper.getStopDetailDao().delete(stopDetail);
					}
					if (newCustomAttributes != null) {
						dbHelper.getCustomAttributeValDao().delete(newCustomAttributes);
					}
					if (stop != null) {
						dbHelper.getStopDao().delete(stop);
					}
				}catch(Exception e2){
					log.logger.error("Error occurred during cleaning up stop data.",e2);
				}
			}
			return null;
		} catch (Throwable t) {
			if(isStopCreated) {
				try{
					if(stopDetail != null) {
						dbHelper.getStopDetailDao().delete(stopDetail);
					}
					if (newCustomAttributes != null) {
						dbHelper.getCustomAttributeValDao().delete(newCustomAttributes);
					}
					if (stop != null) {
						dbHelper.getStopDao().delete(stop);
					}
				}catch(Exception e2){
					log.logger.error("Error occurred during cleaning up stop data.",e2);
				}
			}
			throw t;
		}
	}

	/**
	 * Saves the custom attribute values of an object.
	 * @param customAttributes field name to value
	 * @param objtype the object type of the attribute definitions
	 * @param cmpcode the company code
	 * @param objId the id of the owning object
	 * @return the saved values, or null when no map was given
	 * @throws Exception when saving fails
	 */
	 public final List<CustomAttributeVal> saveCustomAttributes(Map<String,String> customAttributes, String objtype,String cmpcode,String objId) throws Exception {
			if(customAttributes != null) {
				try {

					List<CustomAttributeVal> customAttributeList = new ArrayList<CustomAttributeVal>();
					for (String field : customAttributes.keySet()) {
						String fieldValue = customAttributes.get(field);
						CustomAttributeDef customAttributeDef = dbHelper.getCustomAttributeDefDao().queryByObjectTypeFieldNameAndCompanyCode(objtype, field, cmpcode);
						if(customAttributeDef!=null){
							CustomAttributeVal customeAttributeVal = CustomAttributeVal.createCustomAttributeVal(customAttributeDef, fieldValue, objId);
							dbHelper.getCustomAttributeValDao().create(customeAttributeVal);
							customAttributeList.add(customeAttributeVal);
						}
					}
					return customAttributeList;
				} catch (Exception e) {
					throw new Exception("Exception occurred while saving customAttributes",e);
				}
			}
		    return null;
		}

	/**
	 * Delegates the existence check to CustomKeyValueHelper.
	 */
	@JavascriptInterface
		public boolean customKeyValueExists(String customKey, String keyValue){
			
			return customKeyValueHelper.customKeyValueExists(customKey, keyValue);
		} 
		
		@JavascriptInterface
		public boolean createOrUpdateCustomKeyValue(String customKey, String keyValue, String data, String functionType){
			
			return customKeyValueHelper.createOrUpdateCustomKeyValue(customKey, keyValue, data, functionType);
		}
		
		/**
		 * Saves every element of the array named jsonName in the data JSON as a custom key value.
		 * The key value is read from each element's field named customKey, and the whole element
		 * is stored as data; with customKey "orderNbr", element {"orderNbr":"A1"} is saved under
		 * "A1". With function type "REPLACE", all existing values for the key are deleted first.
		 * Returns false on any JSON error; elements saved before it remain.
		 */
		@JavascriptInterface
		public boolean createOrUpdateMultipleCustomKeyValues(String jsonName, String customKey, String functionType, String data) {
			
			try{
				if(functionType.equalsIgnoreCase("REPLACE")) {
					try {
						List<CustomKeyValue> existingKeyValues = customKeyValueHelper.appSupportHelper.getCustomKeyValueDao().getAllCustumKeyValueByCustomKey(customKey);
						customKeyValueHelper.appSupportHelper.getCustomKeyValueDao().delete(existingKeyValues);
					} catch (Exception e) {
						// A failed delete is logged and the new values are still written.
						CustomKeyValueHelper.log.logger.error("Exception when deleteAllCustomKeyValueForReplaceFunction", e);
					}
				}
				JSONObject jsonData = new JSONObject(data);
				JSONArray jsonArray = jsonData.getJSONArray(jsonName);
				
				for(int i =0;i<jsonArray.length();i++){
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					
					customKeyValueHelper.createOrUpdateCustomKeyValue(customKey, jsonObj.getString(customKey), jsonObj.toString(), functionType);
				}
				return true;
			}catch(Exception e){
				log.logger.error("execption occured while saving data.",e);
			}
			return false;
		}
		
		/**
		 * Returns the load numbers cached by MicroAppManager for a status as a comma-separated
		 * string, or "" when none exist. The list is sorted as strings and reversed, so
		 * ["10","9","2"] becomes "9,2,10". The sort works in place on the cached list.
		 */
		@JavascriptInterface
		public String getLoadNbrList(String status){
			
			String loadNbrListStr = "";
			MicroAppManager microAppManager = MicroAppManager.getInstance(context);
			if(microAppManager.loadNumbersByStatus!=null&&microAppManager.loadNumbersByStatus.size()>0){
				List<String> loadNbrList = microAppManager.loadNumbersByStatus.get(status);
				
				if(loadNbrList != null){
					Collections.sort(loadNbrList);
					Collections.reverse(loadNbrList);
					
					StringBuilder loadNbrSB = new StringBuilder();
					
					for(String loadNbr:loadNbrList){
						loadNbrSB.append(loadNbr);
						loadNbrSB.append(",");
					}
					
					if(loadNbrSB != null && loadNbrSB.length() > 0){
						// Drops the trailing comma left by the loop.
						loadNbrListStr = loadNbrSB.substring(0,loadNbrSB.length()-1);
					}
				}
			}	
			return loadNbrListStr;
		}
		
		@JavascriptInterface
		public String getScannedOrderNbrList(){
			return scannedOrderNbrs;
		}
		
		@JavascriptInterface
		public void setScannedOrderNbrList(String orderNbrList){
			this.scannedOrderNbrs = orderNbrList;
		}
		
		/**
		 * Decrypts the file at fileUrl in place; true means the decrypt call did not throw, false
		 * means a blank path or a failure.
		 */
		@JavascriptInterface
		public  boolean refreshImagePath(String fileUrl){
			log.logger.info(StringHelpers.concat("refreshImagePath method : file path from micro app edit expence ;",fileUrl));
			final boolean[] isSuccess = {false};
			if(fileUrl != null && AndroidUtility.isNotBlank(fileUrl)){
				try{
					File decryptedFile = new File(fileUrl);
					fileCrypto.getFileEncryptor().decryptFile(decryptedFile.getAbsolutePath());
					isSuccess[0] = true;
				} catch (Exception e) {
					log.logger.error("Exception occured while decrytping file");
				}	
			}
			return isSuccess[0];
		}
		
		/**
		 * Records a "7027" event for the new stop and load with the stop JSON. When isfirsttask is
		 * true it enqueues reverse geocoding for the stop; otherwise it starts event sync at once.
		 */
		public final Event createStopEvent(String stopJsonString,LocationData locationData,DILoad currentLoad,Stop stop,boolean isfirsttask) throws SQLException{
			 
			// The boolean passed to createEventWithStatus is the negation of isfirsttask.
			Event event = EventConverter.getInstance().createEventWithStatus("7027",userSession,locationData,null,!isfirsttask);
			event.setStopId(stop);
			event.setLoadId(currentLoad); // event for AdHoc stop
			event.setEventJsonData(stopJsonString);
			dbHelper.getEventDao().create(event);
			if(isfirsttask){
				// reverse geocoding of the new stop runs as a background work request once network is available
				CommonFormHtmlActivity formActivity = activity;
				double latitude = locationData.getLatitude();
				double longitude = locationData.getLongitude();
				AppLogger reverseGeoCodeLog = DIMicroStopReverseGeoCodeService.stopLogger;
				// The static appContext must be set before initWorkManager reads it on the next
				// lines.
				AbstractDIIntentService.appContext = formActivity;
				try {
					WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest> builder = new OneTimeWorkRequest.Builder(DIMicroStopReverseGeoCodeService.class);
					builder.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
					Data.Builder inputData = new Data.Builder();
					inputData.putString("stopId", stop.getStopId());
					// The event id is read after the event row was created, so the worker gets the
					// stored event's id.
					inputData.putInt("eventId", event.getEventId());
					inputData.putDouble("latitude", latitude);
					inputData.putDouble("longitude", longitude);
					builder.setInputData(inputData.build());
					OneTimeWorkRequest request = builder.build();
					AbstractDIIntentService.initWorkManager(AbstractDIIntentService.appContext).enqueue(request);
				} catch (Throwable e) {
					// Any failure to enqueue is logged; the event row stays saved.
					reverseGeoCodeLog.logger.error("Exception while starting executeAppCommand : " + e);
				}
			} else {
				DIEventSyncIntentService.startSync(activity.getDeliverItApp());
			}
			return event;
		}
		
		/**
		 * Creates a stop detail for the new stop with a new GUID, parsed quantity and sequence
		 * (null when not integers) and the page's detail id, or a new UUID when blank. The ids are
		 * written back into microAppStopDetail so the event JSON built later in createStop carries
		 * them. Failures are rethrown wrapped.
		 */
		public final StopDetail createStopDetail(Stop stop,MicroAppStopDetail microAppStopDetail) throws Exception {
			StopDetail stopDetail = null;
			try{
			    	stopDetail =new StopDetail();
					stopDetail.setStopId(stop);
					stopDetail.setStopDetailGuid(DIBaseActivity.generateUuid());
					stopDetail.setProduct(microAppStopDetail.getProduct());
					stopDetail.setQuantityUOM(microAppStopDetail.getQuantityUOM());
					stopDetail.setProductIdentifier(microAppStopDetail.getProductIdentifier());
					stopDetail.setQuantity(parseInteger(microAppStopDetail.getQuantity()));
					stopDetail.setStopDetailSeq(parseInteger(microAppStopDetail.getStopDetailSeq()));
					if(AndroidUtility.isNotBlank(microAppStopDetail.getStopDetailId())) {
						stopDetail.setStopDetailId(microAppStopDetail.getStopDetailId());
					}else {
						stopDetail.setStopDetailId(DIBaseActivity.generateUuid());
					}
					microAppStopDetail.setStopDetailId(stopDetail.getStopDetailId().toString());
					microAppStopDetail.setStopDetailGuid(stopDetail.getStopDetailGuid());
					dbHelper.getStopDetailDao().create(stopDetail);
				}catch(Exception e) {
					throw new Exception(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Exception occurred while saving stopDetails")));
				}
				return stopDetail;
		}
		
		/**
		 * Adds the new stop to the in-memory DIAppLoad held by the sync manager, with its detail
		 * converted when present, and notifies observers. A stop whose GUID is already in the load
		 * is not added again. If the load is not in the uncompleted map, the lookup gives null and
		 * the exception reaches createStop's inner catch.
		 */
		public void addStopToAppLoad(DILoad diLoad, Stop stop,StopDetail stopDetail,LocationData gData) {
		    DIAppLoad diAppload= dataManager.getUncompletedLoadMap().get(diLoad.getLoadId());
			List<DIAppStop>currentStopsForLoad=diAppload.getStops();
			boolean previousStopFound = false;
			for(DIAppStop existingStop:currentStopsForLoad){
				if(stop.getStopGuid().equalsIgnoreCase(existingStop.getStopGuid())){
					previousStopFound = true;
					break;
				}
			}
			if(!previousStopFound){
				DIAppStop diAppStop = StopManager2.getInstance().toAppStop(stop,diAppload,true);
				ConfigManager.getInstance();
				if(stopDetail != null) {
				DIAppStopDetail stopDetails = new DIAppStopDetail();
				stopDetails.setStopDetailId(stopDetail.getStopDetailId());
				stopDetails.setStopDetailGuid(stopDetail.getStopDetailGuid());
				stopDetails.setStopDetailSeq(stopDetail.getStopDetailSeq());
				stopDetails.setConfirmedQty(stopDetail.getConfirmedQty());
				stopDetails.setConfirmedDQty(stopDetail.getConfirmedDQty());
				stopDetails.setProduct(stopDetail.getProduct());
				stopDetails.setProductIdentifier(stopDetail.getProductIdentifier());
				AppDimensionType quantity = new AppDimensionType();
				quantity.setUom(stopDetail.getQuantityUOM());
				// Quantity uses the pickup confirmed quantity when set, else the stored quantity,
				// else 0.0; quantity 5 with no pickup quantity gives 5.0.
				if(stopDetail.getPickupConfirmQty() != null)
					quantity.setValue(stopDetail.getPickupConfirmQty());
				else	
					quantity.setValue(stopDetail.getQuantity() == null ? 0.0 : stopDetail.getQuantity().doubleValue());
				stopDetails.setQuantity(quantity);
				AppDimensionType weight = new AppDimensionType();
				if(stopDetail.getWeightUOM() != null)
				weight.setUom(stopDetail.getWeightUOM());
				// Weight and volume stay null when the stored values are null, unlike quantity.
				weight.setValue(stopDetail.getWeight() == null ? null : Double.valueOf(stopDetail.getWeight().doubleValue()));
				stopDetails.setWeight(weight);
				AppDimensionType volume = new AppDimensionType();
				if(stopDetail.getVolumeUOM() != null)
				volume.setUom(stopDetail.getVolumeUOM());
				volume.setValue(stopDetail.getVolume() != null ? Double.valueOf(stopDetail.getVolume().doubleValue()) : null);
				stopDetails.setVolume(volume);
				stopDetails.setOriginalLineNumber(stopDetail.getOriginalLineNumber());
				stopDetails.setLineType(stopDetail.getLineType());
				stopDetails.setSourceType(stopDetail.getSourceType());
				stopDetails.setReferenceText(stopDetail.getReferenceText());
				stopDetails.setServiceCategory(stopDetail.getServiceCategory());
				stopDetails.setAccountNumber(stopDetail.getAccountNumber());
				stopDetails.setConfirmationType(stopDetail.getConfirmationType());
				if(stopDetail.getScannedQuantity() != null){
					stopDetails.setScannedQty(stopDetail.getScannedQuantity());
				}
				stopDetails.setUpdatedProductIdentifier(stopDetail.getProductIdentifier());
				stopDetails.setPickupConfirmQty(stopDetail.getPickupConfirmQty());
				stopDetails.setPickupScannedQty(stopDetail.getPickupScannedQty());
				stopDetails.setPickupExceptionComment(stopDetail.getPickupExceptionComment());
				stopDetails.setPickupExceptionReasonCode(stopDetail.getPickupExceptionReasonCode());
				stopDetails.setProductCategory(stopDetail.getProductCategory());
				stopDetails.setProductSubCategory(stopDetail.getSubProductCategory());
				stopDetails.setSubstituteItem(stopDetail.isSubstituteItem());
				stopDetails.setCommitmentItem(stopDetail.isCommentItem());
				stopDetails.setRedelivery(stopDetail.isReDelivery());
				if(stopDetail.getPalletID() != null) {
					stopDetails.setPalletId(stopDetail.getPalletID());
				}
				if(stopDetail.getDlvType() != null) {
					stopDetails.setDlvType(stopDetail.getDlvType());
				}
				if(stopDetail.getToteId() != null){
					stopDetails.setToteId(stopDetail.getToteId());
				}
				ArrayList<DIAppStopDetail> stopDetailsList = new ArrayList<DIAppStopDetail>();
				stopDetailsList.add(stopDetails);
				diAppStop.setStopDetails(stopDetailsList);
				}
				
				currentStopsForLoad.add(diAppStop);
				activity.getAppSettings();
				// Observers are notified only when the stop was actually added.
				activity.getDeliverItApp().getFeedbackReporter().notifyAllObservers();
			}
		}
		
		/**
		 * Attaches the stop to the load and stamps it with a new GUID, the session user name and
		 * company; that GUID is what addStopToAppLoad compares.
		 */
		public final void addStopToLoad(Stop stop, DILoad currentLoad) {
			log.logger.info(StringHelpers.newBuilderOf("Adding stop to diLoad:").append(currentLoad.getLoadNbr()).toString());
			stop.setLoadId(currentLoad);
			stop.setStopGuid(DIBaseActivity.generateUuid());
			stop.setUserName(userSession.getUserName());
			stop.setStopCompanyCode(userSession.getCompanyCode());
		}
		
		/**
		 * A stop id of "-1" asks for a new UUID, which is also written back to the JSON object;
		 * any other value is used as given, and a null id throws inside createStop.
		 */
		public final void assignStopId(Stop stop,MicroAppStop microAppStop) {
			if(microAppStop.getStopId().equalsIgnoreCase("-1")){
				stop.setStopId(DIBaseActivity.generateUuid());
				microAppStop.setStopId(stop.getStopId().toString());
			}else{
				stop.setStopId(microAppStop.getStopId());
			}
		}

		/**
		 * Copies the device coordinates into both the stop and its JSON form only when the flag is
		 * true; otherwise the stop keeps no coordinates from here.
		 */
		public final void applyStopLocation(LocationData locationData, Boolean isfirsttask, Stop stop,
				MicroAppStop microAppStop) {
			if(isfirsttask){
				microAppStop.setLatitude(String.valueOf(locationData.getLatitude()));
				microAppStop.setLongitude(String.valueOf(locationData.getLongitude()));
				stop.setLatitude(locationData.getLatitude());
				stop.setLongitude(locationData.getLongitude());
			}
		}

		/**
		 * Copies ship-to fields from the JSON to the stop. An empty name becomes "UNKNOWN"; each
		 * address part equal to "CURRENT" in any case becomes "UNKNOWN" on both the stop and the
		 * JSON, so the event JSON matches the saved stop.
		 */
		public final void setShipToFields(Stop stop, MicroAppStop microAppStop) {
			if(AndroidUtility.isNullOrEmpty(microAppStop.getShipToName())){
				microAppStop.setShipToName("UNKNOWN");
			}
			stop.setShipToName(microAppStop.getShipToName());
			if(!"CURRENT".equalsIgnoreCase(microAppStop.getShipToAddr1())){
				stop.setShipToAddr1(microAppStop.getShipToAddr1());
			}else{
				microAppStop.setShipToAddr1("UNKNOWN");
				stop.setShipToAddr1("UNKNOWN");
			}if(!"CURRENT".equalsIgnoreCase(microAppStop.getShipToAddr2())){
				stop.setShipToAddr2(microAppStop.getShipToAddr2());
			}else{
				microAppStop.setShipToAddr2("UNKNOWN");
				stop.setShipToAddr2("UNKNOWN");
			}
			if(!"CURRENT".equalsIgnoreCase(microAppStop.getShipToCity())){
				stop.setShipToCity(microAppStop.getShipToCity());
			}else{
				microAppStop.setShipToCity("UNKNOWN");
				stop.setShipToCity("UNKNOWN");
			}
			if(!"CURRENT".equalsIgnoreCase(microAppStop.getShipToState())){
				stop.setShipToState(microAppStop.getShipToState());
			}else{
				microAppStop.setShipToState("UNKNOWN");
				stop.setShipToState("UNKNOWN");
			}
			if(!"CURRENT".equalsIgnoreCase(microAppStop.getShipToCountry())){
				stop.setShipToCountry(microAppStop.getShipToCountry());
			}else{
				microAppStop.setShipToCountry("UNKNOWN");
				stop.setShipToCountry("UNKNOWN");
			}
			if(!"CURRENT".equalsIgnoreCase(microAppStop.getShipToZip())){
				stop.setShipToZip(microAppStop.getShipToZip());
			}else{
				microAppStop.setShipToZip("UNKNOWN");
				stop.setShipToZip("UNKNOWN");
			}
		}

		public final void parseStopDates(Stop stop, MicroAppStop microAppStop) {
			// The trailing Z is quoted, so it is matched as a literal character and the text is
			// parsed in the device's default time zone.
			SimpleDateFormat format = new SimpleDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'Z'");
			try {
			stop.setEarliestStartDttm(format.parse(microAppStop.getStopEarliestStartDttm()));
			stop.setLatestStartDttm(format.parse(microAppStop.getLatestStartDttm()));
			} catch (Exception e) {
				// If either date fails to parse, both dates become the current time converted with
				// getLocalDateToGMT, and the JSON gets the formatted value so the event matches
				// the stop.
				log.logger.error("Exception while parsing Date from MicroAppStop json",e);
				Date gmtDate = DIDateUtility.getLocalDateToGMT(new Date()); 
				stop.setEarliestStartDttm(gmtDate);
				stop.setLatestStartDttm(gmtDate);
				microAppStop.setLatestStartDttm(format.format(gmtDate));
				microAppStop.setStopEarliestStartDttm(format.format(gmtDate));
			}
		}

		/**
		 * A missing or non-integer work type id clears it in the JSON and leaves the stop without
		 * one; an integer with no stored work type throws and aborts stop creation.
		 */
		public final void assignWorkType(DeliveryDatabaseHelper dbHelper, Stop stop, MicroAppStop microAppStop)
				throws Exception {
			Integer workTypetId = parseInteger(microAppStop.getWorkTypeId());
			if(workTypetId!=null){
				WorkType workType = dbHelper.getWorkTypeDao().queryForId(workTypetId);
				if(workType==null){
					throw new Exception("WorkType not found for workTypeId:"+workTypetId);
				}else{
					stop.setWorkTypeId(workType);
				}
			}else{
				microAppStop.setWorkTypeId(null);
			}
		}
		
		/**
		 * Sets the stop sequence to the load's maximum plus one. When makeNextStop is "true" (any
		 * case), the new stop takes the execution position of the first incomplete stop and every
		 * incomplete stop moves one down; otherwise the execution sequence equals the stop
		 * sequence.
		 */
		public final void assignStopSequence(DeliveryDatabaseHelper dbHelper,DILoad currentLoad, Stop stop, MicroAppStop microAppStop)
				throws SQLException {
			Integer maxStopSeq = dbHelper.getStopDao().getMaxStopSeq(currentLoad, 1);
			int nxtStopSeq = maxStopSeq+1;
			if(Boolean.parseBoolean(microAppStop.getMakeNextStop())){
				microAppStop.setStopSeq(String.valueOf(nxtStopSeq));
				stop.setStopSeq(nxtStopSeq);
				boolean nextStopsettingDone = false;
				List<Stop> unSkippedStopsForLoad = dbHelper.getStopDao().findStopsForLoadByStopExecutionSeqWOSkip(currentLoad, "99");
				int i = 0;
				// the new stop takes the place of the first incomplete stop, which moves one step down
				for(Stop stopObj : unSkippedStopsForLoad){
					// i counts positions over all unskipped stops, complete or not. Example:
					// position 1 complete, 2 and 3 incomplete gives the new stop 2 and those stops
					// 3 and 4, while the complete stop keeps 1.
					i = i+1;
					boolean isPairedStop = StopManager2.getInstance().isPairedStop(stopObj, dbHelper);
					boolean isStopComplete = StopManager2.getInstance().isStopComplete(stopObj, isPairedStop);
					if(!isStopComplete){
						if(!nextStopsettingDone){
							stop.setStopExecutionSequence(i);
							dbHelper.getStopDao().update(stop);
							nextStopsettingDone = true;
						}
						stopObj.setStopExecutionSequence(i+1);
						dbHelper.getStopDao().update(stopObj);
					}
				}
			}else{
				microAppStop.setStopSeq(String.valueOf(nxtStopSeq));
				stop.setStopSeq(nxtStopSeq);
				stop.setStopExecutionSequence(nxtStopSeq);
			}
		}
		
		/**
		 * Stores an event with the given code and data, starts sync and, on success, closes the
		 * form: mode 2 deletes the form files, mode 1 reopens the local html, then the activity
		 * finishes. A null code or data, a missing session or any exception shows an error toast
		 * and leaves the form open.
		 */
		@JavascriptInterface
		public void sendCustomEvent(String eventCode, String eventData) {
			CommonFormHtmlActivity formActivity = activity;
			DIBaseActivity.logger.logger.info(StringHelpers.concatFour("Sending custom Event...EventCode:", eventCode, " && Event Data:", eventData));
			boolean isEventSent = false;
			if(eventCode != null && eventData != null) {
				try {
					DIBaseActivity.logger.logger.info("Sending custom Event...EventCode:" + eventCode + " && Event Data:" + eventData);
					LocationData locationData = formActivity.getLocationReporter().createLocationData(null, true);
					if(formActivity.getUserSession() != null) {
						Event event = EventConverter.getInstance().createEvent(eventCode, formActivity.getUserSession(), locationData, eventData);
						// createOrUpdate is used here, where stop events use create.
						formActivity.getDatabaseHelper().getEventDao().createOrUpdate(event);
						DIEventSyncIntentService.startSyncWithData(formActivity, null, null, "customEvent");
						isEventSent = true;
					} else {
						DIBaseActivity.logger.logger.error("UserSession is null");
					}
				} catch (Exception e) {
					DIBaseActivity.logger.logger.error("Error while Logging out the user.", e);
				}
			} else {
				isEventSent = false;
			}
			if(isEventSent) {
				if(formMode == 2) {
					activity.deleteFormFiles(htmlBaseName);
				} else if(formMode == 1) {
					String fileName = String.format("%s/html", htmlBaseName);
					activity.resetDownloadStatus();
					activity.openLocalFile(fileName);
				}
				activity.finish();
			} else {
				AndroidUtility.showToast(activity, "Error occured while submitting data to server", 0, false);
			}
		}
		
		@JavascriptInterface
		public void sendCustomCmd(String eventCode,String eventData,String callBackName){
			customCommand=callBackName;
		boolean isStarted= activity.sendCustomCommand(eventCode, eventData);
		log.logger.info(StringHelpers.concatBoolean("Custom Command task -Saterted:", isStarted));
		}
		
		/**
		 * Opens DIMicroAppScanActivity with request code 12, asking for scan permissions first
		 * when missing. scanUnique is read with Boolean.valueOf, so only "true" in any case counts
		 * as true. The callback name is stored before the scan starts so the result can be
		 * returned later.
		 */
		@JavascriptInterface
		public void startMicroAppScan(String customKeyType,String scanUnique,String callBackName){
			callbackName=callBackName;
			if(!DialogUtils.hasPermissions(activity, DialogUtils.scanPermissions())){
				DialogUtils.requestPermissions(activity, new PermissionCallback() {

					@Override
					public void onPermissionGranted(String... grantedPermissions) {
						// Launched from the grant callback, so the scan starts only after
						// permission is given.
						Intent intent = new Intent(activity, DIMicroAppScanActivity.class);
						intent.putExtra("customKeyType", customKeyType);
						intent.putExtra("scanUnique", Boolean.valueOf(scanUnique));
						activity.startActivityForResult(intent, 12);
					}

					@Override
					public void onPermissionDenied(List<String> deniedPermissions) {
						log.logger.info("Permission denied for Profile Image captured.");
					}

					@Override
					public void onPermissionDeniedPermanently() {
						DialogUtils.showPermissionSettingsDialog(activity, activity.getString(R.string.req_permission_title),
								activity.getString(R.string.camera_permission_request_denied_message), activity.getString(R.string.go_app_settings),
								activity.getString(R.string.cancel_cap));
					}
				}, DialogUtils.scanPermissions());
				
		}else{
			Intent intent = new Intent(activity, DIMicroAppScanActivity.class);
			intent.putExtra("customKeyType", customKeyType);
			intent.putExtra("scanUnique",  Boolean.valueOf(scanUnique));
			activity.startActivityForResult(intent, 12);
		}
	}
		
		/**
		 * Same flow as the three-argument scan under request code 12, but the intent carries only
		 * scanProductNbr set to true.
		 */
		@JavascriptInterface
		public void	startMicroAppScan(String callBackName){
			callbackName=callBackName;
			if(!DialogUtils.hasPermissions(activity, DialogUtils.scanPermissions())){
				DialogUtils.requestPermissions(activity, new PermissionCallback() {

				@Override
				public void onPermissionGranted(String... grantedPermissions) {
					Intent intent = new Intent(activity, DIMicroAppScanActivity.class);
					intent.putExtra("scanProductNbr", true);
					activity.startActivityForResult(intent, 12);
				}

				@Override
				public void onPermissionDenied(List<String> deniedPermissions) {
					log.logger.info("Permission denied for Profile Image captured.");
				}

				@Override
				public void onPermissionDeniedPermanently() {
					DialogUtils.showPermissionSettingsDialog(activity, activity.getString(R.string.req_permission_title),
							activity.getString(R.string.camera_permission_request_denied_message), activity.getString(R.string.go_app_settings),
							activity.getString(R.string.cancel_cap));
				}
				}, DialogUtils.scanPermissions());
			}else{
				Intent intent = new Intent(activity, DIMicroAppScanActivity.class);
				intent.putExtra("scanProductNbr", true);
				activity.startActivityForResult(intent, 12);
			}
				}
		
		/**
		 * Opens MarkableImageCaptureActivity with request code 10 for the current stopId, which
		 * may be null, after camera permission is granted. The field name and callback are stored
		 * first for use when the capture returns.
		 */
		@JavascriptInterface
		public void startCameraForDocCapture(String fieldName, boolean allowScan, String callbackFunction) {
			callbackName = callbackFunction;
			captureFieldName = fieldName;
			if(!DialogUtils.hasPermissions(activity, DialogUtils.cameraPermissions())){
				DialogUtils.requestPermissions(activity, new PermissionCallback() {

					@Override
					public void onPermissionGranted(String... grantedPermissions) {
						Intent intent = new Intent(activity, MarkableImageCaptureActivity.class);
						intent.putExtra("stopId", stopId);
						Integer stopTypecapture = SentinelValues.MINUS_ONE;
						intent.putExtra("typeCapture", 0);
						activity.startActivityForResult(intent, 10);
					}

					@Override
					public void onPermissionDenied(List<String> deniedPermissions) {
						log.logger.info("Permission denied for Profile Image captured.");
					}

					@Override
					public void onPermissionDeniedPermanently() {
						DialogUtils.showPermissionSettingsDialog(activity, activity.getString(R.string.req_permission_title),
								activity.getString(R.string.camera_permission_request_denied_message), activity.getString(R.string.go_app_settings),
								activity.getString(R.string.cancel_cap));
					}
				}, DialogUtils.cameraPermissions());
			}else{
				Intent intent = new Intent(activity, MarkableImageCaptureActivity.class);
				intent.putExtra("stopId", stopId);
				Integer stopTypecapture = SentinelValues.MINUS_ONE;
				intent.putExtra("typeCapture", 0);
				activity.startActivityForResult(intent, 10);
			}
		}
		
		/**
		 * Asks the activity to launch image capture for the field once camera permission is
		 * granted; devices without a camera get the dialog for code 1113 instead.
		 */
		@JavascriptInterface
	    public void startCameraForPhotoCapture(String fieldName,boolean allowScan,String callbackFunction){
		 	callbackName = callbackFunction;
		  	captureFieldName = fieldName;
			if(activity.getPackageManager().hasSystemFeature("android.hardware.camera")) {
				if(!DialogUtils.hasPermissions(activity, DialogUtils.cameraPermissions())){
					DialogUtils.requestPermissions(activity, new PermissionCallback() {

						@Override
						public void onPermissionGranted(String... grantedPermissions) {
							activity.launchImageCapture(captureFieldName, allowScan);
						}

						@Override
						public void onPermissionDenied(List<String> deniedPermissions) {
							log.logger.info("Permission denied for Profile Image captured.");
						}

						@Override
						public void onPermissionDeniedPermanently() {
							DialogUtils.showPermissionSettingsDialog(activity, activity.getString(R.string.req_permission_title),
									activity.getString(R.string.camera_permission_request_denied_message), activity.getString(R.string.go_app_settings),
									activity.getString(R.string.cancel_cap));
						}
					}, DialogUtils.cameraPermissions());
				}else{
					activity.launchImageCapture(captureFieldName, allowScan);
				}
		   } else {
			   activity.showDialogForCode(1113);
		   }
  	}
		
		/**
		 * Opens SignatureConfirmationActivity with request code 13 for the current stop. It reads
		 * currentStop, which is set only when the bridge was built in mode 2 with a stop id.
		 */
		@JavascriptInterface
		public void startSignatureCapture(String fieldName,boolean allowScan,String callbackFunction){
			callbackName = callbackFunction;
			captureFieldName = fieldName;
			Intent intent = new Intent(activity,SignatureConfirmationActivity.class);
			intent.putExtra("stopId", currentStop.getStopId());
			Integer stopTypecapture = SentinelValues.MINUS_ONE;
			intent.putExtra("typeCapture", "Siganture_work_type");
			activity.startActivityForResult(intent, 13);
		}
		
		/**
		 * Returns the form JSON previously stored for the current stop, from the column chosen by
		 * the pre, post or delivery flag. Returns null when no row exists, no flag is set, or the
		 * query throws.
		 */
		@JavascriptInterface
		public String getFormSubmittedData() {
			if(log.isDebugEnabled()){
				log.logger.debug("Checking old data.");
			}
			String submittestData = null;
			try {
				CustomDataSync datasync = dbHelper.getCustomDataSyncDao().getCustomSyncData(currentStop, null);
				if(datasync != null) {
					if(isPreStop == true){
						submittestData = datasync.getPreFormData();
					}else if(isPostStop == true){
						submittestData = datasync.getPostFormData();
					}else if(isDeliveryStop == true){
						submittestData = datasync.getDeliveryFormData();
					}
				}
			}catch(Exception e) {
				log.logger.error("Error occured while querying for existing submitted data.");
			}
			if(log.isDebugEnabled()){
				log.logger.debug(StringHelpers.concat("old data:",submittestData));
			}
			return submittestData;
		}
		
		/**
		 * Saves a submitted work-type form and moves on. It finds or creates the CustomDataSync
		 * row for the current stop, or for the load named by loadId when there is no stop. It
		 * saves the form's documents and custom attributes, stores the raw JSON in the column
		 * chosen by the stop-type flag and starts sync. After a successful save, openStopScreen
		 * runs when there is a stop, otherwise completeStopAction, and a document captured in the
		 * same pass is recorded. If nothing was saved, the dialog for code 1123 is shown.
		 */
		@JavascriptInterface
		public void submitWorkTypeFormData(String jsonData) {
			boolean isDataSaved = false;
			try {
				CustomDataSync customdatadync = null;
				CustomDataSyncDao dao = dbHelper.getCustomDataSyncDao();
				Stop validStop = null;
				DILoad Load = null;
				if(currentStop != null){
					customdatadync = dao.getCustomSyncData(currentStop, null);
					validStop = currentStop;
				}else{
					Load = activity.getDatabaseHelper().getLoadDao().findLoadByLoadId(loadId);
					customdatadync = dao.getCustomSyncData(null, Load); 
				}
				// A new row is created only when there is a stop or a found load; with neither,
				// customdatadync stays null and nothing is saved.
				if(customdatadync == null) {
					if(validStop != null){
					customdatadync = new CustomDataSync();
					customdatadync.setStopId(validStop);
					dao.create(customdatadync);
					}else if(Load != null){
						customdatadync = new CustomDataSync();
						customdatadync.setLoadId(Load);
						dao.create(customdatadync);
						log.logger.error("Error while fetching stop..Couldn't fetch Stop from stopId.");
					}
				}else{
					if(log.isDebugEnabled()){
						log.logger.debug("CustomDataSync already Exists.");
					}
				}
				if(customdatadync != null) {
					try{
						Gson gson=new Gson();
						HashMap<String,String> mp=null;
						WorkTypeSubmitForm workFormsubmission = null;
						WorkTypeStop workTypeStop=null;
						try{
							workFormsubmission = gson.fromJson(jsonData, WorkTypeSubmitForm.class);
							if(workFormsubmission!=null){
								workTypeStop=workFormsubmission.workTypeStop;
							}
							
						}catch(Exception e){
							log.logger.info("Exception while Javascript jsonData",e);
						}
						
						// Documents come from the parsed workTypeStop list when present; otherwise
						// saveWorkTypeDocuments reads them from the raw JSON's "stop" object.
						if(workFormsubmission != null){
							if(workTypeStop!=null&&workTypeStop.documentList!=null){
								List<WorkTypeDocument> documentList = workFormsubmission.workTypeStop.documentList;
								for(WorkTypeDocument workDocument:documentList){
									saveWorkTypeDocument(workDocument);
								}
							}else{
								saveWorkTypeDocuments(jsonData);
							}
							
							if(workTypeStop!=null){
								mp = workTypeStop.customAttributeMap;
								if(mp != null) {
									if(currentStop != null) {
									   // Attributes use object type "Stop" even when attached to
									   // the load id.
									   saveCustomAttributes(mp, "Stop", userSession.getCompanyCode(), currentStop.getStopId());
									} else if (Load != null) {
										saveCustomAttributes(mp, "Stop", userSession.getCompanyCode(), Load.getLoadId());
									}
								}
							}
						}else{
							saveWorkTypeDocuments(jsonData);
						}
					}catch(Exception e){
						// Document or attribute failures are logged and the form JSON is still
						// stored below.
						log.logger.info("Exception while parsing WOrkType JSON String"+e.toString());
					}
					
					// With no flag set, the row is updated without form data and the submit still
					// counts as saved.
					if(isPreStop == true){
						customdatadync.setPreFormData(jsonData);
					}else if(isPostStop == true){
						customdatadync.setPostFormData(jsonData);
					}else if(isDeliveryStop == true){
						customdatadync.setDeliveryFormData(jsonData);
					}
					dao.update(customdatadync);
					isDataSaved = true;
					DIEventSyncIntentService.startSync(context);
					
				}else{
					isDataSaved = false;
					log.logger.error("Error while creating/fetching customDatasync..Couldn't save submitted form value!!");
				}	
			} catch (Exception e) {
				log.logger.error(StringHelpers.appendException(e, StringHelpers.newBuilderOf("Error occurred while saving Form data in Database !!")));
			}
			if(isDataSaved){
			  if(this.currentStop != null){
				openStopScreen();
			 }else{
				completeStopAction();
			 }
			
			//This is used only when (Document scan & Dynamic form) happen in single shot
			CommonFormHtmlActivity formActivity = activity;
			if(formActivity.fileCaptured){
				// The captured-document state lives on the activity, so it is read through the
				// activity's own bridge.
				WebAppBridge jsHandler = formActivity.jsHandler;
				String invoiceFileId = formActivity.fileGuid;
				String scannedDocName = formActivity.scannedDocName;
				Integer refDocId = formActivity.referenceId;
				final Location location = jsHandler.activity.getLocationReporter().getCurrentLocation();
				LocationData locationData = jsHandler.activity.getLocationReporter().createLocationData(location, false);
				jsHandler.activity.isMultipleActiveAssignment();
				DILoad stopLoad = jsHandler.activity.getLoadForStop(jsHandler.currentStop);
				StopDocument stopDoc = new StopDocument();
				stopDoc.setCreatedDTTM(new Date());
				stopDoc.setLoadId(stopLoad);
				stopDoc.setStopId(jsHandler.currentStop);
				stopDoc.setDocumentData("file:"+invoiceFileId);
				if(locationData != null){
					stopDoc.setLatitude(locationData.getLatitude());
					stopDoc.setLongitude(locationData.getLongitude());
				}
				stopDoc.setDocumentName(scannedDocName);
				stopDoc.setSignedBy(scannedDocName);
				stopDoc.setDocumentExtType("png");
				stopDoc.setDocumentType("01");
				stopDoc.setDocumentDispositionType("11");
				// The reference document id is set only when it differs from the MINUS_ONE
				// sentinel.
				if(refDocId != SentinelValues.MINUS_ONE){
					stopDoc.setRefDocumentId(refDocId);
				}
				try {
					jsHandler.activity.getDatabaseHelper().getStopDocumentDao().createOrUpdate(stopDoc);
					// The stop document is saved first so the "7014" event can point at it.
					Event scanDocumentEvent = EventConverter.getInstance().createEvent("7014", jsHandler.activity.getUserSession(), locationData, null);
					scanDocumentEvent.setStopId(jsHandler.currentStop);
					String vizzonRef = jsHandler.currentStop.getVizzonRef();
					if(vizzonRef!=null){
						scanDocumentEvent.setVizzonRef(jsHandler.currentStop.getVizzonRef());
					}
					
					scanDocumentEvent.setLoadId(jsHandler.currentStop.getLoadId());
					scanDocumentEvent.setStopDocumentId(stopDoc);
					jsHandler.activity.getDatabaseHelper().getEventDao().createOrUpdate(scanDocumentEvent);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			  }
			}else{
				activity.showDialogForCode(1123);
			}
				
		}
		
		
		
		/**
		 * Reads documents from the raw form JSON at stop.documents and saves each one; a missing
		 * "stop" object throws, which is logged and saves nothing.
		 */
		public final void saveWorkTypeDocuments(String jsonData) {
			try{
				JSONObject workTypeStopDocument=new JSONObject(jsonData).getJSONObject("stop");
				if(workTypeStopDocument!=null&&workTypeStopDocument.has("documents")){
					JSONArray jSONArrayDoc=workTypeStopDocument.getJSONArray("documents");
					if(jSONArrayDoc != null && jSONArrayDoc.length() > 0){
						for(int i = 0; i < jSONArrayDoc.length();i++){
							JSONObject workTypeDocumentJO = jSONArrayDoc.getJSONObject(i);
							Gson gson=new Gson();
							WorkTypeDocument workTypeDocument=gson.fromJson(workTypeDocumentJO.toString(), WorkTypeDocument.class);
							saveWorkTypeDocument(workTypeDocument); 
						}	
					}
				}}catch(Exception e){
					log.logger.info("Exception while parsing worktype document JSON string",e);
				}
			}
			
		/**
		 * Moves a captured work type document into the captured documents folder and records
		 * the stop document, the document and the capture event for the current stop, or for the
		 * load when the form has no stop.
		 * @param workTypeDocument the document sent by the form
		 */
		public final void saveWorkTypeDocument(WorkTypeDocument workTypeDocument) {
			String documentName = workTypeDocument.getDocumentName();
			String documentlocalPath = workTypeDocument.getDocumentPath();
			boolean iscaptured = true;
			try {
		    	String docGuid = null;
				if(documentlocalPath != null){
					// The last path segment is used as the file name; ".../files/temp/abc.jpg"
					// gives "abc.jpg", extension "jpg" and file GUID "abc".
					docGuid = documentlocalPath.substring(documentlocalPath.lastIndexOf("/")+1, documentlocalPath.length());
				}
				String docExtType = getFileExtension(docGuid);
				getFileExtension(docGuid);
				File fromFile=new File(documentlocalPath);
				File toFile=DIBaseActivity.resolveAppFile(activity, "captureddocs", docGuid);
				// Only files under the temp folder are moved; any other path, or a failed move,
				// records nothing for the document.
				if(isInTempFolder(fromFile)) {
					try {
						FileUtils.moveFile(fromFile, toFile);
					} catch (IOException e) {
						log.logger.error("Exception while moving the file from temp to captured doc folder");
						iscaptured=false;
					}
				} else {
					log.logger.error("Document is not in the temp folder, it is not moved to captured doc folder");
					iscaptured=false;
				}
				if(iscaptured){
					String fileguid = null;
					if(docGuid != null){
						fileguid = docGuid.substring(0, docGuid.lastIndexOf("."));
					}
					final Location location = activity.getLocationReporter().getCurrentLocation();
					LocationData locationData = activity.getLocationReporter().createLocationData(location, false);
					activity.isMultipleActiveAssignment();
					// The load comes from the current stop when there is one, otherwise from the
					// currentLoad field.
					DILoad currentLoad = this.currentStop != null ? activity.getLoadForStop(this.currentStop) : this.currentLoad;
					StopDocument stopDoc = new StopDocument();
					stopDoc.setCreatedDTTM(new Date());
					stopDoc.setLoadId(currentLoad);
					stopDoc.setStopId(this.currentStop);
					stopDoc.setDocumentCaptureType("02");
					stopDoc.setDocumentData("file:"+fileguid);
					if(locationData != null){
						stopDoc.setLatitude(locationData.getLatitude());
						stopDoc.setLongitude(locationData.getLongitude());
					}
					stopDoc.setDocumentName(documentName);
					stopDoc.setDocumentExtType(docExtType);
					stopDoc.setDocumentType("02");
					stopDoc.setDocumentDispositionType("11");
					dbHelper.getStopDocumentDao().createOrUpdate(stopDoc);
					Document document = new Document();
					document.setStopId(this.currentStop);
					document.setLoadId(currentLoad);
					document.setDocumentName(documentName);
					document.setFileGUID(fileguid);
					document.setDocumentExtType(docExtType);
					document.setDocumentType("02");
					document.setDocumentCaptureType("02");
					document.setDispositionType("11");
					document.setDocStatus(103);
					document.setLinkable(0);
					// The reference is the stop id, or loadId when the form has no stop.
					document.setReference(this.currentStop != null ? this.currentStop.getStopId().toString() : loadId);
					document.setIsProcessed(0);
					document.setIsVisited(0);
					dbHelper.getDocumentDao().createOrUpdate(document);
					Event scanDocumentEvent = EventConverter.getInstance().createEvent("7014", userSession, locationData, null);
					scanDocumentEvent.setStopId(this.currentStop);
					String vizzonRef = this.currentStop != null ? this.currentStop.getVizzonRef() : null;
					if(vizzonRef!=null){
						scanDocumentEvent.setVizzonRef(this.currentStop.getVizzonRef());
					}
					scanDocumentEvent.setLoadId(currentLoad);
					// The in-region flag is computed only for a stop whose load has a positive
					// geofence radius; otherwise it is left unset.
					if(this.currentStop != null && currentLoad.getStopGeofenceRadius() != null && currentLoad.getStopGeofenceRadius() > 0.0){
						Location stopLocation = StopManager2.getInstance().toLocation(this.currentStop);
						boolean inRegion = StopManager2.getInstance().isWithinGeofence(currentLoad, stopLocation, location);
						scanDocumentEvent.setInStopRegion(inRegion);
					}
					scanDocumentEvent.setStopDocumentId(stopDoc);
					dbHelper.getEventDao().createOrUpdate(scanDocumentEvent);
				}	
			} catch (SQLException e) {
				log.logger.error("Exception inside createDocument.",e);
			}
		}
		       
		/**
		 * Checks the canonical path, with backslashes turned into slashes, for "files/temp/"; ".."
		 * segments are resolved first, and a path that cannot be resolved counts as outside.
		 */
		private boolean isInTempFolder(File file) {
			try {
				String canonicalPath = file.getCanonicalPath().replace('\\', '/');
				return canonicalPath.contains("files/temp/");
			} catch (IOException e) {
				return false;
			}
		}
		
		/**
		 * Returns the text after the last dot, so "a.b.pdf" gives "pdf"; null or a name without a
		 * dot gives "png".
		 */
		public final String getFileExtension(String fileName) {
			if(fileName!=null&&fileName.lastIndexOf(".")>(-1)){
				int fileExtIndex=fileName.lastIndexOf(".");
				fileName=fileName.substring(fileExtIndex+1, fileName.length());
				return 	fileName;	
			}
			return "png";
		}
		
		/**
		 * Ends a form that has no stop: mode 2 deletes the form files, then a pre form sends load
		 * event "7017" and navigates after check-in, and a post form sends "7018" and completes
		 * the load. Both branches read currentLoad, which only mode 2 sets.
		 */
		public void completeStopAction() {
			if(formMode == 2){
				activity.deleteFormFiles(htmlBaseName);
			}
			if(isPreStop) {
				activity.sendLoadWorkTypeEvent(loadId, "7017", activity.getDatabaseHelper());
				activity.navigateAfterCheckIn(currentLoad.getLoadId());
			}else if(isPostStop) {
				activity.sendLoadWorkTypeEvent(loadId, "7018", activity.getDatabaseHelper());
				activity.completeLoad(currentLoad);
			}
		}
		
		/**
		 * Ends a form for the current stop: mode 2 deletes the form files and mode 1 reopens the
		 * local html, then the stop-type flag picks the start, OTP-or-document, or depart flow.
		 */
		public void openStopScreen() {
			if(formMode == 2){
				activity.deleteFormFiles(htmlBaseName);
			}else if(formMode == 1){
				String fileName = String.format("%s/html",htmlBaseName);
				activity.resetDownloadStatus();
				activity.openLocalFile(fileName);
			}
			if(isPreStop) {
				activity.startStopFlow(currentStop);
			}else if(isPostStop) {
				activity.startOtpOrDocumentFlow(currentStop, autoSubmit);
			}else if(isDeliveryStop) {
				activity.departFlow(currentStop,null,"workTypeForm");
			}
		}
		
		/**
		 * Returns the session's registration URL, session token, user id and company code as JSON,
		 * read from the activity's session rather than the userSession field.
		 */
		@JavascriptInterface
		public String getBaseURL(){
			UserSession userSession = activity.getUserSession();
			GetBaseURLInfo getBaseURLInfo = new GetBaseURLInfo();
			getBaseURLInfo.setBaseURL(userSession.getRegistrationURL());
			getBaseURLInfo.setSessionToken(userSession.getSessionToken());
			getBaseURLInfo.setUserId(userSession.getUserId());
			getBaseURLInfo.setCompanyCode(userSession.getCompanyCode());
			return GsonHelper.toJson(getBaseURLInfo);
		}
		
		/**
		 * Runs a web service call for the page and returns its result through callbackName. When
		 * connected, the task is posted to the dispatcher under message 25; otherwise a "999"
		 * error response is sent back at once.
		 */
		@JavascriptInterface
		public void getWebServiceResponse(String serviceURL,String params,String methodName,String sessionToken,String callbackFunction) {
			callbackName = callbackFunction;
			CommonFormHtmlActivity formActivity = activity;
			WebTaskContext webTaskContext = new WebTaskContext(formActivity.getApplicationContext(), formActivity);
			webTaskContext.log.logger.info(StringHelpers.concat("Executing MicroAppWebServiceTask. URL:",serviceURL));
			AppContext appContext = AppContext.getInstance(formActivity);
			WebServiceTask webServiceTask = new WebServiceTask(formActivity, webTaskContext, serviceURL, params, methodName, sessionToken);
			boolean isInternetAvailable = webServiceTask.isConnected();
			if (isInternetAvailable) {
				appContext.taskDispatcher.postMessage(25, webServiceTask);
			}else{
				BaseCallback taskCallback = webTaskContext.callback;
				String response = webServiceTask.buildErrorResponse("999","Internet is not available.");
				// The task context's callback is cast to the activity to reach its bridge, which
				// holds the callback name just stored.
				WebAppBridge jsHandler = ((CommonFormHtmlActivity) taskCallback).jsHandler;
				jsHandler.callJavascript(jsHandler.callbackName,response);
			}
		}
		
		/**
		 * Calls the named page function with the response as a single-quoted string argument by
		 * loading a "javascript:" URL.
		 */
		public final void callJavascript(String callbackName, String response) {
			// escape so the response stays intact inside the single-quoted script literal
			String escaped = String.valueOf(response).replace("\\", "\\\\").replace("'", "\\'");
			// With callback "onData" and response b'c the URL is javascript:onData('b\'c'); a null
			// response becomes the text "null".
			final String url = StringHelpers.concatFive("javascript:",callbackName,"('",escaped,"')");
			// the bridge and task threads call this too; the WebView is used on the UI thread only
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl(url);
				}
			});
			
		}
		
		@JavascriptInterface
		public void showAlert(String alertTitle,String alertMessage,String posBtnTitle,String negBtnTitle){
			if(negBtnTitle != null){
				negBtnTitle.isEmpty();
			}
     	}
		
		/**
		 * Logs the message and shows it in a dialog whose buttons have no listener.
		 */
		@JavascriptInterface
		public void submitErrorMsg(String errorMessage){
			log.logger.info(StringHelpers.concat("message:",errorMessage));
			DialogInterface.OnClickListener listener = null;
     	    FragmentActivity mActivity = (FragmentActivity) activity;
     	    DialogUtils.showMessageDialog(mActivity, mActivity.getSupportFragmentManager(),null,errorMessage, false, listener, listener);
     	    
		}
		
		/**
		 * Shows the message in a dialog. When actionFlag is non-blank, the positive button reopens
		 * the form's local html and goes back on the WebView's thread; other buttons only dismiss.
		 * With a blank flag, the positive button takes no action here.
		 */
		@JavascriptInterface
		public void submitErrMsg(String message,String actionFlag){
			log.logger.info(StringHelpers.concat("message:",message));
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(final DialogInterface alertDialog, final int button) {
	                if( button == DialogInterface.BUTTON_POSITIVE) {
	                	if(AndroidUtility.isNotBlank(actionFlag)){
	                		Runnable closeRunnable = new Runnable() {
	                			@Override
	                			public void run(){
	                				String fileName = String.format("%s/html",htmlBaseName);
	                				activity.resetDownloadStatus();
	                				activity.openLocalFile(fileName);
	                				activity.onBackPressed();
	                		    }
	                		};
	                		// Posting to the WebView moves the navigation onto the UI thread after
	                		// the click handler returns.
	                		webView.post(closeRunnable);
	                		alertDialog.dismiss();
	                	}
	                } else {
	                	alertDialog.dismiss();
	                }
	          }
	       };
	       FragmentActivity mActivity = (FragmentActivity) activity;
	       DialogUtils.showMessageDialog(mActivity, mActivity.getSupportFragmentManager(),null,message, false, listener, listener);
	       
		}
		
}
