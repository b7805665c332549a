package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.priralor.android.businessmodule.viewmodule.model.DeliverMapModel;
import com.priralor.android.businessmodule.viewmodule.model.PickUpMapModel;
import com.priralor.android.businessmodule.wsmodule.services.DILoadPurgeIntentService;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.lib.dicoredb.domain.AppTou;
import com.priralor.android.lib.dicoredb.domain.Comment;
import com.priralor.android.lib.dicoredb.domain.CustomDataSync;
import com.priralor.android.lib.dicoredb.domain.DIConfigSetting;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.DocAnnotation;
import com.priralor.android.lib.dicoredb.domain.DocSignatories;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.DocumentRef;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.lib.dicoredb.domain.StopDocument;
import com.priralor.android.lib.dicoredb.domain.Vehicle;
import com.priralor.android.lib.dicoredb.domain.WorkType;
import com.priralor.android.lib.dicoredb.domain.WorkTypeForm;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.android.libs.appscoredb.domain.CustomAttributeDef;
import com.priralor.android.libs.appscoredb.domain.CustomAttributeVal;
import com.priralor.android.libs.appscoredb.domain.CustomObjectData;
import com.priralor.android.libs.appscoredb.domain.CustomObjectLink;
import com.priralor.android.libs.appscoredb.domain.CustomObjectMaster;
import com.priralor.android.libs.appscoredb.domain.ObjectRef;
import com.priralor.android.libs.appscoredb.domain.ReasonCode;
import com.priralor.di.app.xml.AppDimensionType;
import com.priralor.di.app.xml.AppExceptionReasonType;
import com.priralor.di.app.xml.DIAppAssignmentUpdate;
import com.priralor.di.app.xml.DIAppDeltaResponse;
import com.priralor.di.app.xml.DIAppDocuments;
import com.priralor.di.app.xml.DIAppLoad;
import com.priralor.di.app.xml.DIAppLoadHeader;
import com.priralor.di.app.xml.DIAppStop;
import com.priralor.di.app.xml.DIAppStopDetail;
import com.priralor.di.app.xml.DILoadAssignmentListResponse;
import com.priralor.di.app.xml.DIMultiLoadCheckInResponse;
import com.priralor.di.app.xml.DISetting;
import com.priralor.di.app.xml.DIWorkTypeDefinition;
import com.priralor.di.app.xml.RecalledLoad;
import com.priralor.di.app.xml.ReturnToDepotAddress;
import com.priralor.di.app.xml.eta.ETAStop;
import com.priralor.mdm.iosagent.xml.AppDocAnnotation;
import com.priralor.mdm.iosagent.xml.AppDocSignatory;
import com.priralor.mdm.iosagent.xml.AppTermsOfUse;
import com.priralor.mdm.iosagent.xml.info.CustomAttribute;
import com.priralor.mdm.iosagent.xml.info.Entity;
import com.priralor.mdm.iosagent.xml.info.EntityRow;
import com.priralor.mdm.iosagent.xml.info.EntityRowDocument;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Normally reached through getInstance; other classes read and replace its public fields directly,
 * for example processDeltaResponse writes uncompletedLoadMap back and processAssignedLoads reads
 * loadCache through the static instance.
 */
public class LoadSyncManager {
	public static AppLogger log = new AppLogger(LoadSyncManager.class);
	
	// unified instance
	public static volatile LoadSyncManager instance;
	
	/**
	 * Load Cache for PriceRange
	 */
	public HashMap<String, PriceRange> loadCache = new HashMap<String, PriceRange>();
	
	/* Most frequently used objects cached */
	public Context context;
	/**
	 * Taken from StopManager in the constructor; methods that have no helper parameter, such as
	 * eraseLoadData, isWorkTypeUpdated, saveDelayReasonCodes and saveConfigSettings, read and
	 * write through this one.
	 */
	public DICoreDBHelper dbHelper;
	/**
	 * Used to turn stored stops into app stops when the uncompleted map is rebuilt and to remove
	 * unplanned stops after a check-in merge.
	 */
	public StopManager2 loadHelper;
	
	/**
	 * Counts stops saved by saveLoadAndDependentObjects across calls. Because it is a field, one
	 * multi-load check-in that passes the stop total of all its loads reports a single continuous
	 * percentage; it is reset to 0 when it reaches that total.
	 */
	public float progress = 0.0F;
	
	/**
	 * Open loads keyed by load id; null until getUncompletedLoadMap first builds it, and written
	 * back by processDeltaResponse.
	 */
	public ConcurrentMap<String, DIAppLoad> uncompletedLoadMap;
	/**
	 * Deliver-side map models grouped by coordinate; within a group the DeliverKey carries the
	 * load and stop ids, so updateLoadStatus scans keys for a load id while updateStopStatus looks
	 * up one key directly.
	 */
	public ConcurrentMap<LatLng, ConcurrentMap<DeliverKey, DeliverMapModel>> deliverAddressMap; 
	/**
	 * Pick-up map models grouped by coordinate and keyed by load id within each group, so one load
	 * is found with containsKey in every group.
	 */
	public ConcurrentMap<LatLng, ConcurrentMap<String, PickUpMapModel>> pickupAddressMap;

	/**
	 * Defines Load Sync Manager
	 */
	public LoadSyncManager(Context context) {
		this.context = context;
		// StopManager must be initialised first, because its database helper is reused here
		// instead of a second one being opened.
		this.dbHelper = StopManager.getInstance(context).dbHelper;
		this.loadHelper = StopManager2.getInstance();
	}

	/**
	 * The context passed on the first call is the one kept for the singleton's lifetime; contexts
	 * passed on later calls are ignored.
	 */
	public static LoadSyncManager getInstance(Context context) {

		if (instance == null) {
			synchronized (LoadSyncManager.class) {
				if (instance == null) {
					instance = new LoadSyncManager(context);
				}
			}
		}

		return instance;
	}
	/**
	 * Builds the server-side model from a stored load so the uncompleted map can be filled from
	 * the database. It mirrors toDILoad field by field, with local start times passed through
	 * DIDateUtility.addDateToUTC and the sequence number written both to the header and to the
	 * load.
	 */
	public static DIAppLoad toAppLoad(DILoad load) {
		DIAppLoad appLoad = new DIAppLoad();
		DIAppLoadHeader header = new DIAppLoadHeader();
		ReturnToDepotAddress returnAdd = new ReturnToDepotAddress();
		header.setStatus(load.getStatus());
		header.setActualStartDttm(load.getActualStartDttm());
		header.setAssignedByCompanyCode(load.getAssignedByCompanyCode());
		header.setAssignedByCompanyName(load.getAssignedByCompanyName());
		header.setEarliestStartDttm(load.getEarliestStartDttm());
		// Local start times are converted only when present, so a null stored value leaves the
		// header field unset instead of being handed to the date utility.
		if (load.getEarliestStartLocalDttm() != null ){
			header.setEarliestStartLocalDttm(DIDateUtility.addDateToUTC(load.getEarliestStartLocalDttm()));
		}
		
		header.setLatestStartDttm(load.getLatestStartDttm());
		if(load.getLatestStartLocalDttm() != null ){
			header.setLatestStartLocalDTTM(DIDateUtility.addDateToUTC(load.getLatestStartLocalDttm()));
		}
	
				
		header.setLoadAvailable(load.getLoadAvailable());
		header.setLoadId(load.getLoadId());
		header.setLoadNbr(load.getLoadNbr());
		header.setLoadSeq(load.getLoadSeq());
		// The load-level sequence number is the one processDeltaResponse and updateLoadInMap read
		// and write, so it starts out equal to the header value.
		appLoad.setSequenceNo(load.getLoadSeq());
		header.setMasterBol(load.getMasterBol());
		header.setOrigin(load.getOrigin());
		header.setOriginAddr1(load.getOriginAddr1());
		header.setOriginAddr2(load.getOriginAddr2());
		header.setOriginCity(load.getOriginCity());
		header.setOriginState(load.getOriginState());
		header.setOriginCountry(load.getOriginCountry());
		header.setOriginLatitude(load.getOriginLatitude());
		header.setOriginLongitude(load.getOriginLongitude());
		header.setOriginName(load.getOriginName());
		header.setOriginZip(load.getOriginZip());
		header.setProNbr(load.getProNbr());
		header.setReference(load.getReference());
		header.setSealNbr(load.getSealNbr());
		header.setStopGeofenceRadius(load.getStopGeofenceRadius());
		header.setStopSeqOrder(load.getStopSeqOrder());
		header.setTotalCartons(load.getTotalCartons());
		header.setTotalPallets(load.getTotalPallets());
		header.setTotalStops(load.getTotalStops());
		header.setTractorNbr(load.getTractorNbr());
		header.setTrailerNbr(load.getTrailerNbr());
		header.setTrailerSize(load.getTrailerSize());
		header.setTrailerType(load.getTrailerType());
		// Volume and weight become dimension objects only when a value is stored; with a null
		// value the header dimension stays unset and the unit is dropped as well.
		if (load.getVolume() != null) {
			AppDimensionType volume = new AppDimensionType();
			volume.setValue(load.getVolume());
			volume.setUom(load.getVolumeUOM());
			header.setVolume(volume);
		}
		if (load.getWeight() != null) {
			AppDimensionType weight = new AppDimensionType();
			weight.setValue(load.getWeight());
			weight.setUom(load.getWeightUOM());
			header.setWeight(weight);
		}
		header.setSignatureRequired(load.getSignatureRequired());
		header.setArrived(load.getArrived());
		header.setDeparted(load.getDeparted());
		
		header.setLoadCompanyCode(load.getLoadCompanyCode());
		header.setOriginPhoneNumber(load.getOriginPhoneNumber());
		header.setAssignmentType(load.getAssignmentType());
		header.setReturnToDepot(load.getReturnToDepot());
		// A ReturnToDepotAddress is attached on every conversion, even when all of its fields are
		// null, so readers of the header get an object rather than null.
		returnAdd.setOrigin(load.getReturnOrigin());
		returnAdd.setOriginAddr1(load.getReturnOriginAddr1());
		returnAdd.setOriginAddr2(load.getReturnOriginAddr2());
		returnAdd.setOriginCity(load.getReturnOriginCity());
		returnAdd.setOriginState(load.getReturnOriginState());
		returnAdd.setOriginCountry(load.getReturnOriginCountry());
		returnAdd.setOriginZip(load.getReturnOriginZip());
		returnAdd.setOriginLatitude(load.getReturnOriginLatitude());
		returnAdd.setOriginLongitude(load.getReturnOriginLongitude());
		header.setReturnToDepotAddress(returnAdd);
		header.setLocalTZ(load.getLocalTZ());
		appLoad.setLoadHeader(header);

		return appLoad;
	}

