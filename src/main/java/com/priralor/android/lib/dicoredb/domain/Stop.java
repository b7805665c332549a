/*
 * Maps one stop of a load to a row of the ORMLite table Stop, with string constants that give each
 * column its name. Most fields are plain columns read and written through getters and setters,
 * while a few Boolean and Double getters turn a stored null into false or 0.0. Date-times are
 * stored as strings, or as a Long for the earliest start, and converted through DIDateUtility. The
 * GMT forms are parsed lazily into volatile Date fields that are not columns, and several getters
 * prefer a local-time column when it parses to a non-null Date. Equality, hashing and the custom
 * attribute hooks inherited from BaseObject rest on stopId.
 */
package com.priralor.android.lib.dicoredb.domain;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import com.priralor.android.lib.dicoredb.utility.DIDateUtility;
import com.priralor.android.libs.appscoredb.domain.BaseObject;

import java.util.Date;

/**
 * The constants below are used as column names in the DatabaseField annotations, so changing the
 * value of one changes the column ORMLite reads and writes for that field.
 */
@DatabaseTable(tableName = "Stop")
public class Stop extends BaseObject {
	/**
	 * Key for  Stop id.
	 */

	public static final String STOP_ID = "StopId";

	/**
	 * key for loadID.
	 */
	public static final String STOP_LOAD_ID = "LoadId";
	/**
	 * Key for CompanyCode
	 */
	public static final String STOP_COMPANY_CODE = "CompanyCode";
	/**
	 * Key for BOL
	 */
	public static final String STOP_BOL = "BOL";
	/**
	 * key for Username
	 */

	public static final String STOP_USERNAME = "UserName";
	/**
	 * Key for Guid
	 */
	public static final String STOP_GUID = "StopGuid";
	/**
	 * Key for Nbr
	 */

	public static final String STOP_NBR = "StopNbr";
	/**
	 * Key for Ship To Name
	 */
	public static final String STOP_SHIP_TONAME = "ShipToName";
	/**
	 * Key for status
	 */

	public static final String STOP_STATUS = "Status";
	/**
	 * Key for type
	 */
	public static final String STOP_TYPE = "StopType";
	/**
	 * Key for seq
	 */

	public static final String STOP_SEQ = "StopSeq";
	/**
	 * Key Alternate stop sequence.
	 */
	public static final String STOP_ALTERNATE_SEQ = "AltStopSeq";
	/**
	 * Key for ConfType
	 */

	public static final String STOP_CONF_TYPE = "ConfType";
	/**
	 * Key for PUConfirmation
	 */
	public static final String PU_CONFIRMATION = "PUConfirmation";
	/**
	 * Key for DOConfirmation
	 */
	public static final String DO_CONFIRMATION = "DOConfirmation";
	/**
	 * Key for Ship Address 1
	 */
	public static final String STOP_SHIPTO_ADD1 = "ShipToAddr1";
	/**
	 * Key for Ship Address 2
	 */
	public static final String STOP_SHIPTO_ADD2 = "ShipToAddr2";
	/**
	 * Key for Ship City
	 */
	public static final String STOP_SHIPTO_CITY = "ShipToCity";
	/**
	 * Key for Ship State
	 */
	public static final String STOP_SHIPTO_STATE = "ShipToState";
	/**
	 * Key for Ship Country
	 */
	public static final String STOP_SHIPTO_COUNTRY = "ShipToCountry";

	/**
	 * Column name for the ship-to landmark, mapped to the field shipToLandmark.
	 */
	public static final String STOP_SHIP_TO_LANDMARK = "ShipToLandmark";

	/**
	 * Column name for the ship-to contact name, mapped to the field ShipToContactname.
	 */
	public static final String STOP_SHIP_TO_CONTACTNAME = "ShipToContactName";

	/**
	 * Key for Ship Zip
	 */
	public static final String STOP_SHIPTO_ZIP = "ShipToZip";
	/**
	 * Key for location type
	 */
	public static final String LOC_TYPE = "locType";
	/**
	 * Key for Bill Name
	 */
	public static final String STOP_BILLTO_NAME = "BillToName";
	/**
	 * Key for Bill Address 1
	 */

	public static final String STOP_BILLTO_ADD1 = "BillToAddr1";
	/**
	 * key for Bill Address 2
	 */
	public static final String STOP_BILLTO_ADD2 = "BillToAddr2";
	/**
	 * Key for Bill City
	 */

	public static final String STOP_BILLTO_CITY = "BillToCity";
	/**
	 * Key for Bill State
	 */
	public static final String STOP_BILLTO_STATE = "BillToState";
	/**
	 * Key for Bill Country
	 */
	public static final String STOP_BILLTO_COUNTRY = "BillToCountry";
	/**
	 * Key for Bill Zip
	 */
	public static final String STOP_BILLTO_ZIP = "BillToZip";
	/**
	 * Key for Freight Term
	 */
	public static final String STOP_FREIGHT_TERMS = "FreightTerms";
	/**
	 * Key for Trailer code
	 */
	public static final String TRAILER_CODE = "TrailerCode";
	/**
	 * key for Final Stop grp Cons Number
	 */
	public static final String STOP_FINAL_GRP_CONS_NUMBER = "FinalStopGrpConsNumber";
	/**
	 * key for Stop Grp Cons Number
	 */
	public static final String STOP_GRP_CONS_NUMBER = "StopGrpConsNumber";
	/**
	 * key for Account number
	 */
	public static final String STOP_ACCOUNT_NUMBER = "AccountNumber";
	/**
	 * key for Phone Number
	 */
	public static final String STOP_PHONE_NUMBER = "PhoneNumber";
	/**
	 * key for Fax Number
	 */
	public static final String STOP_FAX_NUMBER = "FaxNumber";
	/**
	 * key for email
	 */
	public static final String STOP_EMAIL = "Email";
	/**
	 * key to  Vizzon ref
	 */
	public static final String VIZZON_REF = "vizzonRef";
	/**
	 * key for stop delivery to
	 */
	public static final String STOP_DELIVER_TO = "stopDeliverTo";
	/**
	 * key to completion
	 */
	public static final String STOP_COMPLETION_STATUS = "CompletionStatus";
	/**
	 * key for seal number
	 */
	public static final String STOP_SEAL_NBR = "SealNbr";
	/**
	 * key for weight uom
	 */
	public static final String STOP_WEIGHT_UOM = "WeightUOM";
	/**
	 * key for volume uom
	 */
	public static final String STOP_VOLUME_UOM = "VolumeUOM";
	/**
	 * key for Eta last dttm
	 */
	public static final String TO_ETA_DTTM = "ToEtaDttm";

