/*
 * Builds outbound sync payloads from stored events. toDIEvent copies an Event's own fields into a
 * DIEvent, then uses the event code string to decide which related rows to reload through the
 * DICoreDBHelper DAOs and attach: stops, loads, stop details, documents, comments, activity logs,
 * object references and custom form data. toExtendedEntities turns a micro-app custom object
 * submission into extended-entity rows, and toDIEvent calls it for code "7030".
 * resolveStopDetailId and lookupCodeValue fill in detail ids and unit codes for each converted
 * stop detail. createEvent and createEventWithStatus build new Event rows, and updateInStopRegion
 * sets their geofence flag; the shared instance keeps no per-call state.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.priralor.android.businessmodule.microapps.MicroAppCustomObjectDocument;
import com.priralor.android.businessmodule.microapps.MicroAppCustomObjectLinks;
import com.priralor.android.businessmodule.microapps.MicroAppSubmitCustomObject;
import com.priralor.android.businessmodule.microapps.MicroAppSubmitCustomObjectUpdate;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;
import com.priralor.android.lib.dicoredb.domain.ActivityLog;
import com.priralor.android.lib.dicoredb.domain.Comment;
import com.priralor.android.lib.dicoredb.domain.CustomDataSync;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.DocSignatories;
import com.priralor.android.lib.dicoredb.domain.Document;
import com.priralor.android.lib.dicoredb.domain.Event;
import com.priralor.android.lib.dicoredb.domain.Stop;
import com.priralor.android.lib.dicoredb.domain.StopDetail;
import com.priralor.android.lib.dicoredb.domain.StopDocument;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.android.libs.agentdb.domain.LocationData;
import com.priralor.android.libs.agentdb.domain.UserSession;
import com.priralor.android.libs.appscoredb.domain.AppCommand;
import com.priralor.android.libs.appscoredb.domain.CodeDetail;
import com.priralor.android.libs.appscoredb.domain.CustomAttributeDef;
import com.priralor.android.libs.appscoredb.domain.CustomAttributeVal;
import com.priralor.android.libs.appscoredb.domain.CustomObjectMaster;
import com.priralor.android.libs.appscoredb.domain.ObjectRef;
import com.priralor.di.app.xml.AppCommentType;
import com.priralor.di.app.xml.AppDimensionType;
import com.priralor.di.app.xml.DIAppStopDetail;
import com.priralor.di.app.xml.DIAppStopDocument;
import com.priralor.di.app.xml.DIAppStopNotification;
import com.priralor.di.app.xml.DIEvent;
import com.priralor.di.app.xml.DIStopEvent;
import com.priralor.di.app.xml.DIStopException;
import com.priralor.di.app.xml.customobjects.EventSyncEntityLink;
import com.priralor.di.app.xml.customobjects.EventSyncEntityRow;
import com.priralor.di.app.xml.customobjects.EventSyncEntityRowDocument;
import com.priralor.di.app.xml.customobjects.EventSyncExtendedEntity;
import com.priralor.mdm.iosagent.xml.AppDocSignatory;
import com.priralor.mdm.iosagent.xml.info.AppManagementCommand;
import com.priralor.mdm.iosagent.xml.info.AppManagementResponse;
import com.priralor.mdm.iosagent.xml.info.CustomAttribute;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class EventConverter {
	/**
	 * Volatile so that a thread reading a non-null value in getInstance's unsynchronized first
	 * check sees a fully constructed object.
	 */
	public static volatile EventConverter instance;
	public static AppLogger log = new AppLogger(EventConverter.class);
	/**
	 * Function codes accepted by toExtendedEntities. List.contains is case-sensitive, so "a" or
	 * "u" is rejected before the later case-insensitive checks run.
	 */
	public List<String> functionTypes = Arrays.asList("A", "U", "D");

	/**
	 * Double-checked lazy initialisation: the second null check inside the class lock stops two
	 * threads that both passed the first check from each creating an instance.
	 */
	public static EventConverter getInstance() {
		if (instance == null) {
			synchronized (EventConverter.class) {
				if (instance == null) {
					instance = new EventConverter();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns a list holding at most one entity, keyed by the custom object master id found for
	 * the object's table name and company code. The list is empty when the submission is null, its
	 * name is blank, its function type is not exactly "A", "U" or "D", no master row matches, or
	 * any exception is thrown; exceptions are logged, never rethrown.
	 */
	public List<EventSyncExtendedEntity> toExtendedEntities(DICoreDBHelper helper,  MicroAppSubmitCustomObject microAppSubmitCustomObject, String composeCompanyCode) {
		List<EventSyncExtendedEntity> eventSyncExtendedEntities = new ArrayList<EventSyncExtendedEntity>();
		try {
			// Stays empty unless a master row is found, and the entity is only added in that
			// branch, so an empty key is never returned.
			String eventSyncExtendedEntitykey = "";
			if (null != microAppSubmitCustomObject
					&& AndroidUtility
					.isNotBlank(microAppSubmitCustomObject.getObjName())
					&& functionTypes.contains(microAppSubmitCustomObject
					.getFunctionType())) {

				// Get the right Custom Object Metadata
				CustomObjectMaster customObjectMaster = helper.getCustomObjectMasterDao()
						.findByTableNameAndCompanyCode(
								microAppSubmitCustomObject.getObjName(),
								composeCompanyCode);

				// With no metadata for the table and company, nothing is produced; the caller sees
				// an empty list rather than an error.
				if (null != customObjectMaster) {
					eventSyncExtendedEntitykey = customObjectMaster
							.getCustomObjectMasterId().toString();

					// Populate the Custom Entity Related Information
					ArrayList<EventSyncEntityRow> eventSyncEntityRows = new ArrayList<EventSyncEntityRow>();

					// Every row carries function, GUID and key value. For "D" the object data is
					// ignored, so a delete row has only these three fields.
					EventSyncEntityRow eventSyncEntityRow = new EventSyncEntityRow();
					eventSyncEntityRow
							.setFunction(microAppSubmitCustomObject
									.getFunctionType());
					eventSyncEntityRow
							.setEntityGuid(microAppSubmitCustomObject
									.getObjGUID());
					eventSyncEntityRow
							.setKeyAttributeValue(microAppSubmitCustomObject
									.getKeyValue());

					// Start of Processing - Custom Attributes, Custom
					// Documents and Custom Object Links, etc
					if (null != microAppSubmitCustomObject.getObjectData()
							&& (microAppSubmitCustomObject.getFunctionType()
							.equalsIgnoreCase("A") || microAppSubmitCustomObject
							.getFunctionType().equalsIgnoreCase("U"))) {

						// Each map entry becomes one CustomAttribute, with the key as field name
						// and the value as value; the order follows the HashMap's iteration order.
						HashMap<String, String> customAttributes = microAppSubmitCustomObject
								.getObjectData().getCustomAttributeMap();

						// Populate Related Custom Attributes
						if (null != customAttributes
								&& customAttributes.size() > 0) {

							ArrayList<CustomAttribute> syncEntityCustomAttributes = new ArrayList<CustomAttribute>();
							for (Map.Entry<String, String> entry : customAttributes
									.entrySet()) {
								CustomAttribute customAttribute = new CustomAttribute();
								customAttribute.setKeyField(entry.getKey());
								customAttribute.setKeyValue(entry.getValue());
								syncEntityCustomAttributes.add(customAttribute);
							}
							eventSyncEntityRow
									.setCustomAttributes(syncEntityCustomAttributes);
						}

						// Populate Related Custom Documents
						List<MicroAppCustomObjectDocument> microAppSyncDocuments = microAppSubmitCustomObject
								.getObjectData().getDocuments();

						// Null and empty document lists are treated alike: setDocuments is not
						// called, so the row's documents stay at whatever
						// EventSyncEntityRowDocument's default is.
						if (null != microAppSyncDocuments
								&& microAppSyncDocuments.size() > 0) {

							ArrayList<EventSyncEntityRowDocument> syncEntityDocuments = new ArrayList<EventSyncEntityRowDocument>();
							// Copies each document field one to one; the per-document function
							// type is taken from the document, not from the parent object.
							for (MicroAppCustomObjectDocument microAppSyncDocument : microAppSyncDocuments) {
								EventSyncEntityRowDocument syncEntityRowDocument = new EventSyncEntityRowDocument();
								syncEntityRowDocument
										.setFileGUID(microAppSyncDocument
												.getFileGUID());
								syncEntityRowDocument
										.setReference(microAppSyncDocument
												.getReference());
								syncEntityRowDocument
										.setDocumentName(microAppSyncDocument
												.getDocumentName());
								syncEntityRowDocument
										.setDocumentType(microAppSyncDocument
												.getDocumentType());
								syncEntityRowDocument
										.setDocumentExtType(microAppSyncDocument
												.getDocumentExtType());
								syncEntityRowDocument
										.setDispositionType(microAppSyncDocument
												.getDocumentDispositionType());
								syncEntityRowDocument
										.setFunction(microAppSyncDocument
												.getFunctionType());
								syncEntityRowDocument
										.setDescription(microAppSyncDocument
												.getDescription());

								syncEntityDocuments.add(syncEntityRowDocument);
							}
							eventSyncEntityRow
									.setDocuments(syncEntityDocuments);
						}

						// Populate Related Custom Links
						List<MicroAppCustomObjectLinks> microAppSyncLinks = microAppSubmitCustomObject
								.getObjectData().getObjLinks();

						if (null != microAppSyncLinks
								&& microAppSyncLinks.size() > 0) {

							ArrayList<EventSyncEntityLink> syncEntityRowLinks = new ArrayList<EventSyncEntityLink>();
							// Only the target name and target id of each link are carried over.
							for (MicroAppCustomObjectLinks microAppSyncLink : microAppSyncLinks) {
								EventSyncEntityLink syncEntityRowLink = new EventSyncEntityLink();
								syncEntityRowLink
										.setTargetEntity(microAppSyncLink
												.getTargetObjName());
								syncEntityRowLink
										.setTargetEntityId(microAppSyncLink
												.getTargetObjId());

								syncEntityRowLinks.add(syncEntityRowLink);
							}
							eventSyncEntityRow
									.setEventSyncEntityLinks(syncEntityRowLinks);
						}
					}

					// End of Processing - Custom Attributes, Custom
					// Documents and Custom Object Links, etc

					eventSyncEntityRows.add(eventSyncEntityRow);

					// The single row built above is wrapped in its own entity, so one submission
					// always maps to one entity with one row.
					EventSyncExtendedEntity eventSyncExtendedEntity = new EventSyncExtendedEntity();
					eventSyncExtendedEntity
							.setEventSyncEntityRows(eventSyncEntityRows);
					eventSyncExtendedEntity.setEntityKey(eventSyncExtendedEntitykey);

					eventSyncExtendedEntities
							.add(eventSyncExtendedEntity);

				}

			}
		} catch (Exception e) {
			// Logging here swallows the failure; whatever was added before the exception is still
			// returned.
			log.logger.error(
					"Exception occurred while converting eventJsonData to eventSyncExtendedEntities ",
					e);
		}

		return eventSyncExtendedEntities;
	}

	/**
	 * Starts from the fields every event carries, then adds blocks chosen by event code. A block
	 * can set a field another block also sets, for example stop details or comment types, and the
	 * later block wins. The SQLException from DAO calls outside the local try blocks propagates to
	 * the caller.
	 */
	public DIEvent toDIEvent(final Context activity, final Event event, final String composeCompanyCode, final DICoreDBHelper helper, final boolean sendWeightVolume, String getUomCompanyCode, String getLocale) throws SQLException {
		final DIEvent diEvent = new DIEvent();

		List<EventSyncExtendedEntity> eventSyncExtendedEntities = null;

		diEvent.setEventCode(event.getEventCode());
		diEvent.setEventTimeString(event.getEventDTTM());
		// Always sent as true, whatever the event holds.
		diEvent.setDepartAware(Boolean.TRUE);
		diEvent.setInStopRegion(event.getInStopRegion());

		diEvent.setEventGuid(event.getEventGuid());
		diEvent.setIncrementalUpdate(event.getIncrementalDelivery());
		diEvent.setStopConslidationGroupNumber(event
				.getStopConslidationGroupNumber());

		if (event.getStopId() != null) {
			final Stop stop = event.getStopId();
			// Refreshes the stop, because a foreign object read with the event may hold only its
			// id. Without the refresh, vizzonRef and GUID could be null.
			helper.getStopDao().refresh(stop);
			String _vizzonRef = null;
			// The event's own vizzonRef takes precedence; the stop's value is used only when the
			// event has none. When neither has one, the field is left unset.
			if (event.getVizzonRef() != null) {
				_vizzonRef = event.getVizzonRef();
			} else {
				_vizzonRef = stop.getVizzonRef();
			}
			if (_vizzonRef != null) {
				diEvent.setVizzonRef(_vizzonRef);
			}
			diEvent.setStopId(stop.getStopId());
			diEvent.setStopGuid(stop.getStopGuid());
		}

		if (event.getLoadId() != null) {
			diEvent.setLoadId(event.getLoadId().getLoadId());
		}

		if (event.getLocationId() != null) {
			// Converts the stored LocationData into the payload's location form through
			// MileageUtils, using the company code passed in.
			diEvent.setLocation(MileageUtils.getInstance().toLocationInfo(activity, composeCompanyCode,
					event.getLocationId()));
		}

		if (event.getCustomEventData() != null && !event.getCustomEventData().isEmpty()) {
			diEvent.setCustomEventData(event.getCustomEventData());
		}

		// Applies only to code "7008" tied to a load but not to a stop. The load is refreshed so
		// its seal and delay fields are read from the database, and only non-null values are
		// copied.
		if ("7008".equals(event.getEventCode()) && event.getStopId() == null
				&& event.getLoadId() != null) {
			try {
				final DILoad load = event.getLoadId();
				helper.getLoadDao().refresh(load);
				if (load.getSealNumber() != null) {
					diEvent.setSealNumber(load.getSealNumber());
				}
				if (load.getDelayReasonCode() != null) {
					diEvent.setDelayReasonCode(load.getDelayReasonCode());
				}

				if (load.getDelayReasonComment() != null) {
					diEvent.setDelayReasonComment(load.getDelayReasonComment());
				}

			} catch (final Exception e) {
				// A failure here is logged and the event is still returned without the seal and
				// delay fields.
				log.logger.error(StringHelpers.appendException(e,
								StringHelpers.newBuilderOf("Exception while sending Load Departure event")));
			}
		}

		if ("7085".equals(event.getEventCode())
				|| "7089".equals(event.getEventCode())) {

			// Looks up the load's stops with execution sequence "99"; the event's load is passed
			// as is.
			List<Stop> stops = helper.getStopDao()
					.findStopsForLoadByStopExecutionSeq(event.getLoadId(), "99");
			if (stops != null && stops.size() > 0) {

				// get and set return only confirmed quantity lines
				HashSet<Stop> confirmedReturnStops = new HashSet<Stop>();

				// A stop qualifies as soon as one of its details has a non-null return confirmed
				// quantity; the break avoids scanning the rest. The HashSet keeps each stop once,
				// but the iteration order of the resulting stop events is not the query order.
				for (Stop stopEntity : stops) {

					Collection<StopDetail> stopDetails = stopEntity
							.getStopDetails();
					if (stopDetails != null) {
						for (StopDetail stopDetail : stopDetails) {
							if (stopDetail.getReturnConfirmQty() != null) {
								confirmedReturnStops.add(stopEntity);
								break;
							}
						}
					}
				}

				// looping confirmed "99" Stops
				ArrayList<DIStopEvent> stopEvents = new ArrayList<DIStopEvent>();
				// Builds one DIStopEvent per qualifying stop, holding only the details with a
				// return confirmed quantity.
				for (Stop _stop : confirmedReturnStops) {
					DIStopEvent stopEvent = new DIStopEvent();

					stopEvent.setStopId(_stop.getStopId());
					if (_stop.getStopGuid() != null) {
						stopEvent.setStopGuid(_stop.getStopGuid());
					}
					if (_stop.getVizzonRef() != null) {
						stopEvent.setVizzonRef(_stop.getVizzonRef());
					}

					Collection<StopDetail> confirmedStopDetails = _stop
							.getStopDetails();
					ArrayList<DIAppStopDetail> stopDetails = new ArrayList<DIAppStopDetail>();
					for (StopDetail stopDetail : confirmedStopDetails) {

						if (stopDetail.getReturnConfirmQty() != null) {
							DIAppStopDetail diAppStopDetail = new DIAppStopDetail();

							diAppStopDetail
									.setConfirmedQty(stopDetail
											.getReturnConfirmQty());
							// The product is sent only for source type "03" (case-insensitive);
							// other lines identify the item only through productIdentifier.
							if ("03".equalsIgnoreCase(stopDetail
									.getSourceType())) {
								diAppStopDetail.setProduct(stopDetail
										.getProduct());
							}
							diAppStopDetail.setProductIdentifier(stopDetail
									.getProductIdentifier());
							// Replaces an id that is blank or equal to the GUID with a generated
							// negative id; see resolveStopDetailId.
							diAppStopDetail.setStopDetailId(resolveStopDetailId(stopDetail.getStopDetailId(), stopDetail.getStopDetailGuid()));
							diAppStopDetail.setStopDetailSeq(stopDetail
									.getStopDetailSeq());
							if (stopDetail.getStopDetailGuid() != null) {
								diAppStopDetail
										.setStopDetailGuid(stopDetail
												.getStopDetailGuid());
							}
							diAppStopDetail.setSourceType(stopDetail
									.getSourceType());
							diAppStopDetail.setOriginalLineNumber(stopDetail
									.getOriginalLineNumber());
							AppDimensionType qty = new AppDimensionType();
							// A null quantity leaves the dimension value unset, while the unit is
							// still copied.
							if (stopDetail.getQuantity() != null) {
								qty.setValue(stopDetail.getQuantity()
										.doubleValue());
							}
							qty.setUom(stopDetail.getQuantityUOM());
							diAppStopDetail.setQuantity(qty);

							stopDetails.add(diAppStopDetail);
						}
					}

					// Stops whose second pass finds no confirmed lines are left out, so the stops
					// list can be empty but is still set.
					if (stopDetails.size() > 0) {
						stopEvent.setStopDetails(stopDetails);
						stopEvents.add(stopEvent);
					}
				}

				diEvent.setStops(stopEvents);
			}
		}

		if (event.getStopId() != null
				&& (event.getEventCode().equals("7009") || event.getEventCode()
																.equals("7068"))) {
			ArrayList<DIAppStopDetail> stopDetails = new ArrayList<DIAppStopDetail>();
			Stop _stop = event.getStopId();
			
			// For "7068" on a paired pickup stop, the details of the matching delivery stop are sent
			if (event.getEventCode().equals("7068")) {
				// The refresh loads the stop type, vizzonRef and pickup confirmation that the
				// checks below and the skip test in the loop read.
				helper.getStopDao().refresh(_stop);
				if("01".equalsIgnoreCase(_stop.getStopType())) {
					if(StopManager2.getInstance().isPairedStop(_stop,helper)) {
						// The delivery stop is found by the pickup stop's vizzonRef and stop type
						// "02"; its details replace the pickup stop's in the loop below.
						_stop = helper.getStopDao().findStopByVizzionIdAndStopType(_stop.getVizzonRef(), "02");
					}
				}
			}

			// The details are read fresh from the database by stop, not through the stop's
			// collection field.
			Collection<StopDetail> allStopDetails = helper
					.getStopDetailDao().findDetailsForStop(_stop);

			for (StopDetail stopDetail : allStopDetails) {
				// && binds tighter than ||, so a line is skipped in two cases. For 7009, it is
				// skipped when its line type is "03" and its delivery type is not blank. For 7068,
				// every line is skipped when the stop's pickup confirmation is "00", so
				// stopDetails ends up empty.
				if (event.getEventCode().equals("7009")
						&& (AndroidUtility.isNotBlank(stopDetail.getLineType())
								&& "03".equals(stopDetail
										.getLineType()) && AndroidUtility
										.isNotBlank(stopDetail.getDlvType()))
						|| (event.getEventCode().equals("7068")
								&& AndroidUtility.isNotBlank(_stop
										.getPuConfirmation()) && "00"
										.equals(_stop.getPuConfirmation()))) {
					continue;
				}

				DIAppStopDetail diAppStopDetail = new DIAppStopDetail();
				AppDimensionType qty = new AppDimensionType();
				if (stopDetail.getQuantity() != null) {
					qty.setValue(stopDetail.getQuantity().doubleValue());
				}
				qty.setUom(stopDetail.getQuantityUOM());
				diAppStopDetail.setQuantity(qty);
				// A 7009 line with no confirmed quantity and a quantity of exactly zero is
				// reported as confirmed 0. For example, quantity 0.0 with confirmed null sends 0,
				// while quantity 5 with confirmed null sends null.
				if ("7009".equalsIgnoreCase(event.getEventCode()) && stopDetail.getConfirmedQty() == null && stopDetail.getQuantity() != null && 0.0 == stopDetail.getQuantity().doubleValue()) {
					diAppStopDetail.setConfirmedQty(0);
				} else {
					diAppStopDetail.setConfirmedQty(stopDetail.getConfirmedQty());
				}
				diAppStopDetail.setScannedQty(stopDetail.getScannedQuantity());
				diAppStopDetail.setConfirmationType(stopDetail
						.getConfirmationType());
				diAppStopDetail.setConfirmedDQty(stopDetail.getConfirmedDQty());
				diAppStopDetail.setExceptionComments(stopDetail
						.getExceptionComments());
				diAppStopDetail.setExceptionReasonCode(stopDetail
						.getExceptionReasonCode());
				diAppStopDetail.setStopDetailId(resolveStopDetailId(stopDetail.getStopDetailId(), stopDetail.getStopDetailGuid()));
				diAppStopDetail.setStopDetailGuid(stopDetail
						.getStopDetailGuid());
				diAppStopDetail.setAccountNumber(stopDetail.getAccountNumber());
				diAppStopDetail.setLineType(stopDetail.getLineType());
				if ("03".equalsIgnoreCase(stopDetail.getSourceType())) {
					diAppStopDetail.setProduct(stopDetail.getProduct());
				}
				diAppStopDetail.setProductIdentifier(stopDetail
						.getProductIdentifier());
				diAppStopDetail.setOriginalLineNumber(stopDetail
						.getOriginalLineNumber());
				diAppStopDetail.setReferenceText(stopDetail
						.getReferenceText());
				diAppStopDetail.setServiceCategory(stopDetail
						.getServiceCategory());
				diAppStopDetail.setSourceType(stopDetail.getSourceType());
				diAppStopDetail.setUpdatedProductIdentifier(stopDetail
						.getUpdatedProductIdentifier());
				diAppStopDetail.setStopDetailSeq(stopDetail.getStopDetailSeq());
				diAppStopDetail.setRedelivery(stopDetail.getLocalReDelivery());
				// only 7009 and 7068 events carry productCategory and
				// deliveryType
				if (event.getEventCode().equals("7009") || event.getEventCode().equals("7068")) {
					if (stopDetail.getProductCategory() != null) {
						diAppStopDetail.setProductCategory(stopDetail
								.getProductCategory());
					}
					if (stopDetail.getDlvType() != null) {
						diAppStopDetail.setDlvType(stopDetail.getDlvType());
					}
				}

				if (stopDetail.getToteId() != null) {
					diAppStopDetail.setToteId(stopDetail.getToteId());
				}

				if (stopDetail.getPalletID() != null) {
					diAppStopDetail.setPalletId(stopDetail.getPalletID());
				}

				// Pickup quantities and exception fields are added only for 7068, where the lines
				// may come from the paired delivery stop.
				if (event.getEventCode().equals("7068")) {
					
					diAppStopDetail.setPickupConfirmQty(stopDetail.getPickupConfirmQty());
					diAppStopDetail.setPickupScannedQty(stopDetail.getPickupScannedQty());
					diAppStopDetail.setPickupExceptionComment(stopDetail.getPickupExceptionComment());
					diAppStopDetail.setPickupExceptionReasonCode(stopDetail.getPickupExceptionReasonCode());
				}
				
				// Weight and volume are added only when the caller asks for them. Each unit is
				// mapped through lookupCodeValue: the weight uses code id syncProfileCode and the
				// volume uses syncOrderCode, with the UOM company code and the locale.
				if (sendWeightVolume) {
					AppDimensionType weight = new AppDimensionType();
					if (stopDetail.getWeightUOM() != null) {
						weight.setUom(lookupCodeValue(stopDetail.getWeightUOM(), stopDetail.getWeightUOMCode(), helper, getUomCompanyCode,
								SyncConstants.syncProfileCode, getLocale));
					}
					// A null weight gives a dimension with a null value but possibly a unit, so
					// the dimension object is always attached.
					weight.setValue(stopDetail.getWeight() == null ? null : stopDetail.getWeight().doubleValue());
					diAppStopDetail.setWeight(weight);

					AppDimensionType volume = new AppDimensionType();
					if (stopDetail.getVolumeUOM() != null) {
						volume.setUom(lookupCodeValue(stopDetail.getVolumeUOM(), stopDetail.getVolumeUOMCode(), helper, getUomCompanyCode,
								SyncConstants.syncOrderCode, getLocale));
					}
					volume.setValue(stopDetail.getVolume() == null ? null : stopDetail.getVolume().doubleValue());
					diAppStopDetail.setVolume(volume);
				}

				stopDetails.add(diAppStopDetail);
			}

			diEvent.setStopDetails(stopDetails);
		}

		// The 7087 block sends every return stop detail of the event's stop, with no skip rules.
		// Unlike the 7009/7068 block, pickup quantities, category and delivery type are set
		// unconditionally, even when null.
		if ((event.getStopId() != null && event.getEventCode().equals("7087"))) {
			ArrayList<DIAppStopDetail> stopDetails = new ArrayList<DIAppStopDetail>();
			Stop _stop = event.getStopId();

			// Return lines come from a dedicated DAO query by stop rather than from
			// findDetailsForStop.
			Collection<StopDetail> allStopDetails = helper.getStopDetailDao().getReturnStopDetailsByStopId(_stop);

			for (StopDetail stopDetail : allStopDetails) {
				DIAppStopDetail diAppStopDetail = new DIAppStopDetail();
				AppDimensionType qty = new AppDimensionType();
				if (stopDetail.getQuantity() != null) {
					qty.setValue(stopDetail.getQuantity().doubleValue());
				}
				qty.setUom(stopDetail.getQuantityUOM());
				diAppStopDetail.setQuantity(qty);
				diAppStopDetail.setConfirmedQty(stopDetail.getConfirmedQty());
				diAppStopDetail.setScannedQty(stopDetail.getScannedQuantity());
				diAppStopDetail.setConfirmationType(stopDetail.getConfirmationType());
				diAppStopDetail.setConfirmedDQty(stopDetail.getConfirmedDQty());
				diAppStopDetail.setPickupConfirmQty(stopDetail.getPickupConfirmQty());
				diAppStopDetail.setPickupScannedQty(stopDetail.getPickupScannedQty());
				diAppStopDetail.setExceptionComments(stopDetail.getExceptionComments());
				diAppStopDetail.setExceptionReasonCode(stopDetail
						.getExceptionReasonCode());
				diAppStopDetail.setStopDetailId(resolveStopDetailId(stopDetail.getStopDetailId(), stopDetail.getStopDetailGuid()));
				diAppStopDetail.setStopDetailGuid(stopDetail
						.getStopDetailGuid());
				diAppStopDetail.setAccountNumber(stopDetail.getAccountNumber());
				diAppStopDetail.setLineType(stopDetail.getLineType());
				if ("03".equalsIgnoreCase(stopDetail.getSourceType())) {
					diAppStopDetail.setProduct(stopDetail.getProduct());
				}
				diAppStopDetail.setProductIdentifier(stopDetail.getProductIdentifier());
				diAppStopDetail.setOriginalLineNumber(stopDetail.getOriginalLineNumber());
				diAppStopDetail.setReferenceText(stopDetail.getReferenceText());
				diAppStopDetail.setServiceCategory(stopDetail.getServiceCategory());
				diAppStopDetail.setSourceType(stopDetail.getSourceType());
				diAppStopDetail.setUpdatedProductIdentifier(stopDetail.getUpdatedProductIdentifier());
				diAppStopDetail.setStopDetailSeq(stopDetail.getStopDetailSeq());
				diAppStopDetail.setRedelivery(stopDetail.getLocalReDelivery());
				if (stopDetail.getToteId() != null) {
					diAppStopDetail.setToteId(stopDetail.getToteId());
				}
				if (stopDetail.getPalletID() != null) {
					diAppStopDetail.setPalletId(stopDetail.getPalletID());
				}
				diAppStopDetail.setProductCategory(stopDetail.getProductCategory());
				diAppStopDetail.setDlvType(stopDetail.getDlvType());
				if (sendWeightVolume) {
					AppDimensionType weight = new AppDimensionType();
					if (stopDetail.getWeightUOM() != null) {
						weight.setUom(lookupCodeValue(stopDetail.getWeightUOM(), stopDetail.getWeightUOMCode(), helper, getUomCompanyCode,
								SyncConstants.syncProfileCode, getLocale));
					}
					weight.setValue(stopDetail.getWeight() == null ? null : stopDetail.getWeight().doubleValue());
					diAppStopDetail.setWeight(weight);

					AppDimensionType volume = new AppDimensionType();
					if (stopDetail.getVolumeUOM() != null) {
						volume.setUom(lookupCodeValue(stopDetail.getVolumeUOM(), stopDetail.getVolumeUOMCode(), helper, getUomCompanyCode,
								SyncConstants.syncOrderCode, getLocale));
					}
					volume.setValue(stopDetail.getVolume() == null ? null : stopDetail.getVolume().doubleValue());
					diAppStopDetail.setVolume(volume);
				}
				stopDetails.add(diAppStopDetail);
			}

			diEvent.setStopDetails(stopDetails);
		}

		// Applies to codes 7010, 7020 and 7014 tied to a stop document. The document is refreshed
		// so its fields are loaded, and it is sent only when both its type and extended type are
		// set.
		if (event.getStopDocumentId() != null
				&& (event.getEventCode().equals("7010")
				|| event.getEventCode().equals("7020")
				|| event.getEventCode().equals("7014"))) {

			final StopDocument stopDoc = event.getStopDocumentId();
			if (stopDoc != null) {
				helper.getStopDocumentDao().refresh(stopDoc);
				if (stopDoc.getDocumentType() != null
						&& stopDoc.getDocumentExtType() != null) {
					// The file name comes first from the referenced Document's reference. The stop
					// document's data string is used only when there is no referenced document or
					// its reference is null.
					final Integer refDocumentId = stopDoc.getRefDocumentId();
					String fileName = null;
					String docCategory = null;
					if (refDocumentId != null) {
						Document document = helper.getDocumentDao().queryForId(
								refDocumentId);
						if (document != null) {
							fileName = document.getReference();
							docCategory = document.getDocumentCategory();
						}
					}
					if (fileName == null) {
						String documentData = stopDoc.getDocumentData();
						if (documentData != null) {
							// replace removes every occurrence of "file:", not just a leading one;
							// for example "file:abc" becomes "abc".
							fileName = documentData.replace("file:", "");
						}
					}

					StopDetail stopDetail = null;
					// For 7014, an ObjectRef row maps this stop document's id to a StopDetail, and
					// its refObjectTypeID is used as the detail's primary key. With no mapping,
					// the document is sent without detail ids.
					if (event.getEventCode().equals("7014")) {
						ObjectRef objectRef = helper
								.getObjectRefDao().getObjectRef("StopDocument",
										String.valueOf(stopDoc.getStopDocumentId()),
										"StopDetail");
						if (objectRef != null) {
							String refObjectTypeID = objectRef.getRefObjectTypeID();
							stopDetail = helper.getStopDetailDao()
									.queryForId(refObjectTypeID);
							if (stopDetail != null) {
								helper.getStopDetailDao().refresh(stopDetail);
							}
						}
					}

					DIAppStopDocument diAppStopDocument = new DIAppStopDocument();
					diAppStopDocument.setDocumentName(stopDoc.getDocumentName());
					diAppStopDocument.setDocumentNbr(stopDoc.getDocumentNbr());
					diAppStopDocument.setDocumentType(stopDoc.getDocumentType());
					diAppStopDocument.setDocumentExtType(stopDoc
							.getDocumentExtType());
					// The raw data string, including any "file:" prefix, is sent as is; only the
					// reference gets the stripped value.
					diAppStopDocument.setDocumentDataStr(stopDoc
							.getDocumentData());
					diAppStopDocument.setSignedBy(stopDoc.getSignedBy());
					diAppStopDocument.setDocumentDispositionType(stopDoc
							.getDocumentDispositionType());
					diAppStopDocument.setReference(fileName);

					if (stopDetail != null) {
						diAppStopDocument.setStopDetailId(resolveStopDetailId(stopDetail.getStopDetailId(), stopDetail.getStopDetailGuid()));
						diAppStopDocument.setStopDetailGuid(stopDetail
								.getStopDetailGuid());
					}

					List<DocSignatories> docSignatories = null;
					// Category and signatories are attached only for 7014. Signatories come from
					// the Document whose GUID is the stop document's data with "file:" removed,
					// and only signed signatories are listed.
					if (event.getEventCode().equals("7014")) {
						if (docCategory != null) {
							diAppStopDocument.setDocumentCategory(docCategory);
						}
						// Check for signature
						String docFileId = stopDoc.getDocumentData();
						if (docFileId != null) {
							docFileId = docFileId.replace("file:", "");
						}
						if (docFileId != null) {
							Document document = helper.getDocumentDao()
									.findDocumentByGuid(docFileId);
							if (document != null) {
								docSignatories = helper
										.getDocSignatoriesDao()
										.findSignedDocSignatoriesByDocument(document);
							}
						}
					}

					// Only the signatory name is copied; an empty result leaves docSignatories
					// unset.
					if (docSignatories != null && docSignatories.size() > 0) {
						ArrayList<AppDocSignatory> appDocSignatories = new ArrayList<AppDocSignatory>();
						for (DocSignatories docSignature : docSignatories) {
							AppDocSignatory appDocSignatory = new AppDocSignatory();
							appDocSignatory.setSignatoryName(docSignature
									.getSignatoryName());
							appDocSignatories.add(appDocSignatory);
						}

						diAppStopDocument.setDocSignatories(appDocSignatories);
					}

					diEvent.setStopDocument(diAppStopDocument);
				}
			}
		}

		// For 7016, the linked activity log is refreshed and its code, generated id and timestamps
		// are copied. Its comments are then found by the ActivityLogId column, and its custom
		// attribute values by ObjectId equal to the log's id.
		if (event.getEventCode().equals("7016")
				&& event.getActivitylogId() != null) {
			final ActivityLog activityLog = event.getActivitylogId();
			helper.getActivityLogDao().refresh(activityLog);
			diEvent.setActivityCode(activityLog.getActivityCode());
			diEvent.setActivityLogGenId(activityLog.getActivityLogGenId());
			diEvent.setActivityStartDTTM(activityLog.getActivityStartDTTM());

			diEvent.setActivityCreatedDTTM(activityLog.getCreatedDTTM());

			List<Comment> activityLogComments = helper.getCommentDao()
					.queryForEq("ActivityLogId", activityLog);
			if (activityLogComments != null) {
				ArrayList<AppCommentType> appCommentTypes = new ArrayList<AppCommentType>();
				for (Comment comment : activityLogComments) {
					AppCommentType appCommentType = new AppCommentType();
					appCommentType.setComment(comment.getComment());
					appCommentType.setCommentType(comment.getCommentType());
					appCommentType.setModifiedDTTM(comment.getCommentDate());
					appCommentTypes.add(appCommentType);
				}
				diEvent.setAppCommentTypes(appCommentTypes);
			}
			
			// Each value and its definition are refreshed so the foreign definition's attribute id
			// and field name are loaded. Values without a definition are skipped.
			List<CustomAttributeVal> customAttributeVals = helper.getCustomAttributeValDao().queryForEq("ObjectId", activityLog.getActivityLogId());
			if(customAttributeVals !=null) {
				ArrayList<CustomAttribute> customAttributes = new ArrayList<CustomAttribute>();
				for (CustomAttributeVal customAttributeVal : customAttributeVals ) {
					helper.getCustomAttributeValDao().refresh(customAttributeVal);
					CustomAttributeDef customAttributeDef = customAttributeVal.getCustomAttributeDefId();
					helper.getCustomAttributeDefDao().refresh(customAttributeDef);
					if ( customAttributeDef != null) {
						CustomAttribute customAttribute = new CustomAttribute();
						customAttribute.setKey(String.valueOf(customAttributeDef.getAttributeId()));
						customAttribute.setKeyField(customAttributeDef.getFieldName());
						customAttribute.setKeyValue(customAttributeVal.getAttributeVal());
						customAttributes.add(customAttribute);
					}
				}
				diEvent.setCustomAttributes(customAttributes);
			}
		}

		// For 7069, only comments of type "08" for the event's load and stop that are not yet
		// synced are sent. The list is set even when every comment was already synced and it ends
		// up empty.
		if (event.getEventCode().equals("7069")	&& event.getLoadId() != null ) {
			List<Comment> comments = helper.getCommentDao()
					.findCommentsByType(event.getLoadId(), event.getStopId(), "08");
			if (comments != null) {
				ArrayList<AppCommentType> appCommentTypes = new ArrayList<AppCommentType>();
				for (Comment comment : comments) {
					if(comment.getSynced() == false) {
						AppCommentType appCommentType = new AppCommentType();
						appCommentType.setComment(comment.getComment());
						appCommentType.setCommentType(comment.getCommentType());
						appCommentType.setModifiedDTTM(comment.getCommentDate());
						appCommentTypes.add(appCommentType);
					}
				}
				diEvent.setAppCommentTypes(appCommentTypes);
			}
		}
		
		// For 6004, two ObjectRef hops follow Event to AppCommand and AppCommand to Document, each
		// by class simple name. Every missing link only logs a warning and leaves the management
		// response unset.
		if (event.getEventCode().equals("6004")) {
			
			String appCommandId = helper.getObjectRefDao().getRefObjectId(
					Event.class.getSimpleName(), 
					event.getEventId().toString(),
	                AppCommand.class.getSimpleName());
	         if (appCommandId != null) {
	                String refDocId = helper.getObjectRefDao().getRefObjectId(
	                						AppCommand.class.getSimpleName(), 
	                						appCommandId, 
	                						Document.class.getSimpleName());
	                if (refDocId != null) {
	                       // The document id is parsed as an int outside any local try, so a
	                       // non-numeric id throws NumberFormatException out of toDIEvent.
	                       Document document = helper.getDocumentDao().queryForId(Integer.parseInt(refDocId));
	                       if (document != null) {
	                    	  AppCommand appCommand = helper.getAppCommandDao().queryForId(appCommandId);
	                    	  AppManagementResponse appManagementResponse = null;
	                    	  
	                    	  // If building the command or converting the document throws, the
	                    	  // response stays null and is still set on the event below.
	                    	  try{
	                    		  
	                    		  if (appCommand != null) {
	                    			  ArrayList<AppManagementCommand> appCommands = new ArrayList<AppManagementCommand>();
	                    			  // Builds a one-command response whose command carries the
	                    			  // document converted by DocumentManager.
	                    			  AppManagementCommand e = AppCommand.createAppManagementCommand(appCommand);
	                    			  e.setAppCommandSyncDocument(DocumentManager.getInstance().toSyncDocument(document));
	                    			  appCommands.add(e);
		                           
	                    			  appManagementResponse = new AppManagementResponse();
	                    			  appManagementResponse.setCommands(appCommands);
	                    			  
	                            }
	                    		  else {
	                    			  log.logger.info("createAppManagamentCommandResponseForEvent:No AppCommand to sync.");
	                            }
	                    	  
	                    	  }
	                    	  catch(Exception ex){
	                    		  log.logger.error("Exception occured while creating createAppManagamentCommandResponseForEvent.",ex);
	                    	  }
	                           diEvent.setAppManagementResponse(appManagementResponse);
	                      
	                       } else {
	                             log.logger.warn("Document missing for getAppLog event.Not setting AppManagementResponse");
	                       }
	                } else {
	                       log.logger.warn("AppCommand Document can not be null!!!!");
	                }
	         } else {
	                log.logger.warn("AppCommand can not be null!!!!");
	         }
		}

		// Codes 7009, 7021, 7079 and 7068 share the stop exception and form data handling below;
		// 7009 and 7068 also get the stop notification.
		if (event.getEventCode().equals("7009")
				|| event.getEventCode().equals("7021")
				|| event.getEventCode().equals("7079")
				|| event.getEventCode().equals("7068")) {

			// Exceptions come from type "05" comments on the event's stop. Only unsynced comments
			// with a sub type are sent, with the sub type as code and the text as value.
			List<Comment> comments = helper.getCommentDao()
					.findCommentsForStopByType(event.getStopId(),
							"05");

			if (comments != null && comments.size() > 0) {
				ArrayList<DIStopException> diStopExceptions = new ArrayList<DIStopException>();
				for (Comment comment : comments) {
					if (comment.getCommentSubType() != null && comment.getSynced() == false) {
						final DIStopException diStopException = new DIStopException();
						diStopException.setCode(comment.getCommentSubType());
						diStopException.setValue(comment.getComment());

						diStopExceptions.add(diStopException);
					}
				}

				diEvent.setStopExceptions(diStopExceptions);
			}

			if ((event.getEventCode().equals("7009") || event.getEventCode()
					.equals("7068"))
					&& event.getStopId() != null) {
				// Copies the stop's email and fax as they are, null or not.
				final DIAppStopNotification diStopNotification = new DIAppStopNotification();
				diStopNotification.setEmail(event.getStopId().getEmail());
				diStopNotification.setFax(event.getStopId().getFaxNumber());
				diEvent.setStopNotification(diStopNotification);
			}

			// Delivery form data, when present, is sent instead of the pre and post form data,
			// never together with them.
			CustomDataSync customDataSync = helper.getCustomDataSyncDao()
					.getCustomSyncData(event.getStopId(), null);
			if (customDataSync != null) {
				if (customDataSync.getDeliveryFormData() != null) {
					diEvent.setDeliveryFormJsonData(customDataSync
							.getDeliveryFormData());
				} else {
					diEvent.setPreFormJsonData(customDataSync.getPreFormData());
					diEvent.setPostFormJsonData(customDataSync
							.getPostFormData());
				}
			}

		}

		// For 7017, only the load's pre-form data is attached; the stop argument is null, so the
		// lookup is by load.
		if (event.getEventCode().equals("7017")) {

			CustomDataSync customDataSync = helper.getCustomDataSyncDao()
					.getCustomSyncData(null, event.getLoadId());
			if (customDataSync != null) {
				diEvent.setPreFormJsonData(customDataSync.getPreFormData());
			}
		}
		
		// For 7018, the same load lookup is used but only the post-form data is attached.
		if (event.getEventCode().equals("7018")) {

			CustomDataSync customDataSync = helper.getCustomDataSyncDao()
					.getCustomSyncData(null, event.getLoadId());
			if (customDataSync != null) {
				diEvent.setPostFormJsonData(customDataSync.getPostFormData());
			}
		}


		// For 7034, the ObjectRef from this event to "AppTou" holds the id as a string. It is
		// parsed to int, so a non-numeric value throws out of the method.
		if (event.getEventCode().equals("7034")) {
			final ObjectRef objectRef = helper.getObjectRefDao()
					.getObjectRef("Event", String.valueOf(event.getEventId()), "AppTou");
			if (objectRef != null) {
				final int touId = Integer.parseInt(objectRef
						.getRefObjectTypeID());
				diEvent.setTouId(touId);
			}
		}

		// 7027 forwards the stored JSON unchanged. 7030 parses it into a custom object update and
		// converts that object into extended entities.
		if (event.getEventCode().equals("7027")) {
			diEvent.setEventJsonData(event.getEventJsonData());
		} else if (event.getEventCode().equals("7030")) {
			try {
				MicroAppSubmitCustomObjectUpdate microAppSubmitCustomObjectUpdate = GsonHelper.fromJson(event.getEventJsonData(),
						MicroAppSubmitCustomObjectUpdate.class);
				if (null != microAppSubmitCustomObjectUpdate
						&& null != microAppSubmitCustomObjectUpdate
								.getCustomObject()) {
					// The UOM company code argument is what is passed as the company code for the
					// custom object master lookup.
					eventSyncExtendedEntities = toExtendedEntities(helper, microAppSubmitCustomObjectUpdate.getCustomObject(), getUomCompanyCode);

				}

			}  catch (Exception e) {
				log.logger.error(
						"Exception occurred while getting extendedEntities ",
						e);
			}
				
			// To Send the updated list of Custom Objects
			if (eventSyncExtendedEntities != null && eventSyncExtendedEntities.size() > 0) {
				diEvent.setExtendedEntities(eventSyncExtendedEntities);
			}
			else
			{
				log.logger.error("No Extended Entities for event node !!!");
			}
		}
		
		return diEvent;
	}

	/**
	 * Builds an unsaved Event with a fresh random GUID and the current time in GMT. Execution
	 * status is 0 and the in-region flag is false. The session must be non-null because its token
	 * is read without a check.
	 */
	public Event createEvent(final String eventCode, final UserSession session,
			final LocationData locationData, String customEventData) {
		final Event event = new Event();
		event.setEventGuid(AndroidUtility.randomUuid());
		event.setEventCode(eventCode);
		// The pattern separates the time fields with hyphens, not colons, so every event time
		// string has the form yyyy-MM-ddTHH-mm-ssZ.
		event.setEventDTTM(DIDateUtility.getGMTDateFormatter(new Date(), "yyyy'-'MM'-'dd'T'HH'-'mm'-'ss'Z'"));
		if (locationData != null) {
			event.setLocationId(locationData);
		}
		event.setSessionToken(session.getSessionToken());
		event.setExecutionStatus(0);
		event.setInStopRegion(false);
		// Empty custom data is treated like null and left unset.
		if (customEventData != null && !customEventData.isEmpty())
		{
			event.setCustomEventData(customEventData);
		}
		return event;
	}

	/**
	 * Same as createEvent, except the status depends on make_Ready (0 when true, 2 when false) and
	 * no custom event data is set.
	 */
	public Event createEventWithStatus(final String eventCode, final UserSession session,
			final LocationData locationData, String customEventData, boolean make_Ready) {
		final Event event = new Event();
		event.setEventGuid(AndroidUtility.randomUuid());
		event.setEventCode(eventCode);
		event.setEventDTTM(DIDateUtility.getGMTDateFormatter(new Date(), "yyyy'-'MM'-'dd'T'HH'-'mm'-'ss'Z'"));
		if (locationData != null) {
			event.setLocationId(locationData);
		}
		event.setSessionToken(session.getSessionToken());
		
		if (make_Ready) {
			event.setExecutionStatus(0);
		} else {
			event.setExecutionStatus(2);
		}		
		
		event.setInStopRegion(false);
		
		return event;
	}

	/**
	 * Looks up the code value matching the short description or the given code value.
	 * Without a match the short description is returned, or an empty string when
	 * it is longer than 10 characters.
	 */
	public String lookupCodeValue(final String codeSeqidShortDesc,
			final String codeValue, final DICoreDBHelper helper, final String companyCode,
			final int codeId, final String localeCode) {
		// Builds one query on CompanyCode, CodeId and Locale, ANDed with an OR of the short
		// description or the code value. queryForFirst returns the first match or null. Any
		// exception is logged and handled as no match.
		CodeDetail codeDetail;
		try {

			String lookupCodeValue = codeValue;
			// A null code value is replaced with "-1", so the CodeValue arm of the OR compares
			// against a string instead of null.
			if (lookupCodeValue == null) {
				lookupCodeValue = "-1";
			}
			QueryBuilder<CodeDetail, Integer> queryBuilder = helper
					.getCodeDetailDao()
					.queryBuilder();
			Where<CodeDetail, Integer> where = queryBuilder.where();
			where.and(where.eq("CompanyCode", companyCode),
					where.eq("CodeId", codeId),
					where.eq("Locale", localeCode),
					where.or(where.eq("CodeShortDescription",
							codeSeqidShortDesc), (where.eq(
							"CodeValue", lookupCodeValue))));
			codeDetail = queryBuilder.queryForFirst();
		} catch (Exception e) {
			log.logger.error(
					"Exception while getting CodeValue from database for codeSeqidShortDesc:"
							+ codeSeqidShortDesc + " Exception stack" + e);
			codeDetail = null;
		}
		// With no match, the short description itself is returned, or "" when it has more than 10
		// characters. For example, "KG" returns "KG" and an 11-character text returns "". The
		// short description must be non-null on this path because length() is called on it.
		if (codeDetail != null) {
			return codeDetail.getCodeValue();
		} else {
			if (codeSeqidShortDesc.length() > 10) {
				return "";
			} else {
				return codeSeqidShortDesc;
			}
		}
	}
	
	// Returns the stop detail id, or a negative time-based id when it is missing or equals the GUID
	public String resolveStopDetailId(String stopDetailId, String stopDetailGuid) {

		// The stored id is kept when it is non-blank and either there is no GUID or it differs
		// from the GUID ignoring case. For example, "123" with GUID "abc" returns "123".
		if(AndroidUtility.isNotBlank(stopDetailId) && !AndroidUtility.isNotBlank(stopDetailGuid)) {
			return stopDetailId;
		}
		if(AndroidUtility.isNotBlank(stopDetailId) && AndroidUtility.isNotBlank(stopDetailGuid) && !stopDetailId.equalsIgnoreCase(stopDetailGuid)) {
			return stopDetailId;
		}
		// Throws NullPointerException before any id is generated when ConfigManager has no
		// instance.
		Objects.requireNonNull(ConfigManager.getInstance());
		String resolvedId = "-1";
		try {
			// The generated id is "-" followed by the last seven digits of the current epoch
			// milliseconds. For example, 12345678901 gives "-5678901". If any exception is thrown
			// here, "-1" is returned.
			String timeStamp = String.valueOf(Calendar.getInstance().getTimeInMillis());
			String timeUnique = timeStamp.substring(timeStamp.length() - 7, timeStamp.length());
			resolvedId = "-" + timeUnique;
			} catch (Exception ex) {
				// ignore all exceptions , resolvedId will be returned 
			}
		return resolvedId;

	}


	/**
	 * Sets the event's in-region flag from the distance between the stop and the device. Either
	 * location being null means not in region. Otherwise loadId must be non-null to read its
	 * geofence radius.
	 */
	public void updateInStopRegion(Event event, DILoad loadId,
			Location currentLocation, Location stopLocation) {

		if (stopLocation == null || currentLocation == null) {
			// stop has no location updated or mobile could not fetch current
			// location. So set the IN Stop Region as No/False
			event.setInStopRegion(false);
		} else {
			// stop & mobile are with in range of the radius mentioned
			// in current load profile.
			
			float distanceFromStop = stopLocation.distanceTo(currentLocation);
			// Location.distanceTo gives metres and the radius is compared inclusively. For
			// example, with a radius of 150, a distance of 150 counts as inside and 150.5 does
			// not.
			if (distanceFromStop <= loadId.getStopGeofenceRadius()) {
				event.setInStopRegion(true);
			} else {
				event.setInStopRegion(false);
			}
		}
	}
	
}