	/**
	 * 
	 * Saves the Load and Other dependent objects.
	 */
	public void saveLoadAndDependentObjects(DIAppLoad appLoad, Context context,
			final DICoreDBHelper dbHelper, boolean copyArrivedAndDepatedFlag, String companyCode, int companyId, final float totalSteps)
			throws SQLException {
		// Ids of stops for which the server sends more details than the database holds. The list
		// is filled only under the new-stop-detail setting and is stored in
		// StopManager.sessionParams for this load at the end.
		ArrayList<String> backHaulStopIds = new ArrayList<String>();
		// The stored row is read before anything is written, so its status, arrival flags and
		// stops can take part in the merge below.
		DILoad existingDBLoad = dbHelper.getLoadDao().queryForId(appLoad.getLoadHeader().getLoadId());				
		if (existingDBLoad != null) {
			// Statuses are compared as integers, so a non-numeric status throws
			// NumberFormatException out of this method. Example: a stored 40 against 30 from the
			// server puts 40 in the header; a stored 20 against 10 keeps 10, yet the arrival flags
			// are still copied when requested. A lower or equal stored status leaves the server's
			// values untouched.
			int dbLoadStatus = Integer.parseInt(existingDBLoad.getStatus());
			if (dbLoadStatus > Integer.parseInt(appLoad.getLoadHeader().getStatus())){
				if(dbLoadStatus != 20) {
					appLoad.getLoadHeader().setStatus(existingDBLoad.getStatus());
				}
				if(copyArrivedAndDepatedFlag) {
					appLoad.getLoadHeader().setArrived(existingDBLoad.getArrived());
					appLoad.getLoadHeader().setDeparted(existingDBLoad.getDeparted());
				}
			}
		}
		// The user name comes from the shared preferences and may be null; it is written to the
		// load here and to each stop later.
		String userName = getUserName(context);
		DILoad load = toDILoad(appLoad, userName);
		load.setUserName(userName);
		load.setUpdateInProgress(false);
		LoadSyncManager.log.logger.info("setting load level worktype");
		// A load-level work type is saved or refreshed through saveWorkType and then linked.
		// Without a definition the link is cleared, so a work type removed on the server is
		// removed from the load too.
		DIWorkTypeDefinition workTypeDef = appLoad.getLoadHeader().getWorktypeDef();
		if (workTypeDef != null) {
			load.setWorkTypeId(saveWorkType(dbHelper,workTypeDef.getWorktypeId(), workTypeDef,appLoad.getLoadHeader().getCompanyCode()));
		}else{
			LoadSyncManager.log.logger.info("No WorkType for this load/WorkType removed from this load");
			load.setWorkTypeId(null);

		}
		// createOrUpdate keys on the load id, so a stored load is overwritten with the merged
		// values and a new one is inserted.
		dbHelper.getLoadDao().createOrUpdate(load);

		LoadSyncManager.log.logger.info("saveLoadAndDependentObjects: createOrUpdate Load Id:"+ load.getLoadId());

		// Clear previous data
		try {
			// Accessorials of the load are deleted before the stops are processed and come back
			// only for stops that carry accessorials in this response. A failure is logged and the
			// save continues.
			dbHelper.getAccessorialDao().deleteAccessorialByLoadId(
					load.getLoadId());
		} catch (Exception e) {
			LoadSyncManager.log.logger.error(" Exception while deleting accesorial id due to getAccessorialDao: " + e);
		}

		// Save Comments. Remove existing comments and insert the new ones.
		if (appLoad.getLoadHeader().getComments() != null && 
				appLoad.getLoadHeader().getComments().size() > 0) {
			// Load comments are replaced only when the server sends at least one; an empty or
			// missing list keeps the stored comments. Stop comments further down behave
			// differently and are always cleared.
			List<Comment> existingComments = dbHelper.getCommentDao().findCommentsForLoadId(load);
			dbHelper.getCommentDao().delete(existingComments);
			ArrayList<Comment> comments = (ArrayList<Comment>) CommentMapper.getInstance().toComments(appLoad.getLoadHeader().getComments(), load, null);
			for (Comment comment : comments) {
				dbHelper.getCommentDao().createOrUpdate(comment);
			}
		}

		// Pre Delete Logic
		List<Document> existingDocuments = dbHelper.getDocumentDao()
				.findLoadOrStopDocuments(null, load.getLoadId().toString());

		// Collects the references of the documents the server sent for the load; after the loop,
		// stored documents whose reference is missing from this set are treated as obsolete.
		HashSet<String> refSet = new HashSet<String>();
		if (appLoad.getLoadHeader().getDocuments() != null) {
			for (DIAppDocuments appDoc : appLoad.getLoadHeader().getDocuments()) {
				refSet.add(appDoc.getReference());
				dbHelper.getLoadDao().refresh(load);
				Document doc = new Document();
				doc.setStopId(null);
				doc.setLoadId(load);
				doc.setDocumentName(appDoc.getDocumentName());
				doc.setReference(appDoc.getReference());
				doc.setFileGUID(appDoc.getFileGUID());
				doc.setDocumentExtType(appDoc.getDocumentExtType());
				doc.setDocumentType(appDoc.getDocumentType());
				doc.setDispositionType(appDoc.getDispositionType());
				doc.setLinkable(appDoc.getLinkable().booleanValue() ? 1 : 0);
				// New documents start unprocessed and unvisited, with a retry count of 1 and doc
				// status 101. For a document that is already stored, the branch below carries its
				// processed, visited, reference id and retry values over these defaults.
				doc.setIsProcessed(0);
				doc.setIsVisited(0);
				doc.setDocumentRetryCount(1);
				doc.setDocStatus(101);
				doc.setDocumentCategory(appDoc.getDocumentCategory());
				doc.setDocumentEdtingEnabled(appDoc.getDocEditingEnabled());
				// An existing row is matched by file GUID and load id with no stop, so a re-sent
				// document keeps its database id and the progress recorded on the device instead
				// of becoming a second row.
				Document existingDoc = dbHelper.getDocumentDao().getExistingDocument(doc.getFileGUID(), null, load.getLoadId());
				
				if(existingDoc == null) {
					dbHelper.getDocumentDao().createOrUpdate(doc);
				} else {
					doc.setDocumentId(existingDoc.getDocumentId());
					// Preserve isProcessed & isVisited value when it is update second time.
					doc.setIsProcessed(existingDoc.getIsProcessed());
					doc.setIsVisited(existingDoc.getIsVisited());
					doc.setRefDocumentId(existingDoc.getRefDocumentId());
					doc.setDocumentRetryCount(existingDoc.getDocumentRetryCount());
					dbHelper.getDocumentDao().update(doc);
				}
				
				LoadSyncManager.log.logger.info("Load Document Id:" + doc.getDocumentId()+ " && Document Ext type:" + doc.getDocumentExtType());
				List<AppDocSignatory> appDocSignatories = appDoc.getDocSignatories();
				// Only PDFs with disposition 11 or 01 that have no reference document are written
				// again and get their signatories. When the server sends no signatories, the
				// stored ones are left as they are.
				if((doc.getDispositionType().equals("11") || doc.getDispositionType().equals("01")) && (doc.getDocumentExtType().equalsIgnoreCase("pdf")) 
						&& (doc.getRefDocumentId() == null)){
					dbHelper.getDocumentDao().update(doc);
					if(appDocSignatories != null && appDocSignatories.size() > 0) {
						saveDocSignatories(dbHelper, appDocSignatories, doc);
					}
				}
				// Each load document also gets a StopDocument row with no stop, carrying the same
				// name and types.
				StopDocument stopDocument = new StopDocument();
				stopDocument.setStopId(null);
				stopDocument.setLoadId(load);
				stopDocument.setDocumentName(appDoc.getDocumentName());
				stopDocument.setDocumentExtType(appDoc.getDocumentExtType());
				stopDocument.setDocumentType(appDoc.getDocumentType());
				dbHelper.getStopDocumentDao().createOrUpdate(stopDocument);
				
				// Annotations are replaced as a set: all rows for this document and load are
				// deleted, then each one from the server is inserted. A null list keeps the stored
				// annotations.
				if(appDoc.getAnnotations() != null) {
					dbHelper.getDocAnnotationDao().deleteAllRows(doc, null, load);
					for (AppDocAnnotation appAnnotation : appDoc.getAnnotations()) {
						DocAnnotationMapper annotationMapper = DocAnnotationMapper.getInstance();
						DocAnnotation docAnnotation = new DocAnnotation();
						docAnnotation.setDocumentId(doc);
						docAnnotation.setStopId(null);
						docAnnotation.setLoadId(load);
						docAnnotation.setFieldId(appAnnotation.getFieldId());
						docAnnotation.setFieldName(appAnnotation.getFieldName());
						docAnnotation.setxCoord(appAnnotation.getxCoord());
						docAnnotation.setyCoord(appAnnotation.getyCoord());
						docAnnotation.setWidth(appAnnotation.getWidth());
						docAnnotation.setHeight(appAnnotation.getHeight());
						docAnnotation.setPage(appAnnotation.getPage());
						docAnnotation.setSignatoryName(appAnnotation.getSignatoryName());
						// The font size is parsed only when it is non-blank; a non-numeric value
						// throws NumberFormatException and ends the save.
						if (appAnnotation.getFontSize() != null && AndroidUtility.isNotBlank(appAnnotation.getFontSize())) {
							docAnnotation.setFontSize(Integer.parseInt(appAnnotation.getFontSize()));
						}
						// The signatory name position and the signing time position are each
						// turned into a field position from their x, y and font size, and are left
						// unset when the server omits them.
						if (appAnnotation.getSignatory() != null) {
							docAnnotation.setSignatory(annotationMapper.toFieldPosition(appAnnotation.getSignatory().getxCoord(),
									appAnnotation.getSignatory().getyCoord(), appAnnotation.getSignatory().getFontSize()));
						}
						if (appAnnotation.getSigndttm() != null) {
							docAnnotation.setSignatoryDttm(annotationMapper.toFieldPosition(appAnnotation.getSigndttm().getxCoord(),
									appAnnotation.getSigndttm().getyCoord(), appAnnotation.getSigndttm().getFontSize()));
						}
						
						Dao.CreateOrUpdateStatus status = dbHelper.getDocAnnotationDao().createOrUpdate(docAnnotation);
						log.logger.info("Annotation added:"+status.getNumLinesChanged());
					}
				}
				
			}
		}

		// compare db docs with xml docs IDs and find out obsolete ones.
		List<Document> obsoleteDocuments = new ArrayList<Document>();
		// A stored document is obsolete when it has a reference, that reference was not sent this
		// time, and its disposition is not 11. Example: stored references A, B and C, where C has
		// disposition 11, and the server sends only A: B is obsolete and C is kept. Documents
		// without a reference are never removed here.
		for (Document existingDoc : existingDocuments) {
			if (existingDoc.getReference() != null && !refSet.contains(existingDoc.getReference()) && !existingDoc.getDispositionType().equals("11")) {
				obsoleteDocuments.add(existingDoc);
			}
		}

		// Remove obsolete document files and document entries.
		if (obsoleteDocuments.size() != 0) {
			LoadSyncManager.log.logger.info("obsoleteDocuments size:" + obsoleteDocuments.size());
			String loadId = load.getLoadId();
			if (DocumentManager.log.isDebugEnabled()) {
				DocumentManager.log.logger.debug("obsoleteDocuments list:" + obsoleteDocuments);
			}
			try {
				for (Document obsoleteDoc : obsoleteDocuments) {
					if (DocumentManager.log.isDebugEnabled()) {
						DocumentManager.log.logger.debug("Deleting document file:" + obsoleteDoc);
					}
					// The file is looked up in captureddocs for disposition 11 and in
					// downloads/didocs otherwise, named from the file GUID and the extension; GUID
					// abc with extension pdf gives abc.pdf.
					FileStorage.getFileInFolder(context,
							obsoleteDoc.getDispositionType().equalsIgnoreCase("11") ? "captureddocs" : "downloads/didocs",
							obsoleteDoc.getFileGUID().concat(".").concat(obsoleteDoc.getDocumentExtType())).delete();
					// Processed documents derived from the obsolete one, found with types 11 and
					// 03, are made to reference themselves, and the smallest of their ids is kept.
					// Example: ids 12, 9 and 15 each get their own id as reference, and
					// refDocumentId ends at 9.
					Iterator<Document> iterator = dbHelper.getDocumentDao()
							.findProcessedDocumentsForLoadDocument(obsoleteDoc.getDocumentId(), loadId, "11", "03")
							.iterator();
					Integer refDocumentId = null;
					while (iterator.hasNext()) {
						Document processedDoc = iterator.next();
						processedDoc.setRefDocumentId(processedDoc.getDocumentId());
						if (refDocumentId == null) {
							refDocumentId = processedDoc.getRefDocumentId();
						} else if (refDocumentId.intValue() > processedDoc.getDocumentId().intValue()) {
							refDocumentId = processedDoc.getDocumentId();
						}
						dbHelper.getDocumentDao().update(processedDoc);
					}
					// The matching processed StopDocument rows then point at that smallest id, or
					// at null when no processed document was found.
					for (StopDocument processedStopDoc : dbHelper.getStopDocument()
							.findProcessedStopDocumentsForLoad(obsoleteDoc.getDocumentId(), loadId, "11", "03")) {
						processedStopDoc.setRefDocumentId(refDocumentId);
						dbHelper.getStopDocument().update(processedStopDoc);
					}
				}
			} catch (Exception e) {
				DocumentManager.log.logger.error("Exception occured while deleting document file.", e);
			}
			try {
				dbHelper.getDocumentDao().delete(obsoleteDocuments);
			} catch (SQLException e) {
				DocumentManager.log.logger.error("Exception occured while deleting document record.", e);
			}
		}else {
			LoadSyncManager.log.logger.info("No obsolete documents.");
		}
		
		// Load custom attribute values are deleted and written again from the header, so a value
		// dropped on the server disappears. Extended entities, load-level reason codes and config
		// settings are then saved for the load.
		clearCustomAttributes(dbHelper, load.getLoadId());
		// add custom attributes for load
		saveCustomAttributes(dbHelper, appLoad.getLoadHeader().getCustomAttributes(), load, "Load", appLoad.getLoadHeader().getCompanyCode());
		saveExtendedEntities(dbHelper, load, appLoad.getExtendedEntities(), "DILoad", appLoad.getLoadHeader().getLoadId(), companyCode, companyId);
		saveDelayReasonCodes(appLoad, true);
		//Added the config settings against a load to the db
		saveConfigSettings(appLoad);
		
		/*
		 * Get all the stops for the load from DB and validate them with stops sent from XML.
		 * This is mainly done to identify those stops which need to be deleted.
		 */
		List<String> dbStopIds = new ArrayList<String>();
		// Stored stop ids, as returned by findStopsForLoad with 99, start as candidates for
		// removal. Each stop matched below is taken off the list, and whatever remains after the
		// loop is removed as unplanned; a load new to the database has no candidates.
		if (existingDBLoad != null ) {
			List<Stop> dbStops = dbHelper.getStopDao().findStopsForLoad(existingDBLoad, "99");
			for(Stop dbStop: dbStops) {
				dbStopIds.add(dbStop.getStopId());
			}
		}
		for (DIAppStop appStop : StopManager2.getInstance().filterStops(appLoad.getStops())) {
			
			  // A departed stop in status 90 is treated as status 95.
			  if ("90".equalsIgnoreCase(appStop.getStatus()) &&
       				appStop.getIsDeparted() != null && appStop.getIsDeparted()){
       				appStop.setStatus("95");
       			}
			  
			  if ("95".equalsIgnoreCase(appStop.getStatus())) {
					appStop.setIsDeparted(true);
					appStop.setArrived(true);
				}
			  if (StopManager2.getInstance().isPairedPickupDeparted(appStop.getStopType(), appStop.getStatus(), appStop.getVizzonRef())) {
					appStop.setIsDeparted(true);
					appStop.setArrived(true);
				}
			// get DB Stop from appstop
			Stop dbStop = dbHelper.getStopDao().queryForId(appStop.getStopId());
			if(dbStop == null && appStop.getStopGuid() != null) {
				dbStop =  dbHelper.getStopDao().findStopByGUID(appStop.getStopGuid(), "99");
			}
			
			if (dbStop != null) {
				appStop.setStopId(dbStop.getStopId());
			}
			
			// Validate Mobile Stops with StopId. Means if same stop comes with changed LoadId
			// the older Stop mapping to older load must be removed.
			if(dbStop != null) {				
				try {
					DILoad dbLoadX = dbStop.getLoadId();					
					if(dbLoadX != null && dbLoadX.getLoadId().equals(appLoad.getLoadHeader().getLoadId()) == false) {
						// Mobile Stop with stopId doesn't belong to same load.
						LoadSyncManager.log.logger.info("DILoad Dao saveLoadAndDependentObjects method : App Stop with stop id : "
						+ appStop.getStopId() +" not belongs to DB Load with Load id : " + dbLoadX.getLoadId() );
						dbHelper.getStopDao().delete(dbStop);
						dbStop = null;
					}
				} catch (Exception e) {
					LoadSyncManager.log.logger.error("DILoad Dao saveLoadAndDependentObjects method : Exception occured while checking whether stop belongs to same load or not " + e);
				}	
			}	
			
					
			Stop stop = StopManager2.getInstance().toStop(appStop, load, userName);
			
			if (dbStop != null) {
				// Incremental delivery always comes from the stored stop, and the status fields
				// come from it when its status is higher and above 50. Example: a stored 90
				// against 60 from the server keeps 90 with its arrival, completion and depart
				// flags; a stored 50 against 40 keeps 40.
				if(dbStopIds.size() > 0){
					dbStopIds.remove(dbStop.getStopId());
				}
				stop.setIncrementalDelivery(dbStop.getIncrementalDelivery());
				stop.setWorkTypeId(dbStop.getWorkTypeId());				
				int stopStatus = Integer.parseInt(dbStop.getStatus());
				if (stopStatus > Integer.parseInt(appStop.getStatus())){
					if(stopStatus > 50){
						stop.setStatus(dbStop.getStatus());
						stop.setArrived(dbStop.getArrived());
						stop.setCompletionStatus(dbStop.getCompletionStatus());
						stop.setIsDepart(dbStop.getIsDepart());
						
					}
					LoadSyncManager.log.logger.info("isAllowStopConsolidation is true");
					// With stop consolidation allowed, a stored stop that has a final
					// consolidation group while the server sends no group keeps its state and
					// group number even at a status of 50 or below, as long as the stored status
					// is the higher one.
					if (CompanySettings.getInstance(context).isStopConsolidationAllowed() && ((dbStop.getStopFinalGrpConsNumber() != null && appStop.getStopConslidationGroupNumber() == null))){
						stop.setStatus(dbStop.getStatus());
						stop.setArrived(dbStop.getArrived());
						stop.setCompletionStatus(dbStop.getCompletionStatus());
						stop.setStopFinalGrpConsNumber(dbStop.getStopFinalGrpConsNumber());
						stop.setIsDepart(dbStop.getIsDepart());
					}					
					LoadSyncManager.log.logger.info("Updating Status for StopId - " + appStop.getStopId() + " Status From Portal is : " + appStop.getStatus() + " Status in App Db is :" + dbStop.getStatus());					
					
				}
					// The pending signature flag is kept whenever the stored status is 50,
					// whatever status the server sent.
					if (stopStatus == 50){ // keep the pending signature flag of the DB stop
							stop.setPendingSignature(dbStop.getPendingSignature());
						}
				// Coordinates and the ETA window of a stored stop come from the database, so
				// server values for them do not overwrite a known stop.
				stop.setLatitude(dbStop.getLatitude());
				stop.setLongitude(dbStop.getLongitude());
				stop.setToETADTTM(dbStop.getToETADTTM());
				stop.setFromETADTTM(dbStop.getFromETADTTM());
			}
			stop.setUserName(userName);
			LoadSyncManager.log.logger.info("setting stop level worktype");
			DIWorkTypeDefinition worktypeDef = appStop.getWorktypeDef();
			if (worktypeDef != null) {
				// The work type copied from the stored stop above is replaced here in both
				// branches, either by the saved definition or by null when the server sends none.
				stop.setWorkTypeId(saveWorkType(dbHelper,worktypeDef.getWorktypeId(), worktypeDef,appStop.getCompanyCode()));
			}else{
				LoadSyncManager.log.logger.info("No WorkType for this stop/WorkType removed from this stop");
				stop.setWorkTypeId(null);
			}
			// The departure rules run again on the merged stop, because state copied from the
			// database can bring in status 90 with the depart flag set.
			if ("90".equalsIgnoreCase(stop.getStatus()) &&
   				stop.getIsDepart() != null && stop.getIsDepart()){
   				stop.setStatus("95");
   			}
			if ("95".equalsIgnoreCase(stop.getStatus())) {
				stop.setIsDepart(true);
				stop.setArrived(true);
			}
			if (StopManager2.getInstance().isPairedPickupDeparted(stop.getStopType(), stop.getStatus(), stop.getVizzonRef())) {
				stop.setIsDepart(true);
				stop.setArrived(true);
			}
			dbHelper.getStopDao().createOrUpdate(stop);					
			LoadSyncManager.log.logger.info("MultiloadCheckin Saved Stop Id:"+ stop.getStopId());
			
			//Accessorial integration
			if (appStop.getAccessorials() != null && appStop.getAccessorials().size() > 0) {
				// Accessorials are saved only when the stop has some; the load-wide delete earlier
				// removed the previous ones.
				StopManager2.getInstance().saveAccessorials(dbHelper, companyId, appStop, stop);
			}					
			
			try {
				// This count check must run before the stop details are saved below, because after
				// the save the stored count would equal the server's. Example: a stop in status 90
				// with 3 stored details and 5 from the server records the stop id; with 5 and 5
				// nothing is recorded. Failures are logged and ignored.
				if (CompanySettings.getInstance(context).isNewStopDetailCanAdd()) {
					int stopStatus = Integer.parseInt(stop.getStatus());
					if (stopStatus == 50 || stopStatus == 90) {
						List<StopDetail> dbStopDetailList = dbHelper.getStopDetailDao().getStopDetailsByStop(stop);
						List<DIAppStopDetail> appStopDetailList = appStop.getStopDetails();
						if(dbStopDetailList != null && appStopDetailList !=null && dbStopDetailList.size() < appStopDetailList.size()) {
							backHaulStopIds.add(stop.getStopId());
						}
					}
				}
			} catch (Exception e2) {
				LoadSyncManager.log.logger.info("Exception occured for backHaul Functionality" + e2.getMessage());
			}
			
			// Stop details are merged by id or GUID. All stored details start in a removal list,
			// each server detail is written after taking values from its match, and stored details
			// still in the list are deleted at the end. Example: stored ids 1, 2 and 3 with server
			// ids 1, 3 and 4 deletes 2 and creates 4. A match by GUID alone does not take the
			// stored row off the list.
			if (appStop.getStopDetails() != null) {
				List<StopDetail> dbStopDetailList = dbHelper.getStopDetailDao().getStopDetailsByStop(stop);
				ArrayList<StopDetail> dbStopDetailToRemove = new ArrayList<StopDetail>();
				if (dbStopDetailList != null) {
					dbStopDetailToRemove.addAll(dbStopDetailList);
				}
				for (DIAppStopDetail appStopDetail : appStop.getStopDetails()) {
					if (dbStopDetailList != null) {
						for (StopDetail dbStopDetail : dbStopDetailList) {
							// Match StopDetailId
							if ((appStopDetail.getStopDetailId() != null && appStopDetail
									.getStopDetailId().equals(
											dbStopDetail.getStopDetailId()))
									|| (appStopDetail.getStopDetailGuid() != null
											&& appStopDetail.getStopDetailGuid() != null && appStopDetail
											.getStopDetailGuid().equals(
													dbStopDetail.getStopDetailGuid()))) {
								/*
								 * Below fields needs to be hold if there is no change in
								 * quantity.ScanReq, AllowQty, RequiredScanQty
								 */
								if (!isStopDetailChanged(appStopDetail, dbStopDetail)) {									
									// Values captured on the device are kept only when
									// isStopDetailChanged finds no change in quantity, exception
									// code or confirmed quantity; otherwise the server's values
									// are saved.
									appStopDetail.setConfirmedDQty(dbStopDetail.getConfirmedDQty());
									appStopDetail.setConfirmedQty(dbStopDetail .getConfirmedQty());
									appStopDetail.setScannedQty(dbStopDetail.getScannedQuantity());
									appStopDetail.setExceptionComments(dbStopDetail.getExceptionComments());
									appStopDetail.setExceptionReasonCode(dbStopDetail.getExceptionReasonCode());
									appStopDetail.setPickupConfirmQty(dbStopDetail.getPickupConfirmQty());
									appStopDetail.setPickupScannedQty(dbStopDetail.getPickupScannedQty());
									appStopDetail.setPickupExceptionComment(dbStopDetail.getPickupExceptionComment());
									appStopDetail.setPickupExceptionReasonCode(dbStopDetail.getPickupExceptionReasonCode());
									AppDimensionType qty = new AppDimensionType();
									// The stored quantity is an integer and is turned into a
									// double for the server model; a null stored quantity becomes
									// 0.0.
									qty.setValue(dbStopDetail.getQuantity() != null ? (double) dbStopDetail.getQuantity()
											.intValue() : 0.0);
									qty.setUom(dbStopDetail.getQuantityUOM());
									appStopDetail.setQuantity(qty);								
								}
								
								// Product categories and the substitute, commitment and redelivery
								// flags come from the stored detail on every match, whether or not
								// the quantities changed.
								appStopDetail.setProductCategory(dbStopDetail.getProductCategory());
								appStopDetail.setProductSubCategory(dbStopDetail .getSubProductCategory());
								appStopDetail.setSubstituteItem(dbStopDetail.isSubstituteItem());
								appStopDetail.setCommitmentItem(dbStopDetail.isCommentItem());
								appStopDetail.setRedelivery(dbStopDetail.isReDelivery());
								if(dbStopDetail.getDlvType() != null){
								appStopDetail.setDlvType(dbStopDetail.getDlvType());
								}

								if (appStopDetail.getStopDetailId() != null
										&& appStopDetail.getStopDetailId().equals(
												dbStopDetail.getStopDetailId())) {
									dbStopDetailToRemove.remove(dbStopDetail);
								}
								// Only the first stored detail that matches is used.
								break;
							}
						}

					}
					StopDetail stopDetail = ConfigManager.getInstance()
							.toStopDetail(appStopDetail, stop);
					// toStopDetail builds the row from the server detail after the merge above, so
					// the carried-over values are what gets stored.
					dbHelper.getStopDetailDao().createOrUpdate(stopDetail);
				}
				if (dbStopDetailToRemove.size() > 0) {
					dbHelper.getStopDetailDao().delete(dbStopDetailToRemove);
				}
			}

			// Create Comments. Remove existing comments and insert the new ones.
			List<Comment> existingStopComments = dbHelper.getCommentDao().findCommentsForStop(stop);
			// Stop comments are deleted even when the server sends none, and the new ones are
			// stored marked as synced.
			dbHelper.getCommentDao().delete(existingStopComments);

			if (appStop.getComments() != null && appStop.getComments().size() > 0) {
				ArrayList<Comment> comments = (ArrayList<Comment>) CommentMapper.getInstance().toComments(appStop.getComments(), null, stop);
				for (Comment comment : comments) {
					comment.setSynced(true);
					dbHelper.getCommentDao().createOrUpdate(comment);
				}
			}
			
			// When the stop has no events yet and has not arrived, its documents are deleted if
			// the stop is in progress (pairing considered) or has status 40; the documents in this
			// response are then added below.
			List<Event> stopEventList = dbHelper.getEventDao().findByStopId(appStop.getStopId());
			if (stopEventList == null || stopEventList.size() == 0) {
				/*
				 * Executing the code below here if there are no events in the stop.
				 */
				if (stop.getArrived() == false) {
					if (StopManager2.getInstance().isInProgress(stop, StopManager2.getInstance().isPairedStop(stop, dbHelper)) || stop.getStatus().equalsIgnoreCase("40")) {
						DocumentManager.getInstance().deleteStopDocuments(dbHelper, stop, load);
					}
				}
			}
			
			// Stop documents follow the load-document steps, except that a stored match keeps only
			// its id and retry count, so its processed and visited flags are reset to 0 on each
			// sync.
			if (appStop.getDocuments() != null) {
				for (DIAppDocuments doc : appStop.getDocuments()) {
					dbHelper.getStopDao().refresh(stop);
					Document document = new Document();
					document.setStopId(stop);
					document.setLoadId(stop.getLoadId());
					document.setDocumentName(doc.getDocumentName());
					document.setReference(doc.getReference());
					document.setFileGUID(doc.getFileGUID());
					document.setDocumentExtType(doc.getDocumentExtType());
					document.setDocumentType(doc.getDocumentType());
					document.setDispositionType(doc.getDispositionType());
					document.setLinkable(doc.getLinkable().booleanValue() ? 1 : 0);
					document.setIsProcessed(0);
					document.setIsVisited(0);
					document.setDocumentRetryCount(1);
					document.setDocStatus(101);
					document.setDocumentCategory(doc.getDocumentCategory());
					document.setDocumentEdtingEnabled(doc.getDocEditingEnabled());
					// The match uses file GUID, stop id and load id, so the same file under
					// another stop is a separate row.
					Document existingDoc = dbHelper.getDocumentDao().getExistingDocument(document.getFileGUID(), stop.getStopId(), load.getLoadId());
					if(existingDoc == null) {
						dbHelper.getDocumentDao().createOrUpdate(document);
					} else {
						document.setDocumentId(existingDoc.getDocumentId());
						document.setDocumentRetryCount(existingDoc.getDocumentRetryCount());
						dbHelper.getDocumentDao().update(document);
					}
					LoadSyncManager.log.logger.info("Document Id:" + document.getDocumentId()+ " && Document Ext type:" + document.getDocumentExtType());
					List<AppDocSignatory> appDocSignatories = doc.getDocSignatories();
					if((document.getDispositionType().equals("11") || document.getDispositionType().equals("01")) && (document.getDocumentExtType().equalsIgnoreCase("pdf"))
						&& (document.getRefDocumentId() == null)) {
						dbHelper.getDocumentDao().update(document);
						if(appDocSignatories != null && appDocSignatories.size() > 0){
							saveDocSignatories(dbHelper, appDocSignatories, document);
						}
					}
					// Refresh the Document in cache.
					dbHelper.getDocumentDao().refresh(document);
					
					StopDocument stopDocument = new StopDocument();
					stopDocument.setStopId(stop);
					stopDocument.setLoadId(stop.getLoadId());
					stopDocument.setDocumentName(doc.getDocumentName());
					stopDocument.setDocumentExtType(doc.getDocumentExtType());
					stopDocument.setDocumentType(doc.getDocumentType());
					dbHelper.getStopDocumentDao().createOrUpdate(stopDocument);
					
					if(doc.getAnnotations() != null) {
						dbHelper.getDocAnnotationDao().deleteAllRows(document, stop, load);
						for (AppDocAnnotation appAnnotation : doc.getAnnotations()) {
							DocAnnotation docAnnotation = DocAnnotationMapper.getInstance().toDocAnnotation(appAnnotation, document, stop);
							
							Dao.CreateOrUpdateStatus status = dbHelper.getDocAnnotationDao().createOrUpdate(docAnnotation);
							if(log.isDebugEnabled()){
								log.logger.debug("Stop doc Annotation added:"+status.getNumLinesChanged());
							}
						}
					}
				}
			}
			// Clear Custom Attrs.
			clearCustomAttributes(dbHelper, stop.getStopId());
			// add custom attributes for stop.
			saveCustomAttributes(dbHelper,appStop.getCustomAttributes(), stop, "Stop", appStop.getCompanyCode());
			// Stop custom attributes are replaced the same way as the load's, and extended
			// entities are linked under the target name Stop with the stop id.
			saveExtendedEntities(dbHelper, stop, appStop.getExtendedEntities(), "Stop", appStop.getStopId(), companyCode, companyId);
			
			// end of stop processing
			if (0.0F < totalSteps) {
				progress++;
				if (progress >= totalSteps) {
					progress = 0;
					EventBus.getDefault().post(new IntBoolPair(100, false));
				} else if (progress < totalSteps) {
					EventBus.getDefault().post(new IntBoolPair((int) (progress / totalSteps * 100), true));
				}
			}
		} // End of for loop to iterate over stops.
		
		/*
		 * Remove unplanned stops which were in DB but not in XML Response from server.
		 */
		if(dbStopIds.size() > 0){
			// Stored stops the server no longer sends are handed to
			// StopManager2.removeUnplannedStops.
			StopManager2.getInstance().removeUnplannedStops(dbStopIds, dbHelper);
		}
		if (CompanySettings.getInstance(context).isNewStopDetailCanAdd()) {
			// The back-haul list is stored even when it is empty, replacing any earlier list for
			// the load.
			StopManager.getInstance(context).sessionParams.put(load.getLoadId(), backHaulStopIds);
		}
		// Stop and stop-detail reason codes are saved last with the false flag; the load-level
		// ones were saved earlier with true.
		saveDelayReasonCodes(appLoad, false);	
		LoadSyncManager.log.logger.info("saveLoadAndDependentObjects : end of save method");
	}
	/**
	 * 
	 * Save WorkType and its Forms
	 * 
	 */
	public WorkType saveWorkType(DICoreDBHelper dbHelper ,Integer workTypeId,DIWorkTypeDefinition WorkTypeDef,String companyCode){
		// Returns the stored work type when one exists, updating its name, description, timestamp
		// and forms only when isWorkTypeUpdated reports a changed form; otherwise it creates the
		// work type with its forms. A failure during the lookup returns whatever was found,
		// possibly null, and a failure while creating is logged while the unsaved object is still
		// returned.
		WorkType newWorkType = null;
		WorkType dbWorkType = null;
		try{
			dbWorkType =  dbHelper.getWorkTypeDao().queryForId(workTypeId);
			if(dbWorkType  != null){
				LoadSyncManager.log.logger.info("WorkType already exists");
				// Only form GUIDs are compared, so a new name or description on its own does not
				// update the stored work type.
				boolean isWorkTypeUpdated = isWorkTypeUpdated(dbWorkType, WorkTypeDef);
				if(isWorkTypeUpdated){
					LoadSyncManager.log.logger.info("Updating workType");
					dbWorkType.setWorkTypeName(WorkTypeDef.getWorktypeName());
					dbWorkType.setWorkTypeDesc(WorkTypeDef.getWorktypeDesc());
					dbWorkType.setUpdatedDTTM(WorkTypeDef.getUpdatedDTTM());
					dbHelper.getWorkTypeDao().update(dbWorkType);
					
					WorkTypeFormManager.getInstance().updateWorkTypeForms(dbHelper, dbWorkType, WorkTypeDef);
				}else{
					LoadSyncManager.log.logger.info("WorkType is already updated");
				}
				return dbWorkType;
			}
			LoadSyncManager.log.logger.info("Creating new WorkType.");
			newWorkType = new WorkType();
			// The new id comes from the definition; the caller passes that same id as workTypeId.
			newWorkType.setWorkTypeId(WorkTypeDef.getWorktypeId());
			newWorkType.setWorkTypeName(WorkTypeDef.getWorktypeName());
			newWorkType.setWorkTypeDesc(WorkTypeDef.getWorktypeDesc());
			newWorkType.setUpdatedDTTM(WorkTypeDef.getUpdatedDTTM());
			newWorkType.setCompanyCode(companyCode);
		}catch(Exception e){
			LoadSyncManager.log.logger.error("Exception while setting WorkType" + e);
			return dbWorkType;
		}
		try{
			dbHelper.getWorkTypeDao().create(newWorkType);	
			WorkTypeFormManager.getInstance().saveWorkTypeForms(dbHelper, newWorkType, WorkTypeDef);				
		}catch(Exception e){
			LoadSyncManager.log.logger.error("Exception while setting WorkType" + e);
		}
		return newWorkType;
	}
	