	/**
	 * Column for the local-time form of the to ETA, kept as a DIDateUtility database string in
	 * toETALocalDTTM and checked first by getToETADTTM.
	 */
	public static final String TO_ETA_LOCAL_DTTM = "ToLocalETADTTM";
	/**
	 * key for eta from
	 */
	public static final String FROM_ETA_DTTM = "FromEtaDTTM";

	/**
	 * Column for the local-time form of the from ETA, kept in fromETALocalDTTM and checked first
	 * by getFromETADTTM.
	 */
	public static final String FROM_ETA_LOCAL_DTTM = "FromLocalETADTTM";

	/**
	 * Column for the local planned ETA; getPlannedETA does not read it, unlike the to, from,
	 * latest and earliest getters, which do read their local columns.
	 */
	public static final String STOP_PLANNED_LOCAL_ETA = "PlannedLocalETA";
	/**
	 * key for Estimated Duration
	 */
	public static final String STOP_EST_DURATION = "EstimatedDuration";
	/**
	 * key for Latest Start dttm
	 */
	public static final String STOP_LATEST_DTTM = "LatestStartDTTM";

	/**
	 * Column for the local-time latest start, checked first by getLatestStartDttm and skipped by
	 * getOnlyLatestStartDttm.
	 */
	public static final String STOP_LATEST_LOCAL_DTTM = "LatestStartLocalDTTM";
	/**
	 * key for Earliest start dttm
	 */
	public static final String STOP_EARLIEST_DTTM = "EarliestStartDTTM";

	/**
	 * Column for the local-time earliest start, checked first by getEarliestStartDttm and skipped
	 * by getOnlyEarliestStartDttm.
	 */
	public static final String STOP_EARLIEST_LOCAL_DTTM = "EarliestStartLocalDTTM";
	/**
	 * Key for Load Status
	 */
	public static final String STOP_LOAD_STATUS = "LoadStatus";
	/**
	 * Key for Latitude
	 */
	public static final String STOP_LAT = "Latitude";
	/**
	 * Key for longitude
	 */
	public static final String STOP_LNG = "Longitude";
	/**
	 * Key for Weight
	 */
	public static final String STOP_WEIGHT = "Weight";
	/**
	 * Key for Volume
	 */
	public static final String STOP_VOLUME = "Volume";
	/**
	 * Key for PlannedETA
	 */
	public static final String STOP_PLANNED_ETA = "PlannedETA";
	/**
	 * Key for stop seq no dispatch display
	 */
	public static final String DISPLAY_SEQ = "dispSeq";
	/**
	 * Key for arrived stop
	 */
	public static final String STOP_ISARRIVED = "IsArrived";
	/**
	 * Key for depart stop
	 */
	public static final String IS_DEPART = "isDepart";
	/**
	 * Key for signature required
	 */
	public static final String STOP_SIGN_REQ = "SignatureRequired";
	/**
	 * Key for image required
	 */
	public static final String IMAGE_REQUIRED = "ImageRequired";
	/**
	 * key for local TZ
	 */
	public static final String LOCAL_TZ = "LocalTZ";
	/**
	 * Key for stop Execution sequence
	 */
	public static final String STOP_EXECUTION_SEQUENCE = "StopExecutionSequence";
	/**
	 * Key for total cartons
	 */
	public static final String STOP_TOTAL_CARTOONS = "TotalCartons";
	/**
	 * Key for total pallets
	 */
	public static final String STOP_TOTAL_PALLETS = "TotalPallets";
	/**
	 * Key for shipment number
	 */
	public static final String STOP_SHIP_NBR = "ShipmentNbr";
	/**
	 * Key for stop priority
	 */
	public static final String STOP_PRIORITY = "StopPriority";
	/**
	 * Key for incremental delivery
	 */
	public static final String STOP_INCREMENTAL_DELIVERY = "IncrementalDelivery";
	/**
	 * Key for work type id
	 */
	public static final String STOP_WORKTYPE_ID = "WorkTypeID";
	/**
	 * Key for work type definition id
	 */
	public static final String STOP_WORKTYPEDEF_ID = "WorkTypeDefID";
	/**
	 * Key for pending signature
	 */
	public static final String STOP_PENDING_SIGNATURE = "PendingSignature";
	/**
	 * Key for service category
	 */
	public static final String STOP_SERVICE_CATEGORY = "ServiceCategory";
	/**
	 * Foreign DILoad, which the stop id belongs to
	 */
	@DatabaseField(foreign = true, columnName = STOP_LOAD_ID, columnDefinition = "VARCHAR references Load(LoadId) on delete cascade")
	private DILoad loadId;
	/**
	 * Surrogate id as the string guid.
	 */
	@DatabaseField(id = true, columnName = STOP_ID)
	private String stopId;
	/**
	 * Name of the stop as GUID.
	 */
	@DatabaseField(canBeNull = true, columnName = STOP_GUID)
	private String stopGuid;
	/**
	 * Stop number.
	 */
	@DatabaseField(columnName = STOP_NBR)
	private String stopNbr;
	/**
	 * Stop sequence.
	 */
	@DatabaseField(columnName = STOP_SEQ)
	private Integer stopSeq;
	/**
	 * Stop execution sequence
	 */
	@DatabaseField(columnName = STOP_EXECUTION_SEQUENCE)
	private Integer stopExecutionSequence;
	/**
	 * Display sequence.
	 */
	@DatabaseField(columnName = DISPLAY_SEQ)
	private Integer dispeq;
	/**
	 * whether the stop is arrived.
	 */
	@DatabaseField(columnName = STOP_ISARRIVED)
	private Boolean arrived;
	/**
	 * whether the stop is depart.
	 */
	@DatabaseField(columnName = IS_DEPART)
	private Boolean isDepart;
	/**
	 * Stop status
	 */
	@DatabaseField(columnName = STOP_STATUS, canBeNull = true)
	private String status;
	/**
	 * Signature is required or not.
	 */
	@DatabaseField(columnName = STOP_SIGN_REQ)
	private Boolean signatureRequired;
	/**
	 * Image required or not.
	 */
	@DatabaseField(columnName = IMAGE_REQUIRED)
	private Boolean imageRequired;
	/**
	 * Stop  type.
	 */
	@DatabaseField(columnName = STOP_TYPE)
	private String stopType;
	/**
	 * Username.
	 */
	@DatabaseField(columnName = STOP_USERNAME)
	private String userName;
	/**
	 * Company code.
	 */
	@DatabaseField(columnName = STOP_COMPANY_CODE)
	private String stopCompanyCode;
	/**
	 * BOL.
	 */
	@DatabaseField(columnName = STOP_BOL)
	private String bol;
	/**
	 * The confirmation type is a free string; nothing in this class checks it against
	 * puConfirmation or doConfirmation.
	 */
	@DatabaseField(columnName = STOP_CONF_TYPE)
	private String confType;