	/**
	 * Stores the ETA window on the load row, preferring the local ETA converted with getDateToUTC
	 * and falling back to the server's UTC value. Nothing happens when the load is not stored, and
	 * errors are logged.
	 */
	public void updateEtaWindow(ETAStop eta, String loadId, DICoreDBHelper dbHelper) {
		try {
			DILoad dbLoad = dbHelper.getLoadDao().queryForId(loadId);
			if (dbLoad != null) {
				if (eta.getToLocalETADTTM() != null){
					dbLoad.setRtoETADateTo(DIDateUtility.getDateToUTC(eta.getToLocalETADTTM()));
				} else{
				dbLoad.setRtoETADateTo(eta.getToETADTTM());
				}
				if(eta.getFromLocalETADTTM() != null){
					dbLoad.setRtoETADateFrom(DIDateUtility.getDateToUTC(eta.getFromLocalETADTTM()));
				} else{
				dbLoad.setRtoETADateFrom(eta.getFromETADTTM());
				}
				dbHelper.getLoadDao().update(dbLoad);
			}
		} catch (Exception e) {
			log.logger.error("Error while updateETAWindow in stop table." + e);
		}
	}
	
	/**
	 * Brings the stop statuses of a cached load up to date from the database. Each filtered stop
	 * is matched by id or GUID, takes the stored id, and takes the stored status, arrival and
	 * completion when the stored status is greater or equal. Example: cached 60 with stored 60
	 * copies the stored arrival flag; cached 90 with stored 60 keeps 90. The updated stops replace
	 * the cached list and the load is put back in the map.
	 */
	public void updateLoadInUncompletedMap(DILoad dbLoad) {
		try {
			DIAppLoad appLoad = getUncompletedLoadMap().get(dbLoad.getLoadId());
			
			if (appLoad != null) {
				List<DIAppStop> stops = StopManager2.getInstance().filterStops(appLoad.getStops());
				if (stops.size() > 0) {
					List<DIAppStop> planedStops = new ArrayList<DIAppStop>();
					for (DIAppStop stop : stops) {
						Stop dbStop = dbHelper.getStopDao().queryForId(stop.getStopId());
						log.logger.info(" updateLoadInUncompletedMap StopId - " + stop.getStopId());
						if(dbStop == null && stop.getStopGuid() != null) {
							dbStop =  dbHelper.getStopDao().findStopByGUID(stop.getStopGuid(), "99");
						}
						if (dbStop != null) {
							stop.setStopId(dbStop.getStopId());
							int stopStatus = Integer.parseInt(dbStop.getStatus());
							if(stopStatus >= Integer.parseInt(stop.getStatus())) {
								stop.setStatus(dbStop.getStatus());
								stop.setArrived(dbStop.getArrived());
								stop.setCompletionStatus(dbStop.getCompletionStatus());
								log.logger.info("Updating Status for StopId - " + stop.getStopId() + "Status = " + dbStop.getStatus());
							}
						}
						planedStops.add(stop);
					}
					if (planedStops.size() > 0 ) {
						appLoad.setStops(planedStops);
					}
				}
			} else {
				log.logger.error("deliverAddressMap is not initialized");
			}
			getUncompletedLoadMap().put(appLoad.getLoadHeader().getLoadId(), appLoad);
		} catch (Exception e) {
			log.logger.error("While updating load after MultiLoadCheckIn , Load not available on map");
		}
	}

	/**
	 * Updates the Load Status in All Global Maps.
	 */
	public void updateLoadStatus(String loadId, FieldDescriptor status, boolean isUiUpdate) {
		// Status, arrival and departure come from the FieldDescriptor as name, primary and
		// required. Status 90, 99 or 35 drops the load from the uncompleted map and from both
		// map-model collections; any other status updates them in place. The load groups are
		// recomputed only when the load was in the uncompleted map.
		log.logger.info("Updating load Status for LoadId:" + loadId + " & Status:"+ status.name);
		if (uncompletedLoadMap != null && uncompletedLoadMap.containsKey(loadId)) {
			if ("90".equalsIgnoreCase(status.name)	|| "99".equalsIgnoreCase(status.name) || "35".equalsIgnoreCase(status.name)) {
				uncompletedLoadMap.remove(loadId);
			} else {
				uncompletedLoadMap.get(loadId).getLoadHeader().setStatus(status.name);
				uncompletedLoadMap.get(loadId).getLoadHeader().setArrived(status.primary);
				uncompletedLoadMap.get(loadId).getLoadHeader().setDeparted(status.required);
			}
			MicroAppManager.getInstance(context).groupLoadNumbersByStatus(getUncompletedLoadMap());
		}		
		boolean isManupulated = false;
			
		if(pickupAddressMap != null){	
			for (ConcurrentMap<String, PickUpMapModel> modelMap : pickupAddressMap.values()) {
				if (modelMap.containsKey(loadId)) {
					if ("90".equalsIgnoreCase(status.name)	|| "99".equalsIgnoreCase(status.name) || "35".equalsIgnoreCase(status.name)) {
						modelMap.remove(loadId);
					} else {
						PickUpMapModel model = modelMap.get(loadId);
						if(model != null) {
							model.status = status.name; 
							model.arrived = status.primary;
							model.departed = status.required;
						}
					}
					isManupulated = true;
				}
			}
		} else {
			log.logger.error("pickupAddressMap is not initialized");
		}

		if(deliverAddressMap != null){
			for (ConcurrentMap<DeliverKey, DeliverMapModel> modelMap : deliverAddressMap.values()) {
				for (DeliverKey key : modelMap.keySet()) {
					if (key.loadId.equals(loadId)) {
						if ("90".equalsIgnoreCase(status.name)	|| "99".equalsIgnoreCase(status.name) || "35".equalsIgnoreCase(status.name)) {
							modelMap.remove(key);
						} else {
							DeliverMapModel model = null;
							if(StopManager.getInstance(context).loginName.equals("com.priralor.wellryde")){
								model = modelMap.get(key);
							}else{
								model = modelMap.get(key);
							}
							if(model != null) {
								model.status = status.name;
								model.arrived = status.primary;
								model.departed = status.required;
							}
						}
						isManupulated = true;
					}
				}
			}
		} else {
			log.logger.error("deliverAddressMap is not initialized");
		}
		// Observers are notified only when the caller asked for it and some map model was removed
		// or updated.
		if(isUiUpdate && isManupulated) {
    		StopManager.getInstance(context).notifyAllObservers();
    	}
	}
	
	/**
	 * Updates the Load Status in all the global maps.
	 * @param allLoadMap
	 * @param isUiUpdate
	 */
	public void updateLoadStatuses(HashMap<String, FieldDescriptor> allLoadMap, boolean isUiUpdate) {
		// Each load is updated without notifying, and observers are notified once at the end; any
		// non-empty input counts as a change, even when no map held the loads.
		boolean isManupulated = false;
		for (String loadId : allLoadMap.keySet()) {
			updateLoadStatus(loadId, allLoadMap.get(loadId), false);
			isManupulated = true;
		}
		if(isManupulated && isUiUpdate) {
    		StopManager.getInstance(context).notifyAllObservers();
    	}
	}

	/**
	 * Returns the first open load, in the map's iteration order, that has arrived, has not
	 * departed and is not in status 25. Returns null when load arrival tracking is off or no load
	 * qualifies.
	 */
	public DIAppLoad findArrivedLoad() {
		if (CompanySettings.getInstance(context).isTrackLoadArrivalDeparture()) {
			StopManager.getInstance(context);
			ConcurrentMap<String, DIAppLoad> uncompletedLoadMap = getUncompletedLoadMap();
			if (uncompletedLoadMap != null && uncompletedLoadMap.size() > 0) {
				List<DIAppLoad> uncompletedLoads = new ArrayList<DIAppLoad>(uncompletedLoadMap.values());
				for (DIAppLoad load : uncompletedLoads) {
					if (!"25".equalsIgnoreCase(load.getLoadHeader().getStatus()) && load.getLoadHeader().getArrived() && !load.getLoadHeader().getDeparted()) {
							return load;
					}
				}			
			}
		}
		return null;
	}

	/**
	 * Builds pick-up models for loads in status 30 or an in-progress status, skipping ids listed
	 * in validStopStatuses. With the NeedToSendMultiLoadCheckin preference set, each stored such
	 * load qualifies. Otherwise an in-progress load qualifies when it is missing from the database
	 * or its stored status differs, and a status 30 load qualifies only when it is stored with
	 * status 30, lacks the 01 and 02 documents or needs a signature, and load tracking is off. A
	 * database error leaves the load out.
	 */
	public ArrayList<PickUpMapModel> getIntransitLoadModels(DICoreDBHelper dbHelper, List<DIAppLoad> loads, List<String> validStopStatuses) {
		log.logger.info("Inside getLoadCheckListinForIntransitLoads");
		ArrayList<PickUpMapModel> loadList = new ArrayList<PickUpMapModel>();
		DILoad dbLoad = null;
		for (DIAppLoad load : loads) {
			String loadStatus = load.getLoadHeader().getStatus();
			boolean isInTransit = loadStatus.equals("30");
			boolean isActive = AndroidUtility.isInProgressStatus(loadStatus);
						
			if (isInTransit || isActive) {
				if(validStopStatuses.contains(load.getLoadHeader().getLoadId())){
					continue;
				}
				boolean isEligible = false;
				try {
					boolean eligible = true;
					dbLoad  = dbHelper.getLoadDao().queryForId(load.getLoadHeader().getLoadId());
					if (dbLoad == null){
						if(isInTransit){
							eligible = false;
						}}
					else if(!AndroidUtility.getBooleanPref(context, "NeedToSendMultiLoadCheckin")){
						if(loadStatus.equals("30")){													
							if(dbLoad.getStatus().equalsIgnoreCase(loadStatus) && (!dbHelper.getDocumentDao().loadContainRequiredDocs(dbLoad.getLoadId(),Arrays.asList("01","02")) || dbLoad.getSignatureRequired())){
								CompanySettings companySettings = CompanySettings.getInstance(context);
								if(companySettings.isTrackLoadArrivalDeparture()){
									if(companySettings.isTrackLoadArrivalDeparture()){
										dbLoad.getArrived().booleanValue();
									}
									eligible = false;
								}
							} else {
								eligible = false;
							}
						}else if(dbLoad.getStatus().equalsIgnoreCase(loadStatus)){
							eligible = false;
						}
					}
					isEligible = eligible;
				} 
				catch (SQLException e) {
					log.logger.error("Exception Inside getLoadCheckListinForIntransitLoads",e);
				}
				if (isEligible) {
					loadList.add(new PickUpMapModel(load, context, instance.loadCache));
				}
			}
		}
		
		return loadList;
	}

	/**
	 * Returns a copy of the pick-up models at one coordinate, or null when the map is not built or
	 * holds nothing at that point.
	 */
	public ArrayList<PickUpMapModel> getPickUpModels(LatLng latlong) {
		if (pickupAddressMap != null) {
			ConcurrentMap<String,PickUpMapModel> pickupModels = pickupAddressMap.get(latlong);
			if (pickupModels != null) {
				return new ArrayList<PickUpMapModel>(pickupModels.values());
			}
		}
		return null;
	}

	/**
	 * Creates the deliver map on first use, so callers get a non-null map.
	 */
	public ConcurrentMap<LatLng, ConcurrentMap<DeliverKey, DeliverMapModel>> getDeliverMap() {
		if (deliverAddressMap == null) {
			deliverAddressMap = new ConcurrentHashMap<LatLng, ConcurrentMap<DeliverKey, DeliverMapModel>>();
		}
		return deliverAddressMap;
	}

	/**
	 * On first use, builds the map from the session user's loads stored with statuses 35, 40 or 30
	 * as passed to findUncompletedLoads, with comments and stops converted into the server model.
	 * The field is assigned before the database is read, so without a session, or after a failure
	 * part way through, the map stays empty or partial and later calls return it without
	 * rebuilding.
	 */
	public ConcurrentMap<String, DIAppLoad> getUncompletedLoadMap() {
		if (uncompletedLoadMap == null) {
			uncompletedLoadMap = new ConcurrentHashMap<String, DIAppLoad>();
			UserSession session = SessionUtils.getSession(dbHelper);
			if (session != null) {
				try {
					if (session.getUserName() != null) {
						List<DILoad> dbLoads = dbHelper.getLoadDao().findUncompletedLoads(session.getUserName(), "35", "40", "30");
						if (dbLoads != null && dbLoads.size() > 0) {
							for (DILoad dbLoad : dbLoads) {								
								DIAppLoad appLoad = toAppLoad(dbLoad);
								// Get All Comments for Load.
								List<Comment> loadComments = dbHelper.getCommentDao().findCommentsForLoadId(dbLoad);
								
								if(loadComments != null && loadComments.size() > 0) {
									appLoad.getLoadHeader().setComments(CommentMapper.getInstance().toAppComments(loadComments));
								}
								
								Collection<Stop> dbStops = dbLoad.getStops();
								if (dbStops != null && dbStops.size() > 0) {
									ArrayList<DIAppStop> apStops = new ArrayList<DIAppStop>();
									for (Stop dbStop : dbStops) {										
										// Stops are converted through StopManager2.toAppStop
										// together with the load they belong to, and their
										// comments are attached.
										DIAppStop apStop = loadHelper.toAppStop(dbStop, appLoad, true);
										// Get All Stop Comments
										List<Comment> stopComments = dbHelper.getCommentDao().findCommentsForStop(dbStop);
										if(stopComments != null && stopComments.size() > 0){
											apStop.setComments(CommentMapper.getInstance().toAppComments(stopComments));
										}
										apStops.add(apStop);
									}
									appLoad.setStops(apStops);
								}
								
								// A vehicle referenced by the load through an ObjectRef is read
								// and refreshed; a non-numeric reference id throws and ends the
								// rebuild through the catch below.
								ObjectRef vehicleRef = dbHelper.getObjectRefDao().getObjectRef("Load", String.valueOf(dbLoad.getLoadId()), "Vehicle");
								if(vehicleRef != null){
									Vehicle vehicle = dbHelper.getVehicleDao().queryForId(Integer.parseInt(vehicleRef.getRefObjectTypeID()));
									dbHelper.getVehicleDao().refresh(vehicle);
								}
								
								log.logger.info("Added LoadId :" + dbLoad.getLoadId()+ "in uncompleted Load Map from Database");
								
								uncompletedLoadMap.put(dbLoad.getLoadId(), appLoad);
							}
						}
					}
				} catch (Exception e) {
					log.logger.error("Exception occur while re-creating uncompleted load map from database." + e);
					if(uncompletedLoadMap == null){
						uncompletedLoadMap = new ConcurrentHashMap<String, DIAppLoad>();
					}
				}
			}
			uncompletedLoadMap = uncompletedLoadMap;
		}
		return uncompletedLoadMap;
	}
	
	/**
	 * Reconciles the server's assignment list with the database and returns the loads to keep
	 * open. Sequence numbers run 1, 2, 3 in list order. Loads whose id is in validStopStatuses are
	 * marked unavailable and left out of the result; every other load is merged with its stored
	 * row and stops and then added. Stored load ids, as returned by fetchAllLoadIds with 90 and
	 * 99, that the list does not account for are purged by DILoadPurgeIntentService.
	 */
	public ConcurrentMap<String, DIAppLoad> matchLoadsWithDb(DICoreDBHelper dbHelper, List<DIAppLoad> loads, List<String> validStopStatuses) {
		DILoad dbLoad = null;
		ConcurrentHashMap<String, DIAppLoad> uncompletedLoads = new ConcurrentHashMap<String, DIAppLoad>();
		try {
			List<String> allAvailableLoadId = dbHelper.getLoadDao().fetchAllLoadIds("90", "99");
			int loadSeq = 0;
			for (Iterator<DIAppLoad> iterator = loads.iterator(); iterator.hasNext();) {
				DIAppLoad appLoad = iterator.next();
				// set proper latLng based on address
				HashMap<String, PriceRange> loadCache = this.loadCache;
				// Coordinates are set from the address, using the shared price-range cache, before
				// the load is numbered and merged.
				LoadCoordinateUpdater.updateCoordinatesForLoad(appLoad, context, loadCache);
				String loadId = appLoad.getLoadHeader().getLoadId();
				appLoad.setSequenceNo(++loadSeq);
				// An id listed here is not taken off the stored-id list below, so a stored load
				// with such an id is also handed to the purge.
				if(validStopStatuses.contains(loadId) ){
					appLoad.getLoadHeader().setLoadAvailable(false);
				} else{
					try {
						log.logger.info("Get not completed Load from server. LoadId: "+ loadId);	
						dbLoad = dbHelper.getLoadDao().queryForId(loadId);
						if (dbLoad != null) {
							log.logger.info("LoadId:" + loadId+ " exists in DB.:Load Status in AppDB:"+dbLoad.getStatus()+" & in Xml:"+appLoad.getLoadHeader().getStatus());
							boolean needToUpdate = false;
							// A load in progress in the DB keeps status 40 when the XML sends 30.
							if (AndroidUtility.isInProgressStatus(dbLoad.getStatus())) {
								if ("30".equals(appLoad.getLoadHeader().getStatus())) {
									appLoad.getLoadHeader().setStatus("40");
									log.logger.info("Xml load status ovverriden for loadId:"+ loadId+ " by mobile app db status");
								}
							}
							
							// Arrival and departure flags from the database are used only when
							// load arrival tracking is on.
							if (CompanySettings.getInstance(context).isTrackLoadArrivalDeparture()) {
								appLoad.getLoadHeader().setArrived(dbLoad.getArrived());
								appLoad.getLoadHeader().setDeparted(dbLoad.getDeparted());
							}
							// Assignment type, local start times and time zone are filled into the
							// stored row only where it has none, and a single update writes them
							// when anything was filled.
							if(appLoad.getLoadHeader().getAssignmentType() != null && dbLoad.getAssignmentType() == null){
								needToUpdate = true;
								dbLoad.setAssignmentType(appLoad.getLoadHeader().getAssignmentType());
							}
								if(dbLoad.getEarliestStartLocalDttm() == null && appLoad.getLoadHeader().getEarliestStartLocalDttm() != null) {
									needToUpdate = true;
									dbLoad.setEarliestStartLocalDttm(DIDateUtility.getDateToUTC(appLoad.getLoadHeader().getEarliestStartLocalDttm()));
								}
							
							if(dbLoad.getLatestStartLocalDttm() == null && appLoad.getLoadHeader().getLatestStartLocalDTTM() != null) {
								needToUpdate = true;
								dbLoad.setLatestStartLocalDttm(DIDateUtility.getDateToUTC(appLoad.getLoadHeader().getLatestStartLocalDTTM()));
							}
							
							if(dbLoad.getLocalTZ() == null && appLoad.getLoadHeader().getLocalTZ() != null) {
								needToUpdate = true;
								dbLoad.setLocalTZ(appLoad.getLoadHeader().getLocalTZ());
							}
							if(needToUpdate) {
								dbHelper.getLoadDao().update(dbLoad);
							}
							//iterate over db stop
							List<String> dbStopIds = new ArrayList<String>();
							List<Stop> dbStops = dbHelper.getStopDao().findStopsForLoad(dbLoad, "99");
							// Stored stops get the departure rules applied and are written back
							// only when a rule changed something; their ids become candidates for
							// removal.
							for (Stop dbStop : dbStops) {
								dbStopIds.add(dbStop.getStopId());
								boolean aStopUpdated = false;
								if("90".equalsIgnoreCase(dbStop.getStatus()) && dbStop.getIsDepart() != null && dbStop.getIsDepart()){
									dbStop.setStatus("95");
									aStopUpdated = true;
								}
								if ("95".equalsIgnoreCase(dbStop.getStatus())) {
									dbStop.setIsDepart(true);
									dbStop.setArrived(true);
									aStopUpdated = true;
								}
								if (StopManager2.getInstance().isPairedPickupDeparted(dbStop.getStopType(), dbStop.getStatus(), dbStop.getVizzonRef())) {
									dbStop.setIsDepart(true);
									dbStop.setArrived(true);
									aStopUpdated = true;
								}
								if(aStopUpdated){
									dbHelper.getStopDao().createOrUpdate(dbStop);
								}
							}
							// Server stops are filtered, normalised the same way and matched by id
							// or GUID. A matched stored stop only gains the local start times,
							// planned ETAs and time zone it lacked, and is taken off the removal
							// list.
							List<DIAppStop> appStops = StopManager2.getInstance().filterStops(appLoad.getStops());
							appLoad.setStops(appStops);
							for (DIAppStop appStop : appStops) {
								if("90".equalsIgnoreCase(appStop.getStatus()) && appStop.getIsDeparted() != null && appStop.getIsDeparted()){
									appStop.setStatus("95");
								}
								if ("95".equalsIgnoreCase(appStop.getStatus())) {
									appStop.setIsDeparted(true);
									appStop.setArrived(true);
								}
								if (StopManager2.getInstance().isPairedPickupDeparted(appStop.getStopType(), appStop.getStatus(), appStop.getVizzonRef())) {
									appStop.setIsDeparted(true);
									appStop.setArrived(true);
								}
								Stop dbStop = dbHelper.getStopDao().queryForId(appStop.getStopId());	
								if(dbStop == null && appStop.getStopGuid() != null) {
									dbStop =  dbHelper.getStopDao().findStopByGUID(appStop.getStopGuid(), "99");
								}
								if (dbStop != null) {
									if(dbStopIds.size() > 0){
										dbStopIds.remove(dbStop.getStopId());
									}
									boolean needToUpdateDbStop = false;
									// On a GUID match, the DB stop keeps its own id: its details, documents and comments
									// refer to it, so the id cannot change.
									
									if(dbStop.getEarliestStartLocalDttm() == null && appStop.getEarliestStartLocalDttm() != null) {
										needToUpdateDbStop = true;
										dbStop.setEarliestStartLocalDttm(DIDateUtility.getDateToUTC(appStop.getEarliestStartLocalDttm()));
									}	
										
									if(dbStop.getLatestStartLocalDttm() == null && appStop.getLatestStartLocalDTTM() != null) {
										needToUpdateDbStop = true;
										dbStop.setLatestStartLocalDttm(DIDateUtility.getDateToUTC(appStop.getLatestStartLocalDTTM()));
									}
									
									if(dbStop.getPlannedLocalETA() == null && appStop.getPlannedLocalETA() != null) {
										needToUpdateDbStop = true;
										dbStop.setPlannedLocalETA(DIDateUtility.getDateToUTC(appStop.getPlannedLocalETA()));
									}									
									
									if(dbStop.getPlannedETA() == null && appStop.getPlannedETA() != null) {
										needToUpdateDbStop = true;
										dbStop.setPlannedETA(appStop.getPlannedETA());
									}
									
									if(dbStop.getLocalTZ() == null && appStop.getLocalTZ() != null) {
										needToUpdateDbStop = true;
										dbStop.setLocalTZ(appStop.getLocalTZ());
									}
									
									if(needToUpdateDbStop){
										dbHelper.getStopDao().update(dbStop);
									}
								}
							}
							// Stored stops not matched by any server stop are removed through
							// removeUnplannedStopFromDb.
							if(dbStopIds.size() > 0){
								dbHelper.getLoadDao().removeUnplannedStopFromDb(dbStopIds, "99");
							}
						} 
						// The id is taken off the purge list whether or not the load was stored.
						if(allAvailableLoadId!= null && allAvailableLoadId.size() >0){
							if(allAvailableLoadId.contains(loadId)){
								allAvailableLoadId.remove(loadId);
							}
						}
					} catch (SQLException e) {
						log.logger.error("SQLException while matching instransit loads in mobile app DB to load list in xml" + e.toString());
					} catch (Exception e2) {
						log.logger.error("Exception while matching instransit loads in mobile app DB to load list in xml" + e2.toString());
					}
					// The load is kept in the result even when merging it threw, because the catch
					// blocks above only log.
					uncompletedLoads.put(appLoad.getLoadHeader().getLoadId(), appLoad);
				}
			}
			// Stored loads that were not in the server's list are purged in a single call.
			if(allAvailableLoadId!= null && allAvailableLoadId.size() > 0) {
				log.logger.info("Extra Loads having db which are not coming from LoadAssignmentListResponse going to be delete."+allAvailableLoadId.toString());
				DILoadPurgeIntentService.purgeLoads(context, allAvailableLoadId);
			}
		} catch (Exception e) {
			log.logger.error("Fetching all fetchAllLoadIds which are not completed or cancelled." + e);
		}
		
		return uncompletedLoads;
	}	
	