	@DatabaseField(columnName = PU_CONFIRMATION, canBeNull = true)
	private String puConfirmation;

	@DatabaseField(columnName = DO_CONFIRMATION, canBeNull = true)
	private String doConfirmation;

	@DatabaseField(columnName = STOP_SHIP_TONAME)
	private String shipToName;

	@DatabaseField(columnName = STOP_SHIPTO_ADD1)
	private String shipToAddr1;

	@DatabaseField(columnName = STOP_SHIPTO_ADD2, canBeNull = true)
	private String shipToAddr2;

	@DatabaseField(columnName = STOP_SHIPTO_CITY)
	private String shipToCity;

	@DatabaseField(columnName = STOP_SHIPTO_STATE)
	private String shipToState;

	@DatabaseField(columnName = STOP_SHIPTO_COUNTRY)
	private String shipToCountry;

	@DatabaseField(columnName = STOP_SHIPTO_ZIP)
	private String shipToZip;

	@DatabaseField(columnName = LOC_TYPE)
	private String locType;

	@DatabaseField(columnName = STOP_BILLTO_NAME)
	private String billToName;

	@DatabaseField(columnName = STOP_BILLTO_ADD1)
	private String billToAddr1;

	@DatabaseField(columnName = STOP_BILLTO_ADD2, canBeNull = true)
	private String billToAddr2;

	@DatabaseField(columnName = STOP_BILLTO_CITY)
	private String billToCity;

	@DatabaseField(columnName = STOP_BILLTO_STATE)
	private String billToState;

	@DatabaseField(columnName = STOP_BILLTO_COUNTRY)
	private String billToCountry;

	@DatabaseField(columnName = STOP_BILLTO_ZIP)
	private String billToZip;

	@DatabaseField(columnName = STOP_FREIGHT_TERMS, canBeNull = true)
	private String freightTerms;

	@DatabaseField(columnName = TRAILER_CODE, canBeNull = true)
	private String trailerCode;

	@DatabaseField(columnName = STOP_FINAL_GRP_CONS_NUMBER, canBeNull = true)
	private String stopFinalGrpConsNumber;

	@DatabaseField(columnName = STOP_GRP_CONS_NUMBER, canBeNull = true)
	private String stopGrpConsNumber;

	@DatabaseField(columnName = STOP_ACCOUNT_NUMBER, canBeNull = true)
	private String accountNumber;

	@DatabaseField(columnName = STOP_PHONE_NUMBER, canBeNull = true)
	private String phoneNumber;

	@DatabaseField(columnName = STOP_FAX_NUMBER, canBeNull = true)
	private String faxNumber;

	@DatabaseField(columnName = STOP_EMAIL, canBeNull = true)
	private String email;

	@DatabaseField(columnName = VIZZON_REF)
	private String vizzonRef;

	@DatabaseField(columnName = STOP_DELIVER_TO)
	private String stopDeliverTo;

	@DatabaseField(columnName = STOP_COMPLETION_STATUS)
	private String completionStatus;

	@DatabaseField(columnName = STOP_SEAL_NBR, canBeNull = true)
	private String sealNbr;

	@DatabaseField(columnName = STOP_WEIGHT_UOM, canBeNull = true)
	private String weightUOM;

	@DatabaseField(columnName = STOP_VOLUME_UOM, canBeNull = true)
	private String volumeUOM;

	/**
	 * GMT string form of the to ETA; getToETADTTM parses it into toETADTTM only when no local to
	 * ETA is present and the cache is still null.
	 */
	@DatabaseField(columnName = TO_ETA_DTTM)
	private String toETADTTMString;

	/**
	 * GMT string form of the from ETA, parsed into fromETADTTM on first need by getFromETADTTM.
	 */
	@DatabaseField(columnName = FROM_ETA_DTTM)
	private String fromETADTTMString;

	/**
	 * Local to ETA as a database string; written only through setToETALocalDttm, which skips null
	 * arguments.
	 */
	@DatabaseField(columnName = TO_ETA_LOCAL_DTTM)
	private String toETALocalDTTM;

	@DatabaseField(columnName = FROM_ETA_LOCAL_DTTM)
	private String fromETALocalDTTM;

	/**
	 * Parsed Date of toETADTTMString; it has no DatabaseField annotation, so ORMLite neither
	 * stores nor loads it, and it is filled lazily by getToETADTTM. Being volatile, a value
	 * written by one thread is visible to others.
	 */
	private volatile Date toETADTTM;

	/**
	 * Parsed Date of fromETADTTMString, filled lazily by getFromETADTTM and never persisted.
	 */
	private volatile Date fromETADTTM;

	@DatabaseField(columnName = STOP_PLANNED_LOCAL_ETA)
	private String plannedLocalETA;

	/**
	 * Estimated duration as a plain Integer; its unit is not fixed anywhere in this class.
	 */
	@DatabaseField(columnName = STOP_EST_DURATION)
	private Integer estimatedDuration;


	/**
	 * Shared lazy cache of latestStartDttm, filled by either getLatestStartDttm or
	 * getOnlyLatestStartDttm, whichever parses first.
	 */
	private volatile Date latestStartDttmDateObj;

	@DatabaseField(columnName = STOP_LATEST_DTTM)
	private String latestStartDttm;
	@DatabaseField(columnName = STOP_LATEST_LOCAL_DTTM)
	private String latestStartLocalDttm;
	/**
	 * Shared lazy cache of earliestStartDttm, filled through convertLongTOGMTDate by either
	 * earliest-start getter.
	 */
	private volatile Date earliestStartDttmDateObj;
	@DatabaseField(columnName = STOP_EARLIEST_LOCAL_DTTM)
	private String earliestStartLocalDttm;

	/**
	 * Unlike the other GMT date columns, the earliest start is stored as a Long, exposed raw by
	 * getEarliestStartDttmInMillis.
	 */
	@DatabaseField(columnName = STOP_EARLIEST_DTTM)
	private Long earliestStartDttm;

	/**
	 * Lazy cache of plannedETA, filled by getPlannedETA and not persisted.
	 */
	private volatile Date plannedETADateObj;

	@DatabaseField(columnName = STOP_LOAD_STATUS, canBeNull = true)
	private String loadStatus;

	/**
	 * Latitude and longitude are nullable Doubles returned as stored, with no 0.0 fallback as
	 * weight and volume have.
	 */
	@DatabaseField(columnName = STOP_LAT)
	private Double latitude;

	@DatabaseField(columnName = STOP_LNG)
	private Double longitude;

	@DatabaseField(columnName = STOP_WEIGHT)
	private Double weight;

	@DatabaseField(columnName = STOP_VOLUME)
	private Double volume;

	/**
	 * GMT string form of the planned ETA, parsed by getPlannedETA.
	 */
	@DatabaseField(columnName = STOP_PLANNED_ETA)
	private String plannedETA;

	@DatabaseField(columnName = STOP_TOTAL_CARTOONS)
	private Integer totalCartons;

	@DatabaseField(columnName = STOP_TOTAL_PALLETS)
	private Integer totalPallets;

	/**
	 * Comment rows that point back at this stop; with eager set to false ORMLite fetches them from
	 * the database when the collection is iterated, not when the stop row is read.
	 */
	@ForeignCollectionField(eager = false)
	private ForeignCollection<Comment> comments;

	/**
	 * StopDetail rows that point back at this stop, fetched lazily in the same way as comments.
	 */
	@ForeignCollectionField(eager = false)
	private ForeignCollection<StopDetail> stopDetails;

	/**
	 * key for stop ShipmentNbr
	 */

	@DatabaseField(columnName = STOP_SHIP_NBR, canBeNull = true)
	private String shipmentNbr;
	/**
	 * key for stop stopPriority
	 */
	@DatabaseField(columnName = STOP_PRIORITY)
	private String stopPriority;

	/**
	 * Nullable flag; getIncrementalDelivery reads a null as false.
	 */
	@DatabaseField(columnName = STOP_INCREMENTAL_DELIVERY)
	private Boolean incrementalDelivery;

	/**
	 * Foreign reference stored as the WorkType id in the WorkTypeID column; without auto-refresh
	 * ORMLite fills only the id of the WorkType when a stop is read.
	 */
	@DatabaseField(columnName = STOP_WORKTYPE_ID, canBeNull = true, foreign = true)
	private WorkType workTypeId;
	/**
	 * key for stop input pending signature
	 */
	@DatabaseField(columnName = STOP_PENDING_SIGNATURE, canBeNull = true)
	private Boolean pendingSignature;

	/**
	 * Time zone name as a string; no conversion in this class uses it.
	 */
	@DatabaseField(columnName = LOCAL_TZ)
	private String localTZ;
	@DatabaseField(columnName = STOP_SERVICE_CATEGORY, canBeNull = true)
	private String serviceCategory;
	/**
	 * Kept as a String, unlike stopSeq, so it does not sort numerically.
	 */
	@DatabaseField(columnName = STOP_ALTERNATE_SEQ)
	private String alternateStopSeq;