	/**
	 * Reads the user name from the private DI_PREFS preferences and returns null when it was never
	 * stored.
	 */
	public String getUserName(Context context) {
		String userName = null ;
		SharedPreferences mPrefs = context.getSharedPreferences("DI_PREFS", 0);
		if(mPrefs.contains("userName")){
			userName = mPrefs.getString("userName", null);
		}
		return userName;
	}
	

	// Custom Attribute Functionality.
	
	public final void clearCustomAttributes(final DICoreDBHelper dbHelper, String objectId) {
		// Deletes the custom attribute values whose ObjectId equals the given id; load ids and
		// stop ids share that column. Errors are logged, not thrown.
		try {
			QueryBuilder<CustomAttributeVal, Integer> queryBuilder = dbHelper.getCustomAttributeValDao().queryBuilder();
			queryBuilder.where().eq("ObjectId", objectId);
			List<CustomAttributeVal> list = queryBuilder.query();
			if(list != null && list.size() > 0){
				dbHelper.getCustomAttributeValDao().delete(list);
			}
		} catch (Exception e) {
			log.logger.error("Exception while clearCustomAttributeByObjectId." + e);
		}
	}

	/**
	 * Builds a fresh database row from the server model. It marks the load as checked in and not
	 * being updated, takes the load company code from the header's company code, and converts
	 * local start times with getDateToUTC. The return-to-depot fields, the name included, are
	 * copied only when the address is present.
	 */
	public DILoad toDILoad(DIAppLoad appLoad, String userName) {
		DIAppLoadHeader loadHeader = appLoad.getLoadHeader();
		DILoad load = new DILoad();
		load.setStatus(appLoad.getLoadHeader().getStatus());
		load.setActualStartDttm(loadHeader.getActualStartDttm());
		load.setAssignedByCompanyCode(loadHeader.getAssignedByCompanyCode());
		load.setAssignedByCompanyName(loadHeader.getAssignedByCompanyName());
		load.setEarliestStartDttm(loadHeader.getEarliestStartDttm());
		if (loadHeader.getEarliestStartLocalDttm() != null) {
			load.setEarliestStartLocalDttm(DIDateUtility.getDateToUTC(loadHeader.getEarliestStartLocalDttm()));
		}
		load.setLatestStartDttm(loadHeader.getLatestStartDttm());
		if (loadHeader.getLatestStartLocalDTTM() != null) {
			load.setLatestStartLocalDttm(DIDateUtility.getDateToUTC(loadHeader.getLatestStartLocalDTTM()));
		}
		load.setLoadAvailable(loadHeader.getLoadAvailable());
		load.setLoadId(loadHeader.getLoadId());
		load.setLoadNbr(loadHeader.getLoadNbr());
		load.setLoadSeq(loadHeader.getLoadSeq());
		load.setMasterBol(loadHeader.getMasterBol());
		load.setOrigin(loadHeader.getOrigin());
		load.setOriginAddr1(loadHeader.getOriginAddr1());
		load.setOriginAddr2(loadHeader.getOriginAddr2());
		load.setOriginCity(loadHeader.getOriginCity());
		load.setOriginState(loadHeader.getOriginState());
		load.setOriginCountry(loadHeader.getOriginCountry());
		load.setOriginLatitude(loadHeader.getOriginLatitude());
		load.setOriginLongitude(loadHeader.getOriginLongitude());
		load.setOriginName(loadHeader.getOriginName());
		load.setOriginZip(loadHeader.getOriginZip());
		load.setProNbr(loadHeader.getProNbr());
		load.setReference(loadHeader.getReference());
		load.setSealNbr(loadHeader.getSealNbr());
		load.setStopGeofenceRadius(loadHeader.getStopGeofenceRadius());
		load.setStopSeqOrder(loadHeader.getStopSeqOrder());
		load.setTotalCartons(loadHeader.getTotalCartons());
		load.setTotalPallets(loadHeader.getTotalPallets());
		load.setTotalStops(loadHeader.getTotalStops());
		load.setTractorNbr(loadHeader.getTractorNbr());
		load.setTrailerNbr(loadHeader.getTrailerNbr());
		load.setTrailerSize(loadHeader.getTrailerSize());
		load.setTrailerType(loadHeader.getTrailerType());
		if (loadHeader.getVolume() != null) {
			load.setVolume(loadHeader.getVolume().getValue());
			load.setVolumeUOM(loadHeader.getVolume().getUom());
		}
		if (loadHeader.getWeight() != null) {
			load.setWeight(loadHeader.getWeight().getValue());
			load.setWeightUOM(loadHeader.getWeight().getUom());
		}
		load.setSignatureRequired(loadHeader.getSignatureRequired());
		load.setArrived(loadHeader.getArrived());
		load.setDeparted(loadHeader.getDeparted());
		load.setLoadCompanyCode(loadHeader.getCompanyCode());
		load.setOriginPhoneNumber(loadHeader.getOriginPhoneNumber());
		load.setUserName(userName);
		load.setUpdateInProgress(Boolean.FALSE);
		load.setAssignmentType(loadHeader.getAssignmentType());
		load.setReturnToDepot(loadHeader.getReturnToDepot());
		load.setLoadCheckIn(true);
		load.setLocalTZ(loadHeader.getLocalTZ());
		// A load that needs a signature is flagged as pending signature only while that flag is
		// still null, so a value already on the object is kept.
		if (load.getSignatureRequired() && load.isLoadPendingSign() == null) {
			load.setLoadPendingSign(Boolean.TRUE);
		}
		if (loadHeader.getReturnToDepotAddress() != null) {
			load.setReturnOrigin(loadHeader.getReturnToDepotAddress().getOrigin());
			load.setReturnOriginName(loadHeader.getReturnToDepotAddress().getOriginName());
			load.setReturnOriginAddr1(loadHeader.getReturnToDepotAddress().getOriginAddr1());
			load.setReturnOriginAddr2(loadHeader.getReturnToDepotAddress().getOriginAddr2());
			load.setReturnOriginCity(loadHeader.getReturnToDepotAddress().getOriginCity());
			load.setReturnOriginState(loadHeader.getReturnToDepotAddress().getOriginState());
			load.setReturnOriginCountry(loadHeader.getReturnToDepotAddress().getOriginCountry());
			load.setReturnOriginZip(loadHeader.getReturnToDepotAddress().getOriginZip());
			load.setReturnOriginLatitude(loadHeader.getReturnToDepotAddress().getOriginLatitude());
			load.setReturnOriginLongitude(loadHeader.getReturnToDepotAddress().getOriginLongitude());
		}
		return load;
	}

	/**
	 * Writes one value for each server attribute whose definition can be found and skips unknown
	 * definitions. The value is tied to the load id or the stop id depending on companyObjectName,
	 * and a null server value falls back to the definition's default. One failure stops the
	 * remaining attributes and is logged.
	 */
	public final void saveCustomAttributes(final DICoreDBHelper dbHelper, List<CustomAttribute> appCustomAttrList, Object companyObject, String companyObjectName, String companyCode) {
		if (appCustomAttrList != null) {
			try {
				// iterate over custom attributes from server
				for (CustomAttribute appCustomAttr : appCustomAttrList) {
					
					CustomAttributeDef customAttrDef = findCustomAttributeDef(dbHelper, appCustomAttr, companyObjectName, companyCode);
					// if CustAttrDef found then create/update AttrVal.
					if(customAttrDef != null) {
						CustomAttributeVal customAttrVal =  new CustomAttributeVal();
						customAttrVal.setCustomAttributeDefId(customAttrDef);
						if (companyObjectName.equals("Load")) {
							customAttrVal.setObjectId(((DILoad) companyObject).getLoadId());
						} else if (companyObjectName.equals("Stop")) {
							customAttrVal.setObjectId(((Stop) companyObject).getStopId());
						}
						
						if(appCustomAttr.getKeyValue() != null) {
							customAttrVal.setAttributeVal(appCustomAttr.getKeyValue());
						} else {
							customAttrVal.setAttributeVal(customAttrDef.getDefaultValue());
						}
						
						dbHelper.getCustomAttributeValDao().createOrUpdate(customAttrVal);
					}	
				}
			} catch (Exception e) {
				log.logger.error("Exception while inserting custom Attributes for:" + companyObjectName);
			}
		}
	}
	
	/**
	 * Looks up the definition by numeric key first, then by field name and object type; with a
	 * blank key it queries by object type, field name and company code instead. A non-numeric key
	 * or any query error is swallowed and yields null. Example: key 12 that is not stored falls
	 * back to the field-name query, which does not filter on company code.
	 */
	public final CustomAttributeDef findCustomAttributeDef(DICoreDBHelper dbHelper, CustomAttribute customAttr, String companyObjectName, String companyCode) {
		CustomAttributeDef customAttributeDef = null;
		try {
			Integer keyId = null;
			if(AndroidUtility.isNotBlank(customAttr.getKey())) {
 				keyId = Integer.parseInt(customAttr.getKey());
 			} 
			if(keyId != null){				
				customAttributeDef = dbHelper.getCustomAttributeDefDao().queryForId(keyId);	
				// Fall back to field name and object type when the id is not found.
				if(customAttributeDef == null){
					QueryBuilder<CustomAttributeDef, Integer> queryBuilder =    dbHelper.getCustomAttributeDefDao().queryBuilder();
					Where<CustomAttributeDef, Integer> predicate = queryBuilder.where();
					predicate.eq("FieldName", customAttr.getKeyField());
					predicate.eq("ObjectType",  companyObjectName);
					// and(2) joins the two preceding eq clauses with AND.
					predicate.and(2);
					customAttributeDef = queryBuilder.queryForFirst();
				}				
			} else {
					customAttributeDef = dbHelper.getCustomAttributeDefDao().queryByObjectTypeFieldNameAndCompanyCode(companyObjectName, customAttr.getKeyField(), companyCode);
			}
			
			if(customAttributeDef != null) {
				// A found definition is refreshed from the database before it is returned.
				dbHelper.getCustomAttributeDefDao().refresh(customAttributeDef);
			}
		} catch (Exception e) {
			//Do Nothing
		}
		return customAttributeDef;
	} 
	