	@DatabaseField(columnName = STOP_SHIP_TO_LANDMARK)
	private String shipToLandmark;
	/**
	 * Field keeps its capitalised name; ORMLite maps it by the columnName given, not by the field
	 * name.
	 */
	@DatabaseField(columnName = STOP_SHIP_TO_CONTACTNAME)
	private String ShipToContactname;

	/**
	 * No-argument constructor, needed by ORMLite to build an instance before filling its fields
	 * from a row.
	 */
	public Stop() {
		
	}

	/**
	 * @return the loadStatus
	 */
	public String getLoadStatus() {
		return loadStatus;
	}

	/**
	 * @param loadStatus the loadStatus to set
	 */
	public void setLoadStatus(String loadStatus) {
		this.loadStatus = loadStatus;
	}
	/**
	 * Custom attribute hooks from BaseObject: a stop reports the object type Stop, for both the
	 * attribute and the target object.
	 */
	@Override
	public String getCustomAttributeObjectType() {
		return "Stop";
	}

	@Override
	public String getCustomAttributeValObjectId() {
		// The attribute value object id and the target object id are both the stopId, so they are
		// null until stopId is set.
		return getStopId();
	}

	@Override
	public String getCustomTargetObjectId() {
		return getStopId();
	}

	@Override
	public String getCustomTargetObjectType() {
		return "Stop";
	}


	@Override
	public boolean isCustomAttributeSupported() {
		// Custom attributes and custom objects are supported for every stop, with no condition.
		return true;
	}


	@Override
	public boolean isCustomObjectSupported() {
		return true;
	}

	/**
	 * Primary key column; with id set to true ORMLite does not generate it, so the caller sets it
	 * before a create.
	 */
	public String getStopId() {
		return stopId;
	}

	public void setStopId(String stopId) {
		this.stopId = stopId;
	}

	public String getStopGuid() {
		return stopGuid;
	}

	public void setStopGuid(String stopGuid) {
		this.stopGuid = stopGuid;
	}

	public String getStopNbr() {
		return stopNbr;
	}

	public void setStopNbr(String stopNbr) {
		this.stopNbr = stopNbr;
	}

	public Integer getStopSeq() {
		return stopSeq;
	}

	public void setStopSeq(Integer stopSeq) {
		this.stopSeq = stopSeq;
	}

	/**
	 * A stored null and a stored false both read as false, so callers cannot tell an unknown
	 * arrival from a known non-arrival through this getter.
	 */
	@SuppressWarnings("boxing")
	public Boolean getArrived() {
		return arrived != null && arrived;
	}

	@SuppressWarnings("boxing")
	public void setArrived(Boolean arrived) {
		this.arrived = arrived;
	}

	/**
	 * Same null-as-false rule as getArrived: a null isDepart reads as false.
	 */
	@SuppressWarnings("boxing")
	public Boolean getIsDepart() {
		return isDepart != null && isDepart;
	}