	/**
	 * Builds a partial, unsaved load holding only the fields the pick-up model carries.
	 */
	public DILoad pickUpModelToLoad(PickUpMapModel pickUpModel) {
		final DILoad load = new DILoad();
		load.setLoadId(pickUpModel.loadId);
		load.setLoadAvailable(pickUpModel.loadAvailable);
		load.setLoadNbr(pickUpModel.loadNbr);
		load.setStatus(pickUpModel.status);
		load.setArrived(pickUpModel.arrived);
		load.setDeparted(pickUpModel.departed);
		load.setTrailerNbr(pickUpModel.trailerNbr);
		load.setTractorNbr(pickUpModel.tractorNbr);
		return load;
	}

	
	/**
	 * Stops of the load that have events are set to 99 and saved before the purge service is asked
	 * to remove the load.
	 */
	public final void eraseLoadData(final DILoad dbLoad) {
		try {
			List<Stop> stops = dbHelper.getStopDao().findStopsForLoad(dbLoad, "99");
			if(stops != null && stops.size() > 0) {
				for (Stop stop : stops) {
					List<Event> eventList = dbHelper.getEventDao().findByStopId(stop.getStopId());
					if(eventList != null && eventList.size() > 0) {
						stop.setStatus("99");
						dbHelper.getStopDao().update(stop);
					}
				}
			}
			DILoadPurgeIntentService.purgeLoad(context, dbLoad.getLoadId());
		} catch (SQLException e) {
			log.logger.info("Exception while manupulating eraseLoadData",e);
		}	
		
	} 
	// Extended entities save method.
	public final void saveExtendedEntities(DICoreDBHelper dbHelper, Object companyObject, List<Entity> entities, String companyObjectName, String companyObjectId, String orgName, int companyId) throws SQLException {
		//Clear all before save.
		List<CustomObjectLink> existingCustObjectVal = dbHelper.getCustomObjectLinkDao().findSourceObjectIdListByTargetObjectAndId(companyObjectName, companyObjectId);
		// Each link targeting this object is deleted first, so after the save the links match the
		// entity rows saved now; a null entity list therefore only clears the links.
		if (existingCustObjectVal != null && existingCustObjectVal.size() > 0) {
			dbHelper.getCustomObjectLinkDao().delete(existingCustObjectVal);
		}
		
		if (entities != null) {
			for (Entity entity : entities) {
				CustomObjectMaster customObjectMaster= null;
				String objKey = entity.getEntityKey();
				// The entity key is parsed as an integer master id for the organisation; a
				// non-numeric key throws out of this method, and an unknown master skips the
				// entity.
				customObjectMaster = dbHelper.getCustomObjectMasterDao().findCustomObjectMastersByIdAndCompanyCode(Integer.parseInt(objKey), orgName);
				if (customObjectMaster == null) {
					continue;
				}
				
				List<EntityRow> entityRows = entity.getEntityRows();
				if (entityRows != null) {
					for (EntityRow entityRow : entityRows) {
						// Object data rows are matched by entity GUID within the master. A new row
						// gets a random object id, the company id as user id, status 00 and GMT
						// timestamps; a matched row gets the new key value, a new modified time
						// and status 90.
						CustomObjectData customObjectData = dbHelper.getCustomObjectDataDao().findCustomObjectDataByGuidAndMasterId(entityRow.getEntityGUID(), customObjectMaster);
						if (customObjectData == null) {
							customObjectData = new CustomObjectData();
						    customObjectData.setObjectId(AndroidUtility.randomUuid());							
						    customObjectData.setCustomObjectMasterId(customObjectMaster);
						    customObjectData.setObjectGuid(entityRow.getEntityGUID());
						    customObjectData.setPrimaryKeyValue(entityRow.getKeyAttributeValue());
						    customObjectData.setUserId(companyId);
						    customObjectData.setCreatedDttm(DIDateUtility.getLocalDateToGMT(new Date()));
						    customObjectData.setModifiedDttm(DIDateUtility.getLocalDateToGMT(new Date()));
						    customObjectData.setStatus("00");
						    
							dbHelper.getCustomObjectDataDao().create(customObjectData);
						} else {
							customObjectData.setPrimaryKeyValue(entityRow.getKeyAttributeValue());
							customObjectData.setModifiedDttm(DIDateUtility.getLocalDateToGMT(new Date()));
							customObjectData.setStatus("90");
							dbHelper.getCustomObjectDataDao().createOrUpdate(customObjectData);
						}
						
						String customObjId = customObjectData.getObjectId();
						// A new link from the data row to the load or stop is created for each
						// row; the delete at the top keeps these links from repeating across
						// syncs.
						CustomObjectLink customObjectLink = new CustomObjectLink();
						customObjectLink.setSourceObjectId(customObjId);
						customObjectLink.setTargetObject(companyObjectName);
						customObjectLink.setTargetObjectId(companyObjectId);
						
						dbHelper.getCustomObjectLinkDao().create(customObjectLink);
						
						//Insert CustomAttributeVal and Documents Related to custom Object Data
						List<CustomAttribute> custAttrList = entityRow.getCustomAttributes();
						if (custAttrList != null) {
							for (CustomAttribute attribute : custAttrList) {
								
								// Attributes are resolved by numeric key within the master, and a
								// value already stored for the data row under that definition is
								// updated in place.
								CustomAttributeDef custAttrDef = dbHelper.getCustomAttributeDefDao().findCustAttrDefByAttributeIdAndMasterId(Integer.valueOf(Integer.parseInt(attribute.getKey())), customObjectMaster.getCustomObjectMasterId());
								if(custAttrDef != null) {
									CustomAttributeVal custAttrVal = dbHelper.getCustomAttributeValDao().findCustAttrValByAttrDefAndObjId(custAttrDef, customObjectData.getObjectId());
									if(custAttrVal == null) {
									   custAttrVal = new CustomAttributeVal();
									}
								    custAttrVal.setObjectId(customObjectData.getObjectId());	
									custAttrVal.setCustomAttributeDefId(custAttrDef);
									custAttrVal.setAttributeVal(attribute.getKeyValue());
									dbHelper.getCustomAttributeValDao().createOrUpdate(custAttrVal);
								}
							}
					  }
						
						List<EntityRowDocument> documentList = entityRow.getDocuments();
						if (documentList != null) {
							for (EntityRowDocument document : documentList) {
								//Load/Stop Related documents
								Document doc = dbHelper.getDocumentDao().findDocumentByGUIDAndReference(document.getFileGUID(), document.getReference());
								if (doc != null) {
									doc.setDescription(document.getDescription());
									doc.setDocumentName(document.getDocumentName());
									doc.setDocumentExtType(document.getDocumentExtType());
									doc.setDocumentType(document.getDocumentType());
									doc.setDispositionType(document.getDispositionType());
									doc.setIsProcessed(0);
									doc.setIsVisited(0);
									doc.setStatus("90");
									dbHelper.getDocumentDao().createOrUpdate(doc);
								} else {
									doc = new Document();										
									doc.setFileGUID(document.getFileGUID());
									doc.setReference(document.getReference());
									doc.setDescription(document.getDescription());
									doc.setDocumentName(document.getDocumentName());
									doc.setDocumentExtType(document.getDocumentExtType());
									doc.setDocumentType(document.getDocumentType());
									doc.setDispositionType(document.getDispositionType());
									doc.setIsProcessed(0);
									doc.setIsVisited(0);
									doc.setStatus("00");
									dbHelper.getDocumentDao().createOrUpdate(doc);
									ObjectRef docRef = new ObjectRef();
									docRef.setParentObjectType("Document");
									docRef.setParentObjectTypeID(doc.getDocumentId().toString());
									docRef.setRefObjectType(customObjectData.getCustomTargetObjectType());
									docRef.setRefObjectTypeID(customObjectData.getObjectId().toString());
									dbHelper.getObjectRefDao().createOrUpdate(docRef);
								}
								//Link Custom Name - COM_CustomObjectMasterId
								DocumentRef docRef = dbHelper.getDocumentRefDao().getDocumentRefForExtendEntities(orgName, new StringBuilder("COM").append("_").append(customObjectMaster.getCustomObjectMasterId()).toString(), customObjectData.getObjectId(), document.getReference());
								
								// The DocumentRef is keyed by company, by type COM_ plus the
								// master id, by the data row id and by the reference; master id 7
								// gives COM_7. A new ref takes its coordinates from the load
								// origin or from the stop.
								if(docRef != null) {
									docRef.setName(document.getDocumentName());
									docRef.setModifiedDttm(DIDateUtility.getLocalDateToGMT(new Date()));									
								} else {
									docRef = new DocumentRef();
									docRef.setCompanyCode(orgName);
									docRef.setRefObjectType(new StringBuilder("COM").append("_").append(customObjectMaster.getCustomObjectMasterId()).toString());
									docRef.setRefObjectId(customObjectData.getObjectId());
									docRef.setName(document.getDocumentName());
									docRef.setDocumentRef(document.getReference());
									docRef.setModifiedDttm(DIDateUtility.getLocalDateToGMT(new Date()));
									docRef.setCreatedDttm(DIDateUtility.getLocalDateToGMT(new Date()));
									if(companyObjectName.equals("DILoad")) {
										DILoad dbLoad = (DILoad) companyObject;
										docRef.setLatitude(dbLoad.getOriginLatitude());
										docRef.setLongitude(dbLoad.getOriginLongitude());
									} else if (companyObjectName.equals("Stop")) {
										Stop stop = (Stop) companyObject;
										docRef.setLatitude(stop.getLatitude());
										docRef.setLongitude(stop.getLongitude());
									}
								}
								dbHelper.getDocumentRefDao().createOrUpdate(docRef);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Upserts one row per signatory, matched by document and name; on a match only optional, role
	 * and signed are refreshed. A database error stops the remaining signatories and is logged.
	 */
	public final void saveDocSignatories(DICoreDBHelper dbHelper, List<AppDocSignatory> appDocSignatories, Document doc){
		try {
			for(AppDocSignatory appDocSignatory : appDocSignatories) {
				DocSignatories docSignatory = dbHelper.getDocSignatoriesDao().findByDocumentAndSignatoryName(doc, appDocSignatory.getSignatoryName());
				if(docSignatory == null){
					docSignatory = new DocSignatories();
					docSignatory.setDocumentId(doc);
					docSignatory.setSignatoryName(appDocSignatory.getSignatoryName());
				}
				docSignatory.setOptional(appDocSignatory.isOptional());
				docSignatory.setRole(appDocSignatory.getRole());
				docSignatory.setSigned(appDocSignatory.isSigned());
				dbHelper.getDocSignatoriesDao().createOrUpdate(docSignatory);
			}
	    } catch (SQLException e) {
			log.logger.error("Error while inserting or updating document signatory", e);
		}
  }
	
	/**
	 * Passing true skips the stop check; with false the load must pass
	 * isLoadCompleteForCompletionMode1 with 95 and 80. Once complete, a blank execution RTO status
	 * or 50 counts as done. Example: true with RTO status 50 returns true, with 40 it returns
	 * false. Errors return false.
	 */
	public boolean isRtoCompleted(DILoad load, boolean status){
		try {
			if(!status) {
				status = dbHelper.getStopDao().isLoadCompleteForCompletionMode1(load, "95", "80");
			}
			if(status) {
				return !AndroidUtility.isNotBlank(load.getExecutionRTOStatus()) || "50".equalsIgnoreCase(load.getExecutionRTOStatus()); 
			}
		} catch (Exception e) {
			log.logger.error("Exception while isRTOCompleted : " + e);
		}
		return false;
	}	
	
	/**
	 * Reports a change when the quantities cannot be compared or differ, when the server adds an
	 * exception code the device lacks, or when the server's confirmed quantity is higher. Example:
	 * server 5.0 against a stored 5 is no quantity change, 5.5 against 5 is a change, and a
	 * missing quantity on either side is a change.
	 */
	public final boolean isStopDetailChanged(DIAppStopDetail appStopDetail, StopDetail dbStopDetail){
		if(!(appStopDetail.getQuantity() != null && appStopDetail.getQuantity().getValue()!= null && dbStopDetail.getQuantity() != null && appStopDetail.getQuantity().getValue().equals(Double.valueOf(dbStopDetail.getQuantity().intValue())))){
			return true;
		}
		if(appStopDetail.getExceptionReasonCode() != null && dbStopDetail.getExceptionReasonCode() == null){
			return true;
		}
		return (appStopDetail.getConfirmedQty() != null) && (dbStopDetail.getConfirmedQty() == null || appStopDetail.getConfirmedQty().intValue() > dbStopDetail.getConfirmedQty().intValue());
	}
	
	/**
	 * For each of the pre, post and delivery forms with a non-blank new GUID, a stored form of
	 * that type with another GUID counts as a change; a type with no stored forms never does. The
	 * check uses the manager's own helper, and an exception returns whatever was found before it.
	 */
	public final boolean isWorkTypeUpdated(WorkType dbWorkType,DIWorkTypeDefinition newAppWorkType) {
		 boolean isWorkTypeFormChanged = false;
		 boolean preFormUpdated = false;
		 boolean postFormUpdated = false;
		 boolean deliveryFormUpdated = false;
		 try {
			 String newPreFormGUID = newAppWorkType.getPreFormGUID();
			 String newPostFormGUID = newAppWorkType.getPostFormGUID();
			 String newDeliveryFormGUID = newAppWorkType.getDeliveryFormGUID();
			 if (AndroidUtility.isNotBlank(newPreFormGUID)) {
				List<WorkTypeForm> dbWorkTypeForms = dbHelper.getWorkTypeFormDao()
						.findByFormTypeAndWorkTypeId("pre", dbWorkType);
					  if(dbWorkTypeForms != null && dbWorkTypeForms.size() > 0 ){
						for(WorkTypeForm dbWorkTypeForm : dbWorkTypeForms){ 
							  if(!dbWorkTypeForm.getWorkTypeFileGUID().equals(newPreFormGUID)){
								  isWorkTypeFormChanged = true;
								  preFormUpdated = true;
								  LoadSyncManager.log.logger.info(
										"WorkType is updated. New PreFormWorkType GUID:"
											+ newPreFormGUID
											+ "Old PreFormWorkType GUID:"
											+ dbWorkTypeForm
													.getWorkTypeFileGUID());
								  break;
							  }
						}
				}
			 }	
			 if (AndroidUtility.isNotBlank(newPostFormGUID)) {		
				List<WorkTypeForm> dbWorkTypeForms = dbHelper.getWorkTypeFormDao()
						.findByFormTypeAndWorkTypeId("post", dbWorkType);
					  if(dbWorkTypeForms != null && dbWorkTypeForms.size() > 0 ){
						for(WorkTypeForm dbWorkTypeForm : dbWorkTypeForms) {
							if(!dbWorkTypeForm.getWorkTypeFileGUID().equals(newPostFormGUID)) {
								 isWorkTypeFormChanged = true;
								 postFormUpdated = true;
								 LoadSyncManager.log.logger.info("WorkType is updated. New PostFormWorkType GUID:" + newPostFormGUID + "Old PostFormWorkType GUID:" + dbWorkTypeForm.getWorkTypeFileGUID());
								 break;
							}
						}
				 }
			 }
			 if(AndroidUtility.isNotBlank(newDeliveryFormGUID)) {
				 List<WorkTypeForm> dbWorkTypeForms = dbHelper.getWorkTypeFormDao().findByFormTypeAndWorkTypeId("delivery", dbWorkType);
					 if(dbWorkTypeForms != null && dbWorkTypeForms.size() > 0 ){
						for(WorkTypeForm dbWorkTypeForm : dbWorkTypeForms) {
							if(!dbWorkTypeForm.getWorkTypeFileGUID().equals(newDeliveryFormGUID)){
								isWorkTypeFormChanged = true;
								deliveryFormUpdated = true;
								LoadSyncManager.log.logger.info("WorkType is updated. New DeliveryFormWorkType GUID:" + newDeliveryFormGUID + "Old DeliveryFormWorkType GUID:" + dbWorkTypeForm.getWorkTypeFileGUID());
								break;
							}
						}
					 }
			 }
		} catch (Exception e) {
			LoadSyncManager.log.logger.info("Exception while verifying WorkType updation." + e);
		}
		 
		if(preFormUpdated || postFormUpdated || deliveryFormUpdated){
			isWorkTypeFormChanged = true;
		}
		
	
		return isWorkTypeFormChanged;
	
	}

	/**
	 * Returns true when the load's work type has an active form of the requested kind and no data
	 * was captured for it: for pre only while the load has not departed, for post in both cases.
	 * Any other kind, a null load or an error returns false.
	 */
	public boolean needsFormSubmission(DILoad dbLoad, String preOrPostorDeliveryForm) {
		if(dbLoad != null) {		
			try {
				// Load Level Forms Submission.
				CustomDataSync loadCustomDataSync = dbHelper.getCustomDataSyncDao().getCustomSyncData(null, dbLoad);

				if(dbLoad.getWorkTypeId() != null && dbHelper.getWorkTypeFormDao().findActiveForm(dbLoad.getWorkTypeId().getWorkTypeId(), preOrPostorDeliveryForm) != null) {

					if(preOrPostorDeliveryForm.equalsIgnoreCase("pre") && (loadCustomDataSync == null || loadCustomDataSync.getPreFormData() == null) ) {
						if(!dbLoad.getDeparted()) {
							return true;
						}
					} else {
						if(preOrPostorDeliveryForm.equalsIgnoreCase("post")) {
							if(loadCustomDataSync == null || loadCustomDataSync.getPostFormData() == null ) {
								return true;
							}
						}
					}
				}
			} catch(Exception e) {
				log.logger.info("error happened in opening load level worke type in abstractdiactivity: " + e);
			}
		}
		return false;
	}
	/**
	 * Caches each assigned load after setting its coordinates and applying the departure rules to
	 * its stops. Loads in status 45 are collected and handed to the pick-up view's
	 * showStopMarkers.
	 */
	public final void processAssignedLoads(List<DIAppLoad> loads,
			ConcurrentMap<String, DIAppLoad> uncompletedLoadsMap, PickUpMapView pickUpFragment) {
		log.logger.info("Delta Response - DILoadAssignmentListResponse Size - " + loads.size());
		ArrayList<PickUpMapModel> multiLoadCheckInModels = new ArrayList<PickUpMapModel>();
		for (DIAppLoad dbLoad : loads){
			
			log.logger.info("Delta Response - DILoadAssignmentListResponse - LoadId - " + dbLoad.getLoadHeader().getLoadId());
			HashMap<String, PriceRange> loadCache = LoadSyncManager.instance.loadCache;
			LoadCoordinateUpdater.updateCoordinatesForLoad(dbLoad, context, loadCache);
			List<DIAppStop> stops = StopManager2.getInstance().filterStops(dbLoad.getStops());
			if(stops.size() > 0){
				for (DIAppStop appStop : stops) {
					if("90".equalsIgnoreCase(appStop.getStatus()) && appStop.getIsDeparted() != null && appStop.getIsDeparted()){
		   				appStop.setStatus("95");
		   			}
					if ("95".equalsIgnoreCase(appStop.getStatus())) {
			  			appStop.setIsDeparted(true);
			  			appStop.setArrived(true);
					}
					if (StopManager2.getInstance().isPairedPickupDeparted(appStop.getStopType(), appStop.getStatus(), appStop.getVizzonRef())) {
	  					appStop.setIsDeparted(true);
	  					appStop.setArrived(true);
	  				}
				}
			}
			uncompletedLoadsMap.put(dbLoad.getLoadHeader().getLoadId(), dbLoad);
			if ("45".equalsIgnoreCase(dbLoad.getLoadHeader().getStatus())){
				multiLoadCheckInModels.add(new PickUpMapModel(dbLoad, context, loadCache));
				log.logger.info("Eligible for MultiLoadCheckInRequest from background in deltaResponse. LoadId:"+dbLoad.getLoadHeader().getLoadId());
			}
		}
		// start multiload check in request in case load is validated(Status : 45)
		if(multiLoadCheckInModels.size() > 0){
			log.logger.info("MultiLoadCheckInRequest List Sync Started from background in deltaResponse");
			pickUpFragment.showStopMarkers(multiLoadCheckInModels, false, false, false, this.loadCache, false);		
		}
	}
	
	/**
	 * Merges check-in loads into the database and the map, counting stops across all loads first
	 * so progress spans the whole batch. For a stored load not sent in status 25, a higher stored
	 * status is kept, stops are matched by id or GUID, stored stops with a greater or equal status
	 * give their state to the server stops, and stops cached earlier but not sent now are removed.
	 * Each load is then saved with saveLoadAndDependentObjects and cached.
	 */
	public final void processMultiLoadCheckInLoads(final List<DIAppLoad> loads,
			ConcurrentMap<String, DIAppLoad> uncompletedLoadsMap, List<String> loadIds) {
		try {
			log.logger.info("Delta Response - DIMultiLoadCheckInResponse Size - " + loads.size());
			float numberOfSteps = 0;
			if(loads.size() > 0){
				for(final DIAppLoad dbLoad : loads) {
					List<DIAppStop> stops = StopManager2.getInstance().filterStops(dbLoad.getStops());
					if(stops.size() > 0){
						numberOfSteps = numberOfSteps + stops.size();
					}
				}					
			}					
			if (0 < numberOfSteps) {
				// A 5 percent event marks the start once there is at least one stop to save.
				EventBus.getDefault().post(new IntBoolPair(5, true));
			}				
					for (DIAppLoad appLoad : loads) {
						boolean foundPendingStop = false;
						DILoad dbLoad = dbHelper.getLoadDao().queryForId(appLoad.getLoadHeader().getLoadId());
						// Each load id is collected for the document download at the end, whatever
						// happens to the load below.
						loadIds.add(appLoad.getLoadHeader().getLoadId());
						if (dbLoad != null) {
							if (appLoad.getLoadHeader().getStatus() != null) {
								int dbLoadStatus = Integer.parseInt(dbLoad.getStatus());
								int xmlLoadStatus = Integer.parseInt(appLoad.getLoadHeader().getStatus());
								if (!appLoad.getLoadHeader().getStatus().equals("25")){
									if (dbLoadStatus > xmlLoadStatus) {
										appLoad.getLoadHeader().setStatus(dbLoad.getStatus());
										if (CompanySettings.getInstance(context).isTrackLoadArrivalDeparture()) {
											appLoad.getLoadHeader().setArrived(dbLoad.getArrived());
											appLoad.getLoadHeader().setDeparted(dbLoad.getDeparted());
										}
									}
						
									log.logger.info("Delta Response - DIMultiLoadCheckInResponse LoadId - " + appLoad.getLoadHeader().getLoadId());
									List<DIAppStop> appStops = StopManager2.getInstance().filterStops(appLoad.getStops());
									List<DIAppStop> newStopList = null;
									List<String> newStopIds = null;
									if(appStops.size() > 0){
										newStopList = new ArrayList<DIAppStop>();
										newStopIds = new ArrayList<String>();
										if(uncompletedLoadsMap.containsKey(appLoad.getLoadHeader().getLoadId())){
											List<DIAppStop> oldStops = uncompletedLoadsMap.get(appLoad.getLoadHeader().getLoadId()).getStops();
											newStopIds = new ArrayList<String>();
											if (oldStops != null && oldStops.size() > 0) {
												for (DIAppStop oldStop : oldStops) {
													newStopIds.add(oldStop.getStopId());
												}
											}
										}
										for (DIAppStop appStop : appStops) {
											if("90".equalsIgnoreCase(appStop.getStatus()) && appStop.getIsDeparted() != null && appStop.getIsDeparted()){
								   				appStop.setStatus("95");
								   			}
											if ("95".equalsIgnoreCase(appStop.getStatus())) {
									  			appStop.setIsDeparted(true);
									  			appStop.setArrived(true);
											}
											if (StopManager2.getInstance().isPairedPickupDeparted(appStop.getStopType(), appStop.getStatus(), appStop.getVizzonRef())) {
							  					appStop.setIsDeparted(true);
							  					appStop.setArrived(true);
							  				}
											Stop dbStop = dbHelper.getStopDao().queryForId(appStop.getStopId());
												
											log.logger.info("Delta Response - DIMultiLoadCheckInResponse StopId - " + appStop.getStopId());
											if(dbStop == null && appStop.getStopGuid() != null) {
												dbStop =  dbHelper.getStopDao().findStopByGUID(appStop.getStopGuid(), "99");
											}
											
											if (dbStop != null) {
												try {
													DILoad dbLoadX = dbStop.getLoadId();					
													// A stop stored under another load is deleted and
													// treated as new for this load.
													if(dbLoadX != null && dbLoadX.getLoadId().equals(appLoad.getLoadHeader().getLoadId()) == false) {
														// Mobile Stop with stopId doesn't belong to same load.
														log.logger.info("Delta Response - DIMultiLoadCheckInResponse : App Stop with stop id : "
														+ appStop.getStopId() +" not belongs to DB Load with Load id : " + dbLoadX.getLoadId() );
														dbHelper.getStopDao().delete(dbStop);
														dbStop = null;
													}
												} catch (Exception e) {
													log.logger.error("Delta Response - DIMultiLoadCheckInResponse : Exception occured while checking whether stop belongs to same load or not " + e);
												}	
											}
											
											if(dbStop != null){
												appStop.setStopId(dbStop.getStopId());
												// Matched stops leave the list of previously cached
												// ids; a load that was not cached starts with an
												// empty list, so none of its stops are removed.
												if(newStopIds.size() > 0){
													newStopIds.remove(dbStop.getStopId());
												}
												int dbStopStatus = Integer.parseInt(dbStop.getStatus());
												if (dbStopStatus >= Integer.parseInt(appStop.getStatus())) {
													appStop.setStatus(dbStop.getStatus());
													appStop.setArrived(dbStop.getArrived());
													appStop.setCompletionStatus(dbStop.getCompletionStatus());
													appStop.setIsDeparted(dbStop.getIsDepart());
													log.logger.info("Updating Status for StopId - " + appStop.getStopId() + "Status = " + dbStop.getStatus());
												}
											}
											newStopList.add(appStop);
											// A single stop that isAppStopComplete reports as
											// incomplete marks the load as pending, which blocks
											// the completion event below.
											if(!StopManager2.getInstance().isAppStopComplete(appStop)) {
												foundPendingStop = true;
											}
										}
										if(newStopList.size() > 0){
											appLoad.setStops(newStopList);
										}
										if(newStopIds.size() > 0){
											loadHelper.removeUnplannedStops(newStopIds, dbHelper);
										}
									}
								}else{
									log.logger.info("DeltaResponse OnMultiLoadCheckInUpdate - Load Suspended for Load ID : " + dbLoad.getLoadId());
								}
							}else{
								log.logger.info("DeltaResponse OnMultiLoadCheckInUpdate - Load Status is null for Load ID : " + dbLoad.getLoadId());
								foundPendingStop = false;
							}
						}
						HashMap<String, PriceRange> loadCache = this.loadCache;
						LoadCoordinateUpdater.updateCoordinatesForLoad(appLoad, context, loadCache);
						CompanySettings companySettings = CompanySettings.getInstance(context);
						boolean copyArrivedAndDepartedFlag = companySettings.isTrackLoadArrivalDeparture();
						companySettings.isNewStopDetailCanAdd();
						UserSession session = SessionUtils.getSession(dbHelper);
						// The session must exist here, since its company code and user id go to
						// the save; an exception anywhere aborts the remaining loads, the final
						// 100 percent event and the downloads through the outer catch.
						saveLoadAndDependentObjects(appLoad, context, dbHelper, copyArrivedAndDepartedFlag, session.getCompanyCode(), session.getUserId(), numberOfSteps);
						uncompletedLoadsMap.put(appLoad.getLoadHeader().getLoadId(), appLoad);
						// Post the load when no stop is pending and the load completion mode is 01.
						if (!foundPendingStop && "01".equals(CompanySettings.getInstance(context).getLoadCompletionMode()) &&
							isRtoCompleted(dbLoad, true) && !needsFormSubmission(dbLoad, "post")) {
							// The row read before the save is the object posted on the bus.
							EventBus.getDefault().post(dbLoad);
					}					
				}
			EventBus.getDefault().post(new IntBoolPair(100, false));
			
			// Documents for the collected load ids are downloaded, then work type forms are
			// downloaded and stale ones deleted.
			DocumentManager.getInstance().downloadDocuments(context, loadIds, loads);
			WorkTypeFormManager.getInstance().downloadWorkTypeForms(context, dbHelper);
			WorkTypeFormManager.getInstance().deleteStaleForms(dbHelper);
		} catch (Exception e) {
			log.logger.error("Error while updating MultiLoadCheckInUpdate in DeltaResponse: " + e);
		}
	}
	
	/**
	 * Updates the deliver model under the given key in each coordinate group: message becomes the
	 * stop status, valid the arrived flag and locked the departed flag, with null Booleans read as
	 * false.
	 */
	public void updateStopStatus(final DeliverKey remove, StatusInfo status, boolean isUiUpdate) {
		log.logger.info("Updating Stop Status for StopId:" + remove.stopId + " & LoadId:" + remove.loadId + " & new Stop Status:" + status.message);
		boolean isManupulated = false;
		if(deliverAddressMap != null){
			for (ConcurrentMap<DeliverKey, DeliverMapModel> modelMap : deliverAddressMap.values()) {
				if (modelMap.containsKey(remove)) {
					DeliverMapModel model = modelMap.get(remove);
					if(model != null){
						model.deliveryMapStopStatus = status.message;
						model.stopArrived = status.valid != null && status.valid;
						model.isStopDeparted = status.locked != null && status.locked;
						isManupulated = true;
					}
				}
			}
			if (isUiUpdate && isManupulated) {
	    		StopManager.getInstance(context).notifyAllObservers();
	    	}
		} else {
			log.logger.error("deliverAddressMap is not initialized");
		}
	}

	/**
	 * Only loads the server sends with status 25 that are stored with an in-progress status are
	 * written as 25 and unavailable; the cached map is not touched. A failure is logged and the
	 * next load is tried.
	 */
	public void suspendLoads(final DICoreDBHelper dbHelper, List<DIAppLoad> appLoadList) {
		if(appLoadList != null){
			for (DIAppLoad appLoad : appLoadList) {
				try {
					String status = appLoad.getLoadHeader().getStatus();
					if(status != null && status.equals("25")){
						DILoad dbLoad = dbHelper.getLoadDao().queryForId(appLoad.getLoadHeader().getLoadId());
						if(dbLoad != null && AndroidUtility.isInProgressStatus(dbLoad.getStatus())){
							dbLoad.setStatus(status);
							dbLoad.setLoadAvailable(false);
							dbHelper.getLoadDao().update(dbLoad);
						}
					}
				} catch (SQLException e) {
					log.logger.error("Error occured while updating suspended load in DB");
				}
			}
		}
	}

	/**
	 * Applies a delta response in a fixed order: multi-load check-ins, recalled loads, the
	 * assignment list and assignment updates. It then regroups the loads and refreshes the load
	 * list when any of those parts was applied, and finally stores the terms of use.
	 */
	public void processDeltaResponse(final PickUpMapView pickupMapView,DIAppDeltaResponse deltaResponse) {
           if (deltaResponse != null) {
        	   if(deltaResponse.getDeltaResponseDate() != null && deltaResponse.getDeltaResponseDate().length() > 0){
					// A non-empty response date sets StopManager's loggedOut flag and is stored in
					// its lastUserId field.
					StopManager.getInstance(context).loggedOut = true;
					StopManager.getInstance(context).lastUserId = deltaResponse.getDeltaResponseDate();
				}
        	   boolean isUpdated = false;
        	   
        	   log.logger.info("Updating load in through delta response");				
               // getUncompletedLoadMap creates the map when it is missing, and each branch below
               // edits this same map object.
               final ConcurrentMap<String, DIAppLoad> uncompletedLoadsMap = getUncompletedLoadMap();
               if(uncompletedLoadsMap != null){				
				final DIMultiLoadCheckInResponse multiLoadCheckInResponse = deltaResponse.getMultiLoadCheckInResponse();
				if (multiLoadCheckInResponse != null) {
					final List<DIAppLoad> loads = multiLoadCheckInResponse.getLoads();
					final List<String> loadIds = new ArrayList<String>();
					if (loads != null && loads.size() > 0) {
						log.logger.info("Delta Response - Multiload List size : " + loads.size());
						processMultiLoadCheckInLoads(loads, uncompletedLoadsMap, loadIds);
						isUpdated = true;
					}					
				}					
				final List<RecalledLoad> recalledLoads = deltaResponse.getRecalledLoads();
				if (recalledLoads != null && recalledLoads.size() > 0) {				
				log.logger.info("Delta Response - Recalled List size : " + recalledLoads.size());
				try {					
					log.logger.info("Delta Response - RecalledLoad Size - " + recalledLoads.size());
					
					for (RecalledLoad recLoad : recalledLoads) {

						DILoad dbLoad = dbHelper.getLoadDao().queryForId(recLoad.getLoadId());
						log.logger.info("Delta Response - RecalledLoad - " + recLoad.getLoadId() + "Load status : " + recLoad.getStatus());
						if (dbLoad != null) {
							// Recalled loads in 90 or 99 are saved with that status, erased and
							// dropped from the map. Any other status suspends them as 25 and makes
							// them unavailable in the DB, and in the map when cached. A recalled load missing from
							// the DB is only dropped from the map.
							if (recLoad.getStatus().equalsIgnoreCase("90") || recLoad.getStatus().equalsIgnoreCase("99")) {
								log.logger.info("Delta Response - RecalledLoad Erased Load from DB- " + dbLoad.getLoadId());
								dbLoad.setStatus(recLoad.getStatus());
								dbHelper.getLoadDao().createOrUpdate(dbLoad);
								eraseLoadData(dbLoad);
								uncompletedLoadsMap.remove(recLoad.getLoadId());
							} else {
								log.logger.info("Delta Response - RecalledLoad with Status : " + recLoad.getStatus() + "Load from DB : " + dbLoad.getLoadId());
								dbLoad.setStatus("25");
								dbLoad.setLoadAvailable(false);
								DIAppLoad cachedLoad = uncompletedLoadsMap.get(dbLoad.getLoadId());
								if (cachedLoad != null) {
									cachedLoad.getLoadHeader().setStatus("25");
									cachedLoad.getLoadHeader().setLoadAvailable(false);
								}
								dbHelper.getLoadDao().createOrUpdate(dbLoad);
							}
						}else{
							log.logger.info("Delta Response - RecalledLoad with Status and not available in DB : "+ recLoad.getStatus());
							uncompletedLoadsMap.remove(recLoad.getLoadId());
						}
					}
				} catch (SQLException e) {
					log.logger.error("Error while updating RecalledLoadUpdate in DeltaResponse");
				}					
				isUpdated = true;
			}
				// Assigned loads are split by whether the database already has them. Stored ones
				// go through the check-in merge, and when any load is new, processAssignedLoads
				// receives the whole list, stored loads included.
				final DILoadAssignmentListResponse assignmentListResponse = deltaResponse.getLoadAssignmentListResponse();
				if (assignmentListResponse != null) {
					final List<DIAppLoad> loads = assignmentListResponse.getLoads();
					if (loads != null && loads.size() > 0) {
						try {
							List<DIAppLoad> xloads = new ArrayList<DIAppLoad>();
							List<DIAppLoad> dbLoads = new ArrayList<DIAppLoad>();
							for (DIAppLoad xmlLoad : loads) {
								if (dbHelper.getLoadDao().queryForId(xmlLoad.getLoadHeader().getLoadId()) != null) {
									dbLoads.add(xmlLoad);
								} else {
									xloads.add(xmlLoad);
								}
							}
							if (dbLoads.size() > 0) {
								processMultiLoadCheckInLoads(dbLoads, uncompletedLoadsMap, new ArrayList<String>());
							}
							if (xloads.size() > 0){
								processAssignedLoads(loads, uncompletedLoadsMap, pickupMapView);							
								}
						} catch (Exception e) {
							LoadSyncManager.log.logger.error("Exception in updateTransactionLoadInUncompletedLoadMap :\t" + e);
						}
						isUpdated = true;
						}								
					}
				// Assignment updates change only the sequence and availability, in the stored row
				// when present and in the cached load when present.
				final List<DIAppAssignmentUpdate> assignmentUpdateList = deltaResponse.getAssignmentupdates();
				if (assignmentUpdateList != null && assignmentUpdateList.size() > 0) {
					isUpdated = true;
					try {
						for (DIAppAssignmentUpdate assignmet : assignmentUpdateList) {
							log.logger.info("Updating load from LoadAssignmentUpdated  for loadId- "+ assignmet.getLoadId());
							DILoad dbLoad = dbHelper.getLoadDao().queryForId(assignmet.getLoadId());
							if (dbLoad != null) {
								dbLoad.setLoadSeq(assignmet.getLoadSeq());
								dbLoad.setLoadAvailable(assignmet.getLoadAvailable());
								dbHelper.getLoadDao().createOrUpdate(dbLoad);
							}
							if(uncompletedLoadsMap.containsKey(assignmet.getLoadId())){
								uncompletedLoadsMap.get(assignmet.getLoadId()).setSequenceNo(assignmet.getLoadSeq());
								uncompletedLoadsMap.get(assignmet.getLoadId()).getLoadHeader()
										.setLoadAvailable(assignmet.getLoadAvailable());
							}
						}
					} catch (SQLException e) {
						log.logger.error("Error while updating LoadAssignmentUpdate in DeltaResponse");
					}
				}				
				log.logger.info("updateTransactionLoadInUncompletedLoadMap : UnCompletedDiAppLoadMap list size before going to set in global variable : " + uncompletedLoadsMap.size());
				// The same map object is written back and the load groups are recomputed from it;
				// the list listener is called only when some part of the response was applied.
				uncompletedLoadMap = uncompletedLoadsMap;
				MicroAppManager.getInstance(context).groupLoadNumbersByStatus(getUncompletedLoadMap());
				if (isUpdated) {
					log.logger.debug("Delta Response - Calling - updateUIFromLatestLoadListData() for foreground screen");
					if(StopManager.getInstance(context).syncHelper != null){
						StopManager.getInstance(context).syncHelper.onLoadListUpdated();
					}else{
						log.logger.debug("Delta response BaseViewListener is NULL");
					}
				}
            }
            // Terms of use are stored whenever a session exists, even if the map step above was
            // skipped. A stored entry for the user with another id is deleted along with its
            // versioned folder; the new entry is saved and its download is queued when the network
            // is up. An entry not yet accepted starts the grace period at the current time and is
            // passed to the view's callbacks.
            UserSession session = SessionUtils.getSession(dbHelper);
			if(session != null && deltaResponse.getTermsOfUse() != null) {
				try {
					AppTermsOfUse appTou = deltaResponse.getTermsOfUse();
					int touId = appTou.getTouId();
					int userId  = session.getUserId();
					AppTou dbTou = dbHelper.getAppTouDao().findbyUserId(userId);
					if(dbTou != null && dbTou.getTouId() != appTou.getTouId()){
						dbHelper.getAppTouDao().delete(dbTou);
						File touFolderPathWithVersion= FileStorage.getTouFile(dbTou.getVersion(), session.getCompanyCode(), context);
						if(touFolderPathWithVersion.exists()){
							FileStorage.deleteFolderIfExists(touFolderPathWithVersion.getAbsolutePath());
						}
					}
					AppTou newTou = TermsOfUseManager.getInstance(context).toAppTou(appTou, userId);
					dbHelper.getAppTouDao().createOrUpdate(newTou);
					TouDownloadTask touDownloadTask = new TouDownloadTask(context, null, newTou, true, false);
					if (AppContext.getInstance(context).getSession().isNetworkAvailable(AppContext.getInstance(context).getSession().getUserSession().getCompanyCode())){
						AppContext.getInstance(context).taskDispatcher.postMessage(6, touDownloadTask);
					}
					if(newTou.getAcceptedDTTM() == null) {
						AndroidUtility.setLongPref(context, "GracePeriodPref", System.currentTimeMillis());
						if(pickupMapView != null){
							if(((BaseDialogHandler)pickupMapView).callback != null) {
								((BaseDialogHandler)pickupMapView).callback.onTouSetCompany();
							}
							if(((BaseDialogHandler)pickupMapView).callback != null) {
								((BaseDialogHandler)pickupMapView).callback.onTouReceived(newTou);
							}
						}
					}
				} catch(Exception e) {
					log.logger.info("Exception while saveTouResponse from checkin response ");
				}
			}
        }
	}

	/**
	 * Replaces the cached load with the given one while keeping the cached sequence number; when
	 * the load is not cached, reading that number throws and the catch logs it, so nothing is put.
	 */
	public void updateLoadInMap(DIAppLoad dbLoad) {
		try {
			DIAppLoad appLoad = getUncompletedLoadMap().get(dbLoad.getLoadHeader().getLoadId());
			dbLoad.setSequenceNo(appLoad.getSequenceNo());
			getUncompletedLoadMap().put(dbLoad.getLoadHeader().getLoadId(), dbLoad);
		} catch (Exception e) {
			log.logger.error("While updating load after MultiLoadCheckIn , Load not available on map");
		}
	}
	
	public final void saveDelayReasonCodes(DIAppLoad appLoad, boolean isLoadCheckIn) {
		try {
			String companyId = null;

			// The company code falls back to the assigned-by code, both for the delete query and
			// for new rows.
			companyId = appLoad.getLoadHeader().getCompanyCode() != null ? appLoad.getLoadHeader().getCompanyCode() : appLoad.getLoadHeader().getAssignedByCompanyCode();

			// Delete Old Delay Entries
			List<String> objTypeList = new ArrayList<String>();
			// Load mode replaces codes of type Load from the delay reason codes; stop mode
			// replaces Stop and StopDetail codes from the exceptions. Codes saved under another
			// type from the server are not matched by this delete on the next sync.
			if(isLoadCheckIn) {
				objTypeList.add("Load");
			} else {
				objTypeList.add("Stop");
				objTypeList.add("StopDetail");
			}
			
			// The three conditions are joined by and(3): the Company object type, the company code
			// and one of the listed types.
			QueryBuilder<ReasonCode, Integer> qb = dbHelper.getReasonCodeDao().queryBuilder();
	        Where<ReasonCode, Integer> where = qb.where();
	        where.eq("ObjectType", "Company");
	        where.eq("ObjectValue", companyId);
            where.in("Type", objTypeList);
	        where.and(3);
	        qb.setWhere(where);
	        List<ReasonCode> existingReasonCodes = qb.query();
			 dbHelper.getReasonCodeDao().delete(existingReasonCodes);
			
			List<AppExceptionReasonType> appExceptionList = new ArrayList<AppExceptionReasonType>();
			
			if(isLoadCheckIn) {
				appExceptionList = appLoad.getDelayReasonCodes();
			} else {
				appExceptionList = appLoad.getExceptions();
			}
			if (appExceptionList != null && appExceptionList.size() > 0) {
				for (AppExceptionReasonType appEx : appExceptionList) {
					ReasonCode dbReasonCode = new ReasonCode();
					dbReasonCode.setCode(appEx.getCode());
					dbReasonCode.setCodeValue(appEx.getValue());
					dbReasonCode.setLocale(appEx.getLocale());
					if(isLoadCheckIn) {
						dbReasonCode.setType("Load");
					} else {
						// A stop-mode code without a type is stored as StopDetail.
						if(appEx.getType() == null) {
							dbReasonCode.setType("StopDetail");
						} else {
							dbReasonCode.setType(appEx.getType());
						}
					}
					dbReasonCode.setObjectType("Company");
					dbReasonCode.setObjectValue(companyId);
					dbHelper.getReasonCodeDao().create(dbReasonCode);
				}
			} 
		} catch (Exception e) {
			LoadSyncManager.log.logger.error("Exception while saveDelayReasonExceptionCodes." + e);
		}
	}
	
	/**
	 * Removes a load's files and rows in dependency order: files of non-linkable documents with
	 * their signatories, then document rows, object references of stop documents, stop document
	 * rows, and custom attribute values of the stops and of the load. The load row goes last,
	 * since the stops are found through it. SQL errors outside the custom attribute step propagate
	 * to the caller.
	 */
	public void purgeLoadData(DICoreDBHelper coreDBHelper ,Context context, String loadId) throws SQLException {
			log.logger.info("Purging Load data for LoadId:" + loadId);
			List<Document> docList = coreDBHelper.getDocumentDao().findNonLinkableDocuments(null, loadId.toString());
			if(docList != null) {
				for(Document doc: docList) {
					// Only non-linkable documents lose their file here; files with disposition 11
					// are under captureddocs and the others under downloads/didocs.
					String folderName = doc.getDispositionType().equalsIgnoreCase("11")?"captureddocs":"downloads/didocs";
					File file = FileStorage.getFileInFolder(context, folderName, doc.getFileGUID().concat(".").concat(doc.getDocumentExtType()));
					if(file.exists()) {
						boolean isDeleted = file.delete();
						log.logger.info("Load/Stop Document Deleted:" + isDeleted);
					} else {
						log.logger.warn("Load/Stop Document doesn't exist");	
					}
					List<DocSignatories> docSignatoriesList = coreDBHelper.getDocSignatoriesDao().findDocSignatoriesByDocument(doc);
					if(docSignatoriesList != null && docSignatoriesList.size() > 0) {
						coreDBHelper.getDocSignatoriesDao().delete(docSignatoriesList);
					}				
				}
			}
			//Delete the Document rows related to load's from db. 
			coreDBHelper.getDocumentDao().deleteAllRows(loadId);
			//Delete StopDocument rows related to load's from db. 
			List<StopDocument> stopDocumentList = coreDBHelper.getStopDocument().findStopDocumentsForLoad(loadId);
			if(stopDocumentList != null && stopDocumentList.size() > 0) {
				for (StopDocument stopDocument : stopDocumentList) {
					List<ObjectRef> stopDocRefList = coreDBHelper.getObjectRefDao().getObjectRefListByParentObjId("StopDocument", String.valueOf(stopDocument.getStopDocumentId()));
					if (stopDocRefList != null && stopDocRefList.size() > 0) {
						coreDBHelper.getObjectRefDao().delete(stopDocRefList);
					}
				}
			}
			coreDBHelper.getStopDocument().deleteAllRows(loadId);
			try{
				DILoad dbLoad = coreDBHelper.getLoadDao().queryForId(loadId);
				List<Stop> stopList = coreDBHelper.getStopDao().findStopsForLoadOrderBySeq(dbLoad, true);
				if(stopList != null && stopList.size() > 0){
					for (Stop stop : stopList) {
						clearCustomAttributes(coreDBHelper, stop.getStopId());
					}
				}
				clearCustomAttributes(coreDBHelper, loadId);
			}
			catch (Exception e) {
				log.logger.error("Exception while deleteCustomAttrValForCompletedLoad for completed load." + e);
			}
			
			// Delete Load From the DB.
			coreDBHelper.getLoadDao().deleteById(loadId);
			log.logger.info("Purge complete for LoadId:" + loadId);
		
	}
	
	/**
	 * Each load is purged on its own, so one failure is logged and does not stop the others.
	 */
	public void purgeCompletedLoads(DICoreDBHelper coreDBHelper, List<String> completedLoadList,Context context) {
		for (String completedLoadId : completedLoadList) {
			try {
					purgeLoadData(coreDBHelper,context, completedLoadId);
			} catch (Exception e) {
				log.logger.error("Error while purging Completed Load Data. for LoadId:" + completedLoadId, e);
			}
		}
	}
	
	/**
	 * Replaces the load's return and product settings. Return settings are deleted only when both
	 * the return company code and the load id are known, and one row is then created per setting
	 * that has a code. Product settings of the load are deleted and recreated from the server
	 * list, with the company taken from the header instead of the return type.
	 */
	public final void saveConfigSettings(DIAppLoad appLoad) {
		if (appLoad.getConfigSetting() != null && appLoad.getConfigSetting().getReturnType() != null) {
			try {
			
			String companyId = null;
			if(appLoad.getConfigSetting().getReturnType().getCompanyCode() != null){
				companyId = appLoad.getConfigSetting().getReturnType().getCompanyCode();
			}
			String LoadId = null;
			if(appLoad.getLoadHeader().getLoadId() != null){
				LoadId = appLoad.getLoadHeader().getLoadId();
			}
			if(companyId != null && LoadId != null){
	            List<DIConfigSetting> existingReturnReasonCodes = dbHelper.getReturnSettingDao().getConfigSettingCodesByType(LoadId, "return");
	            if(existingReturnReasonCodes != null){
	            	dbHelper.getReturnSettingDao().delete(existingReturnReasonCodes);	
	            }
		     }
			// A setting without a code is skipped; its display name falls back to the code, and
			// the optional fields are set only when present.
			List<DISetting> appReturnCodeList = appLoad.getConfigSetting().getReturnType().getSettings();
			if(appReturnCodeList != null && appReturnCodeList.size()> 0) {
				for(DISetting appReturnCode: appReturnCodeList) {
					if(appReturnCode.getCode() != null){
						DIConfigSetting configSetting = new DIConfigSetting();
				        configSetting.setSettingType("return");
				        configSetting.setCode(appReturnCode.getCode());
				        if(appReturnCode.getDisplayName() != null) {
				        	configSetting.setDisplayName(appReturnCode.getDisplayName());
				        } else {
				        	configSetting.setDisplayName(appReturnCode.getCode());
				        }
				        if(appReturnCode.getAllowQty() != null) {
				        	configSetting.setAllowQty(appReturnCode.getAllowQty());
				        }
				        if(appReturnCode.getScanReqd() != null) {
				        	configSetting.setScanReqd(appReturnCode.getScanReqd());
				        }
				        if(appReturnCode.getUniqueItemId() != null) {
				        	configSetting.setUniqueItemId(appReturnCode.getUniqueItemId());
				        }
				        if(appReturnCode.getDeliveryType() != null) {
				        	configSetting.setDeliveryType(appReturnCode.getDeliveryType());
				        }
				        if(companyId != null) {
					        configSetting.setCompanyName(companyId);
					    }
					    if(appLoad.getLoadHeader().getLoadId() != null) {
					        configSetting.setLoadId(appLoad.getLoadHeader().getLoadId());
					    }
				        dbHelper.getReturnSettingDao().create(configSetting);
					}
				 }
			    }
			}
			 catch (Exception e) {
			 LoadSyncManager.log.logger.error("Exception while saveDelayReasonExceptionCodes." + e);
				}
		}
		if (appLoad.getConfigSetting() != null && appLoad.getConfigSetting().getProductType() != null) {
			try {
				List<DIConfigSetting> appProductSettingList = dbHelper.getReturnSettingDao().getConfigSettingCodesByType(appLoad.getLoadHeader().getLoadId(), "product");
				if(appProductSettingList != null) {
					dbHelper.getReturnSettingDao().delete(appProductSettingList);
				}
				List<DISetting> appProductSettings = appLoad.getConfigSetting().getProductType().getSettings();
				if(appProductSettings != null && appProductSettings.size() > 0) {
					DIConfigSetting configSetting = new DIConfigSetting();
					for(DISetting appProductSetting : appProductSettings) {
						if(appProductSetting.getCode() != null){
							configSetting.setCode(appProductSetting.getCode());
							configSetting.setSettingType("product");
							if(appProductSetting.getDisplayName() == null){
								configSetting.setDisplayName(appProductSetting.getCode());
							}else{
								configSetting.setDisplayName(appProductSetting.getDisplayName());
							}
							configSetting.setLoadId(appLoad.getLoadHeader().getLoadId());
							configSetting.setCompanyName(appLoad.getLoadHeader().getCompanyCode());
							configSetting.setScanReqd(appProductSetting.getScanReqd());
							configSetting.setDeliveryType(appProductSetting.getDeliveryType());
							configSetting.setAllowQty(appProductSetting.getAllowQty());
							configSetting.setUniqueItemId(appProductSetting.getUniqueItemId());
							dbHelper.getReturnSettingDao().create(configSetting);
						}
					}
				}
			} catch (Exception e) {
				log.logger.error("Exception occured while adding product setting: " + e);
			}
		}
	}
}