	@SuppressWarnings("boxing")
	public void setIsDepart(Boolean isDepart) {
		this.isDepart = isDepart;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns the raw Boolean, which may be null, unlike getArrived and getPendingSignature.
	 */
	public Boolean getSignatureRequired() {
		return signatureRequired;
	}

	public void setSignatureRequired(Boolean signatureRequired) {
		this.signatureRequired = signatureRequired;
	}

	public String getStopType() {
		return stopType;
	}

	public void setStopType(String stopType) {
		this.stopType = stopType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getStopCompanyCode() {
		return stopCompanyCode;
	}

	public void setStopCompanyCode(String stopCompanyCode) {
		this.stopCompanyCode = stopCompanyCode;
	}

	public String getBol() {
		return bol;
	}

	public void setBol(String bol) {
		this.bol = bol;
	}

	public String getConfType() {
		return confType;
	}

	public void setConfType(String confType) {
		this.confType = confType;
	}

	public String getPuConfirmation() {
		return puConfirmation;
	}

	public void setPuConfirmation(String puConfirmation) {
		this.puConfirmation = puConfirmation;
	}

	public String getDoConfirmation() {
		return doConfirmation;
	}

	public void setDoConfirmation(String doConfirmation) {
		this.doConfirmation = doConfirmation;
	}

	public String getShipToName() {
		return shipToName;
	}

	public void setShipToName(String shipToName) {
		this.shipToName = shipToName;
	}

	public String getShipToAddr1() {
		return shipToAddr1;
	}

	public void setShipToAddr1(String shipToAddr1) {
		this.shipToAddr1 = shipToAddr1;
	}

	public String getShipToAddr2() {
		return shipToAddr2;
	}

	public void setShipToAddr2(String shipToAddr2) {
		this.shipToAddr2 = shipToAddr2;
	}

	public String getShipToCity() {
		return shipToCity;
	}

	public void setShipToCity(String shipToCity) {
		this.shipToCity = shipToCity;
	}

	public String getShipToState() {
		return shipToState;
	}

	public void setShipToState(String shipToState) {
		this.shipToState = shipToState;
	}

	public String getShipToCountry() {
		return shipToCountry;
	}

	public void setShipToCountry(String shipToCountry) {
		this.shipToCountry = shipToCountry;
	}

	public String getShipToZip() {
		return shipToZip;
	}

	public void setShipToZip(String shipToZip) {
		this.shipToZip = shipToZip;
	}

	public String getLocType() {
		return locType;
	}

	public void setLocType(String locType) {
		this.locType = locType;
	}

	public String getBillToName() {
		return billToName;
	}

	public void setBillToName(String billToName) {
		this.billToName = billToName;
	}

	public String getBillToAddr1() {
		return billToAddr1;
	}

	public void setBillToAddr1(String billToAddr1) {
		this.billToAddr1 = billToAddr1;
	}

	public String getBillToAddr2() {
		return billToAddr2;
	}

	public void setBillToAddr2(String billToAddr2) {
		this.billToAddr2 = billToAddr2;
	}

	public String getBillToCity() {
		return billToCity;
	}

	public void setBillToCity(String billToCity) {
		this.billToCity = billToCity;
	}

	public String getBillToState() {
		return billToState;
	}

	public void setBillToState(String billToState) {
		this.billToState = billToState;
	}

	public String getBillToCountry() {
		return billToCountry;
	}

	public void setBillToCountry(String billToCountry) {
		this.billToCountry = billToCountry;
	}

	public String getBillToZip() {
		return billToZip;
	}

	public void setBillToZip(String billToZip) {
		this.billToZip = billToZip;
	}

	public String getTrailerCode() {
		return trailerCode;
	}

	public void setTrailerCode(String trailerCode) {
		this.trailerCode = trailerCode;
	}

	public String getStopFinalGrpConsNumber() {
		return stopFinalGrpConsNumber;
	}

	public void setStopFinalGrpConsNumber(String stopFinalGrpConsNumber) {
		this.stopFinalGrpConsNumber = stopFinalGrpConsNumber;
	}

	public String getStopGrpConsNumber() {
		return stopGrpConsNumber;
	}

	public void setStopGrpConsNumber(String stopGrpConsNumber) {
		this.stopGrpConsNumber = stopGrpConsNumber;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getFaxNumber() {
		return faxNumber;
	}

	public void setFaxNumber(String faxNumber) {
		this.faxNumber = faxNumber;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getVizzonRef() {
		return vizzonRef;
	}

	public void setVizzonRef(String vizzonRef) {
		this.vizzonRef = vizzonRef;
	}

	public String getStopDeliverTo() {
		return stopDeliverTo;
	}

	public void setStopDeliverTo(String stopDeliverTo) {
		this.stopDeliverTo = stopDeliverTo;
	}

	public String getCompletionStatus() {
		return completionStatus;
	}

	public void setCompletionStatus(String completionStatus) {
		this.completionStatus = completionStatus;
	}

	public String getSealNbr() {
		return sealNbr;
	}

	public void setSealNbr(String sealNbr) {
		this.sealNbr = sealNbr;
	}

	public String getWeightUOM() {
		return weightUOM;
	}

	public void setWeightUOM(String weightUOM) {
		this.weightUOM = weightUOM;
	}

	public String getVolumeUOM() {
		return volumeUOM;
	}

	public void setVolumeUOM(String volumeUOM) {
		this.volumeUOM = volumeUOM;
	}

	/**
	 * A null weight reads as 0.0, so a missing weight and a zero weight look the same to callers.
	 */
	public Double getWeight() {
		return weight != null ? weight : 0.0;
	}

	public void setWeight(Double weight) {
		this.weight = weight;
	}

	/**
	 * A null volume reads as 0.0, the same way as weight.
	 */
	public Double getVolume() {
		return volume != null ? volume : 0.0;
	}

	public void setVolume(Double volume) {
		this.volume = volume;
	}

	/**
	 * Parses the stored database string on every call; local values have no cached Date.
	 */
	public Date getLatestStartLocalDttm() {
		return DIDateUtility.convertDBStringToDate(latestStartLocalDttm);
	}

	/**
	 * A null argument is skipped, so the stored local value cannot be cleared through this setter;
	 * any other Date is formatted by DIDateUtility into the database string.
	 */
	public void setLatestStartLocalDttm(Date latestStartLocalDttm) {
		if (latestStartLocalDttm != null)
			this.latestStartLocalDttm = DIDateUtility.convertDateToDBString(latestStartLocalDttm);
	}

	public Date getEarliestStartLocalDttm() {
		return DIDateUtility.convertDBStringToDate(earliestStartLocalDttm);
	}

	/**
	 * Null arguments are skipped here too, leaving any earlier earliest-start local string in
	 * place.
	 */
	public void setEarliestStartLocalDttm(Date earliestStartLocalDttm) {
		if (earliestStartLocalDttm != null)
			this.earliestStartLocalDttm = DIDateUtility.convertDateToDBString(earliestStartLocalDttm);
	}

	public Date getToETALocalDttm() {
		return DIDateUtility.convertDBStringToDate(toETALocalDTTM);
	}

	/**
	 * Null arguments are skipped, and a non-null Date becomes the string that getToETADTTM checks
	 * first.
	 */
	public void setToETALocalDttm(Date toETALocalDttm) {
		if (toETALocalDttm != null)
			this.toETALocalDTTM = DIDateUtility.convertDateToDBString(toETALocalDttm);
	}

	public Date getFromETALocalDttm() {
		return DIDateUtility.convertDBStringToDate(fromETALocalDTTM);
	}

	/**
	 * Null arguments are skipped, and a non-null Date becomes the string that getFromETADTTM
	 * checks first.
	 */
	public void setFromETALocalDttm(Date fromETALocalDttm) {
		if (fromETALocalDttm != null)
			this.fromETALocalDTTM = DIDateUtility.convertDateToDBString(fromETALocalDttm);
	}

	public Date getPlannedLocalETA() {
		return DIDateUtility.convertDBStringToDate(plannedLocalETA);
	}

	/**
	 * Null arguments are skipped; the stored string is read only by getPlannedLocalETA.
	 */
	public void setPlannedLocalETA(Date plannedLocalETA) {
		if (plannedLocalETA != null)
			this.plannedLocalETA = DIDateUtility.convertDateToDBString(plannedLocalETA);
	}

	/**
	 * When toETALocalDTTM parses to a non-null Date, that Date is returned and the GMT column is
	 * not consulted; in that branch the local string is parsed twice, once for the test and once
	 * for the result.
	 */
	public Date getToETADTTM() {
		if (getToETALocalDttm() != null)
			return getToETALocalDttm();
		// Parsing runs only while the cache is null, so later calls return the same Date object
		// without reparsing toETADTTMString.
		if (toETADTTM == null) toETADTTM = DIDateUtility.convertStringTOGMTDate(toETADTTMString);
		return toETADTTM;
	}

	/**
	 * Writes only the GMT string column, passing the current cached toETADTTM to DIDateUtility
	 * alongside the new date.
	 */
	public void setToETADTTM(Date dateObj) {
		this.toETADTTMString = DIDateUtility.convertDateToGMTString(dateObj, toETADTTM);
	}

	/**
	 * Same order as getToETADTTM: a parsable local from ETA wins, otherwise fromETADTTMString is
	 * parsed once into fromETADTTM.
	 */
	public Date getFromETADTTM() {
		if (getFromETALocalDttm() != null)
			return getFromETALocalDttm();
		if (fromETADTTM == null) fromETADTTM = DIDateUtility.convertStringTOGMTDate(fromETADTTMString);
		return fromETADTTM;
	}

	/**
	 * Writes only the GMT string column, passing the cached fromETADTTM to DIDateUtility with the
	 * new date.
	 */
	public void setFromETADTTM(Date dateObj) {
		this.fromETADTTMString = DIDateUtility.convertDateToGMTString(dateObj, fromETADTTM);
	}

	public Integer getEstimatedDuration() {
		return estimatedDuration;
	}

	public void setEstimatedDuration(Integer estimatedDuration) {
		this.estimatedDuration = estimatedDuration;
	}

	/**
	 * A non-null local latest start is returned first; otherwise latestStartDttm is parsed once
	 * into latestStartDttmDateObj. With no local value and a stored GMT string, the first call
	 * parses and the second returns the cached Date.
	 */
	public Date getLatestStartDttm() {
		if (getLatestStartLocalDttm() != null) return getLatestStartLocalDttm();
		if (latestStartDttmDateObj == null)
			latestStartDttmDateObj = DIDateUtility.convertStringTOGMTDate(latestStartDttm);
		return latestStartDttmDateObj;
	}

	/**
	 * Ignores the local column and returns only the GMT value, through the same cache that
	 * getLatestStartDttm fills, so both methods return one shared Date.
	 */
	public Date getOnlyLatestStartDttm() {
		if (latestStartDttmDateObj == null)
			latestStartDttmDateObj = DIDateUtility.convertStringTOGMTDate(latestStartDttm);
		return latestStartDttmDateObj;
	}

	/**
	 * Raw GMT string as stored, without parsing, which may be null.
	 */
	public String getLatestStartDttmInString() {
		return latestStartDttm;
	}

	/**
	 * Writes only the string column, passing the cached latestStartDttmDateObj to DIDateUtility
	 * with the new date.
	 */
	public void setLatestStartDttm(Date dateObj) {
		this.latestStartDttm = DIDateUtility.convertDateToGMTString(dateObj, latestStartDttmDateObj);
	}

	/**
	 * A non-null local earliest start is returned first; otherwise the Long column is turned into
	 * a Date by convertLongTOGMTDate and cached.
	 */
	public Date getEarliestStartDttm() {
		if (getEarliestStartLocalDttm() != null) return getEarliestStartLocalDttm();
		if (earliestStartDttmDateObj == null)
			earliestStartDttmDateObj = DIDateUtility.convertLongTOGMTDate(earliestStartDttm);
		return earliestStartDttmDateObj;
	}

	/**
	 * Returns the GMT value only, skipping the local column, through the cache shared with
	 * getEarliestStartDttm.
	 */
	public Date getOnlyEarliestStartDttm() {
		if (earliestStartDttmDateObj == null)
			earliestStartDttmDateObj = DIDateUtility.convertLongTOGMTDate(earliestStartDttm);
		return earliestStartDttmDateObj;
	}

	/**
	 * Raw Long column value, which may be null.
	 */
	public Long getEarliestStartDttmInMillis() {
		return earliestStartDttm;
	}

	/**
	 * The Long column is computed by DIDateUtility from the new date and the current cached Date.
	 */
	public void setEarliestStartDttm(Date dateObj) {
		this.earliestStartDttm = DIDateUtility.convertDateToGMTLong(dateObj, earliestStartDttmDateObj);
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public String getServiceCategory() {
		return serviceCategory;
	}

	public void setServiceCategory(String serviceCategory) {
		this.serviceCategory = serviceCategory;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getFreightTerms() {
		return freightTerms;
	}

	public void setFreightTerms(String freightTerms) {
		this.freightTerms = freightTerms;
	}

	/**
	 * Has no local fallback: it only parses plannedETA, once, into plannedETADateObj.
	 */
	public Date getPlannedETA() {
		if (plannedETADateObj == null) plannedETADateObj = DIDateUtility.convertStringTOGMTDate(plannedETA);
		return plannedETADateObj;
	}

	/**
	 * Writes only the plannedETA string, passing the cached plannedETADateObj to DIDateUtility
	 * with the new date.
	 */
	public void setPlannedETA(Date dateObj) {
		this.plannedETA = DIDateUtility.convertDateToGMTString(dateObj, plannedETADateObj);
	}

	/**
	 * The column holds the load id, and its definition references Load(LoadId) with on delete
	 * cascade, so the database removes a stop when its load row is deleted, where foreign keys are
	 * enforced.
	 */
	public DILoad getLoadId() {
		return loadId;
	}

	public void setLoadId(DILoad loadId) {
		this.loadId = loadId;
	}

	public String getLocalTZ() {
		return localTZ;
	}

	public void setLocalTZ(String localTZ) {
		this.localTZ = localTZ;
	}

	@Override
	public String toString() {
		// Lists only identity, status, sequence and flag fields; addresses, dates and collections
		// are left out, and loadId is printed through DILoad's own toString.
		final StringBuilder sb = new StringBuilder("Stop{");
		sb.append("stopId=").append(stopId);
		sb.append(", loadId=").append(loadId);
		sb.append(", stopGuid='").append(stopGuid).append('\'');
		sb.append(", loadStatus='").append(loadStatus).append('\'');
		sb.append(", stopStatus='").append(status).append('\'');
		sb.append(", stopNbr='").append(stopNbr).append('\'');
		sb.append(", stopSeq=").append(stopSeq);
		sb.append(", stopExecutionSequence=").append(stopExecutionSequence);
		sb.append(", dispeq=").append(dispeq);
		sb.append(", arrived=").append(arrived);
		sb.append(", isDepart=").append(isDepart);
		sb.append(", signatureRequired=").append(signatureRequired);
		sb.append(", confType=").append(confType);
		sb.append('}');
		return sb.toString();
	}

	public Integer getStopExecutionSequence() {
		return stopExecutionSequence;
	}

	public void setStopExecutionSequence(Integer stopExecutionSequence) {
		this.stopExecutionSequence = stopExecutionSequence;
	}

	/**
	 * Getter and setter keep the field's spelling dispeq, which maps to the dispSeq column.
	 */
	public Integer getDispeq() {
		return dispeq;
	}

	public void setDispeq(Integer dispeq) {
		this.dispeq = dispeq;
	}

	public Boolean getImageRequired() {
		return imageRequired;
	}

	public void setImageRequired(Boolean imageRequired) {
		this.imageRequired = imageRequired;
	}

	public Boolean getPendingSignature() {
		// A null pending signature reads as false.
		return pendingSignature != null ? pendingSignature : false;
	}

	public void setPendingSignature(Boolean pendingSignature) {
		this.pendingSignature = pendingSignature;
	}

	public Boolean getIncrementalDelivery() {
		// A null incremental delivery reads as false; a non-null value is unboxed and boxed back.
		return this.incrementalDelivery != null ? incrementalDelivery.booleanValue() : false;
	}

	public void setIncrementalDelivery(Boolean incrementalDelivery) {
		this.incrementalDelivery = incrementalDelivery;
	}

	/**
	 * @return the comments
	 */
	public ForeignCollection<Comment> getComments() {
		// Stays null on a Stop created with new until ORMLite reads the row or a collection is
		// set.
		return comments;
	}

	/**
	 * @param comments the comments to set
	 */
	public void setComments(final ForeignCollection<Comment> comments) {
		this.comments = comments;
	}

	public ForeignCollection<StopDetail> getStopDetails() {
		// Iterating the returned collection runs a database query, because the field is declared
		// with eager set to false.
		return this.stopDetails;
	}

	public void setStopDetails(final ForeignCollection<StopDetail> stopDetails) {
		this.stopDetails = stopDetails;
	}

	@Override
	public int hashCode() {
		// Hash uses stopId alone, matching equals; stopId must be set before a stop goes into a
		// hash set or map, as a null stopId throws NullPointerException here.
		return stopId.hashCode();
	}

	@Override
	public boolean equals(Object o) {

		// Two stops are equal only when their classes match exactly and their stopId values are
		// equal; status, dates and every other field are not compared.
		if (this == o)
			return true;
		// Exact class check rather than instanceof, so an instance of a subclass never equals a
		// plain Stop.
		if (o == null || getClass() != o.getClass())
			return false;

		Stop stop = (Stop) o;

		// A null stopId on this stop throws NullPointerException, while a null stopId only on the
		// other stop gives false.
		if (!stopId.equals(stop.stopId))
			return false;

		return true;
	}

	public WorkType getWorkTypeId() {
		// Returns the foreign WorkType, which may hold only its id unless it has been refreshed
		// from the database.
		return workTypeId;
	}

	public void setWorkTypeId(WorkType workTypeId) {
		this.workTypeId = workTypeId;
	}

	public String getShipmentNbr() {
		return shipmentNbr;
	}

	public void setShipmentNbr(String shipmentNbr) {
		this.shipmentNbr = shipmentNbr;
	}

	public String getStopPriority() {
		return stopPriority;
	}

	public void setStopPriority(String stopPriority) {
		this.stopPriority = stopPriority;
	}

	public String getStopEarliestLocalDttmString() {
		// Raw local database strings, returned without parsing, for callers that need the stored
		// text.
		return earliestStartLocalDttm;
	}

	public String getStopLatestLocalDttmString() {
		return latestStartLocalDttm;
	}

	public String getAlternateStopSeq() {
		// Returned as the stored string, with no conversion to a number.
		return alternateStopSeq;
	}

	public void setAlternateStopSeq(String alternateStopSeq) {
		this.alternateStopSeq = alternateStopSeq;
	}

	public Integer getTotalCartons() {
		return totalCartons;
	}

	public void setTotalCartons(Integer totalCartons) {
		this.totalCartons = totalCartons;
	}

	public Integer getTotalPallets() {
		return totalPallets;
	}

	public void setTotalPallets(Integer totalPallets) {
		this.totalPallets = totalPallets;
	}

	public String getShipToLandmark() {
		return shipToLandmark;
	}

	public void setShipToLandmark(String shipToLandmark) {
		this.shipToLandmark = shipToLandmark;
	}

	public String getShipToContactname() {
		return ShipToContactname;
	}

	public void setShipToContactname(String shipToContactname) {
		// The field differs from the parameter only in the case of its first letter, so the
		// assignment needs no this prefix.
		ShipToContactname = shipToContactname;
	}
}
