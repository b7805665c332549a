/*
 * Maps one row of the Load table through ORMLite annotations: each string constant names a column,
 * and the annotated field beside it holds that column's value. Most accessors pass fields through
 * unchanged. The Boolean flag getters turn null into false, and weight and volume turn null into
 * 0.0. Date columns are stored as strings: the start-time and return ETA getters convert them
 * lazily through DIDateUtility into volatile Date caches that are never persisted, and the
 * matching setters turn Date arguments back into strings. Stops and comments hang off the load as
 * lazy foreign collections, and identity, equality and hashing all rest on loadId alone.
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
 * ORMLite persists this class under the table name Load. Only fields carrying DatabaseField or
 * ForeignCollectionField become columns or collections, so the volatile Date caches further down
 * live in memory only and start as null after every query.
 */
@DatabaseTable(tableName = "Load")
public class DILoad extends BaseObject {

    /**
     * Column of the primary key. The loadId field is mapped with id = true, so ORMLite uses its
     * value to find the row for lookups by id, updates and deletes, and each row needs a distinct
     * value.
     */
    public static final String     LOAD_ID                      = "LoadId";

    public static final String     LOAD_SEQ                     = "LoadSeq";

    public static final String     LOAD_NBR                     = "LoadNbr";

    public static final String     LOAD_PRO_NBR                 = "PRONbr";

    public static final String     LOAD_STATUS                  = "Status";

    public static final String     LOAD_MASTER_BOL              = "MasterBOL";

    public static final String     LOAD_REFERENCE               = "Reference";

    public static final String     LOAD_AVAILABLE               = "LoadAvailable";

    public static final String     LOAD_USERNAME                = "UserName";

    public static final String     LOAD_WORKTYPE_ID             = "WorkTypeId";

    public static final String     LOAD_SIGN_REQ                = "SignatureRequired";

    public static final String     LOAD_TRACTOR_NO              = "TractorNbr";

    public static final String     LOAD_TRAILER_NO              = "TrailerNbr";

    public static final String     LOAD_CHECKED_IN              = "LoadCheckIn";

    public static final String     LOAD_TRAILER_TYPE            = "TrailerType";

    public static final String     LOAD_PICK_UP                 = "LoadPickUp";

    public static final String     LOAD_TRAILER_SIZE            = "TrailerSize";

    public static final String     LOAD_WEIGHT                  = "Weight";

    public static final String     LOAD_WEIGHT_UOM              = "WeightUOM";

    public static final String     LOAD_VOLUME_UOM              = "VolumeUOM";

    public static final String     LOAD_VOLUME                  = "Volume";

    public static final String     LOAD_TOTAL_PALLETS           = "TotalPallets";

    public static final String     LOAD_TOTAL_CARTOONS          = "TotalCartons";

    public static final String     LOAD_TOTAL_STOPS             = "TotalStops";

    public static final String     LOAD_ASSIGNED_COMP_NAME      = "AssignedByCompanyName";

    public static final String     LOAD_ASSIGNED_COMP_CODE      = "AssignedByCompanyCode";

    public static final String     LOAD_ASSIGNMENT_TYPE         = "AssignmentType";

    public static final String     LOAD_COMPANY_CODE            = "CompanyCode";

    public static final String     LOAD_ORIGIN                  = "Origin";

    public static final String     LOAD_ORIGIN_NAME             = "OriginName";

    public static final String     LOAD_ORI_ADD1                = "OriginAddr1";

    public static final String     LOAD_ORI_ADD2                = "OriginAddr2";

    public static final String     LOAD_ORI_CITY                = "OriginCity";

    public static final String     LOAD_ORI_STATE               = "OriginState";

    public static final String     LOAD_ORI_ZIP                 = "OriginZip";

    public static final String     LOAD_ORI_LAT                 = "OriginLatitude";

    public static final String     LOAD_ORI_LNG                 = "OriginLongitude";

    public static final String     LOAD_ORI_COUNTRY             = "OriginCountry";

    public static final String     LOAD_ORIGIN_PHONE_NUMBER     = "PhoneNumber";

    /**
     * The start times come in pairs. The plain columns hold text written by
     * DIDateUtility.convertDateToGMTString, and the Local columns hold text written by
     * DIDateUtility.convertDateToDBString; getEarliestStartDttm and getLatestStartDttm decide
     * which one of each pair is returned.
     */
    public static final String     LOAD_EARLIEST_DTTM           = "EarliestStartDTTM";

    public static final String     LOAD_EARLIEST_LOCAL_DTTM     = "EarliestStartLocalDTTM";

    public static final String     LOAD_LATEST_LOCAL_DTTM       = "LatestStartLocalDTTM";

    public static final String     LOAD_LATEST_DTTM             = "LatestStartDTTM";

    public static final String     LOAD_ACTUAL_DTTM             = "ActualStartDTTM";

    /**
     * Stored and returned as plain text; no method in this class uses it when converting any of
     * the date strings.
     */
    public static final String     LOCAL_TZ                     = "LocalTZ";

    public static final String     LOAD_SEAL_NBR                = "SealNbr";

    public static final String     LOAD_IS_ARRIVED              = "IsArrived";

    public static final String     LOAD_IS_DEPARTED             = "IsDeparted";

    public static final String     LOAD_STOPSEQ_ORDER           = "StopSeqOrder";

    public static final String     LOAD_UPDATE_INPROGRESS       = "UpdateInProgress";

    public static final String     LOAD_PENDING_SIGNATURE       = "PendingSignature";

    /**
     * Unlike the other column names this constant is private, so code outside the class cannot
     * refer to the geofence radius column through it.
     */
    private static final String    LOAD_STOPGEO_RADIUS          = "StopGeofenceRadius";

    public static final String     LOAD_PENDING_POSTFORM_WORKTYPE = "PendingPostFormWorkType";

    public static final String     LOAD_REFERENCE2               = "Reference2";

    public static final String     LOAD_RTO_STATUS    = "RTOStatus";

    /**
     * These three EVENT_STOP columns belong to this table as well; they back the sealNumber,
     * delayReasonCode and delayReasonComment fields of the load.
     */
    public static final String     EVENT_STOP_SEAL_NUMBER      = "SealNumber";

    public static final String     EVENT_STOP_DELAY_REASON_CODE      = "DelayReasonCode";

    public static final String     EVENT_STOP_DELAY_REASON_COMMENT      = "DelayReasonComment";


    /**
     * The return-origin columns mirror the origin columns for a second location. The two ETA
     * columns further down hold the text behind getRtoETADateFrom and getRtoETADateTo.
     */
    public static final String     LOAD_RETURN_TO_DEPORT_ORIGIN              = "ReturnOrigin";

    public static final String     LOAD_RETURN_TO_DEPORT_ADDRESS1           = "ReturnOriginAddr1";

    public static final String     LOAD_RETURN_TO_DEPORT_ADDRESS2           = "ReturnOriginAddr2";

    public static final String     LOAD_RETURN_TO_DEPORT_CITY                = "ReturnOriginCity";

    public static final String     LOAD_RETURN_TO_DEPORT_STATE               = "ReturnOriginState";

    public static final String     LOAD_RETURN_TO_DEPORT_ZIP                 = "ReturnOriginZip";

    public static final String     LOAD_RETURN_TO_DEPORT_LATITUTE               = "ReturnOriginLatitude";

    public static final String     LOAD_RETURN_TO_DEPORT_LONGITUTE                 = "ReturnOriginLongitute";

    public static final String     LOAD_RETURN_TO_DEPORT_COUNTRY                 = "ReturnOriginCountry";

    public static final String     LOAD_RETURN_TO_DEPORT_ORIGIN_NAME                 = "ReturnOriginName";

    public static final String     LOAD_RETURN_TO_DEPORT_TOSHOW                 = "ReturnToDepot";

    /**
     * Holds the string that setRtoETADateFrom writes and that getRtoETADateFrom parses into
     * rtoETADateFrom.
     */
    public static final String     LOAD_RETURN_TO_DEPORT_FROMETA                 = "ReturnToDepotFromEta";

    public static final String     LOAD_RETURN_TO_DEPORT_TOETA                 = "ReturnToDepotToEta";

    public static final String              RETURNT_TO_ORIGIN_ARRIVED         = "ReturnToOrginiArrived";

    /**
     * Primary key value. equals and hashCode both call methods on it, so it must be set before the
     * object is compared, hashed or put into a hash-based collection.
     */
    @DatabaseField(id = true, columnName = DILoad.LOAD_ID)
    private String                          loadId;

    @DatabaseField(columnName = DILoad.LOAD_SEQ)
    private Integer                         loadSeq;

    @DatabaseField(columnName = DILoad.LOAD_NBR)
    private String                          loadNbr;

    @DatabaseField(columnName = DILoad.LOAD_STATUS)
    private String                          status;

    /**
     * Boxed Boolean, so the column can hold null; getLoadAvailable reports null as false.
     */
    @DatabaseField(columnName = DILoad.LOAD_AVAILABLE)
    private Boolean                         loadAvailable;

    @DatabaseField(columnName = DILoad.LOAD_USERNAME)
    private String                          userName;

    /**
     * Null in this column means no signature is required as far as getSignatureRequired is
     * concerned, because that getter turns null into false.
     */
    @DatabaseField(columnName = DILoad.LOAD_SIGN_REQ)
    private Boolean                         signatureRequired;

    @DatabaseField(columnName = DILoad.LOAD_ORIGIN)
    private String                          origin;

    @DatabaseField(columnName = DILoad.LOAD_ORIGIN_NAME, canBeNull = true)
    private String                          originName;

    @DatabaseField(columnName = DILoad.LOAD_ORI_COUNTRY)
    private String                          originCountry;

    @DatabaseField(columnName = DILoad.LOAD_ORI_CITY)
    private String                          originCity;

    @DatabaseField(columnName = DILoad.LOAD_ORI_STATE)
    private String                          originState;

    @DatabaseField(columnName = DILoad.LOAD_ORI_ZIP)
    private String                          originZip;

    @DatabaseField(columnName = DILoad.LOAD_ORI_ADD1)
    private String                          originAddr1;

    @DatabaseField(canBeNull = true, columnName = DILoad.LOAD_ORI_ADD2)
    private String                          originAddr2;

    @DatabaseField(canBeNull = true, columnName = DILoad.LOAD_ORIGIN_PHONE_NUMBER)
    private String                          originPhoneNumber;

    /**
     * Boxed and returned raw by its getter. A caller that unboxes it into a double gets a
     * NullPointerException when the column is empty.
     */
    @DatabaseField(columnName = DILoad.LOAD_ORI_LAT)
    private Double                          originLatitude;

    @DatabaseField(columnName = DILoad.LOAD_ORI_LNG)
    private Double                          originLongitude;

    @DatabaseField(canBeNull = true, columnName = DILoad.LOAD_PRO_NBR)
    private String                          proNbr;

    @DatabaseField(canBeNull = true, columnName = DILoad.LOAD_MASTER_BOL)
    private String                          masterBol;

    @DatabaseField(canBeNull = true, columnName = DILoad.LOAD_REFERENCE)
    private String                          reference;

    @DatabaseField(columnName = DILoad.LOAD_REFERENCE2)
    private String                          reference2;

    @DatabaseField(canBeNull = true, columnName = DILoad.LOAD_SEAL_NBR)
    private String                          sealNbr;

    @DatabaseField(columnName = DILoad.LOAD_ASSIGNMENT_TYPE)
    private String                          assignmentType;

    @DatabaseField(columnName = DILoad.LOAD_ASSIGNED_COMP_CODE)
    private String                          assignedByCompanyCode;

    @DatabaseField(columnName = DILoad.LOAD_ASSIGNED_COMP_NAME)
    private String                          assignedByCompanyName;

    /**
     * Kept as text rather than a date column. getEarliestStartDttm parses it only when the local
     * variant does not convert to a Date.
     */
    @DatabaseField(columnName = DILoad.LOAD_EARLIEST_DTTM)
    private String                          earliestStartDttm;

    /**
     * Written only through setEarliestStartLocalDttm, which skips null, so once set it keeps its
     * value until a new non-null Date arrives.
     */
    @DatabaseField(columnName = DILoad.LOAD_EARLIEST_LOCAL_DTTM)
    private String                          earliestStartLocalDttm;

    @DatabaseField(columnName = DILoad.LOAD_LATEST_DTTM)
    private String                          latestStartDttm;

    @DatabaseField(columnName = DILoad.LOAD_LATEST_LOCAL_DTTM)
    private String                          latestStartLocalDttm;

    /**
     * Parsed lazily into actualStartDttmDateObj by getActualStartDttm; actualStartDttmInString
     * returns the unparsed text.
     */
    @DatabaseField(columnName = DILoad.LOAD_ACTUAL_DTTM, canBeNull = true)
    private String                          actualStartDttm;

    @DatabaseField(columnName = DILoad.LOCAL_TZ)
    private String                          localTZ;

    /**
     * May be null in storage, but getWeight reports a missing weight as 0.0.
     */
    @DatabaseField(columnName = DILoad.LOAD_WEIGHT, canBeNull = true)
    private Double                          weight;

    @DatabaseField(columnName = DILoad.LOAD_WEIGHT_UOM, canBeNull = true)
    private String                          weightUOM;

    @DatabaseField(columnName = DILoad.LOAD_VOLUME_UOM, canBeNull = true)
    private String                          volumeUOM;

    @DatabaseField(columnName = DILoad.LOAD_VOLUME, canBeNull = true)
    private Double                          volume;

    /**
     * Boxed and returned raw, so a missing count reaches callers as null rather than zero.
     */
    @DatabaseField(columnName = DILoad.LOAD_TOTAL_CARTOONS, canBeNull = true)
    private Integer                         totalCartons;

    @DatabaseField(columnName = DILoad.LOAD_TOTAL_PALLETS, canBeNull = true)
    private Integer                         totalPallets;

    @DatabaseField(columnName = DILoad.LOAD_TOTAL_STOPS, canBeNull = true)
    private Integer                         totalStops;

    @DatabaseField(canBeNull = true, columnName = DILoad.LOAD_TRAILER_NO)
    private String                          trailerNbr;

    @DatabaseField(canBeNull = true, columnName = DILoad.LOAD_TRACTOR_NO)
    private String                          tractorNbr;

    @DatabaseField(canBeNull = true, columnName = DILoad.LOAD_TRAILER_TYPE)
    private String                          trailerType;

    @DatabaseField(canBeNull = true, columnName = DILoad.LOAD_TRAILER_SIZE)
    private String                          trailerSize;

    @DatabaseField(columnName = DILoad.LOAD_COMPANY_CODE)
    private String                          loadCompanyCode;

    /**
     * Primitive boolean, so a fresh object starts as false and the value can never be null, unlike
     * the Boolean flags around it.
     */
    @DatabaseField(columnName = DILoad.LOAD_CHECKED_IN)
    private boolean                         loadCheckIn;

    /**
     * getLoadPickedUp returns this raw, so callers may see null here, unlike arrived or departed.
     */
    @DatabaseField(columnName = DILoad.LOAD_PICK_UP)
    private Boolean                         loadPickedUp;

    @DatabaseField(columnName = DILoad.LOAD_IS_ARRIVED)
    private Boolean                         arrived;

    @DatabaseField(columnName = DILoad.LOAD_IS_DEPARTED)
    private Boolean                         departed;

    /**
     * Foreign field: ORMLite stores only the WorkType's id in the WorkTypeId column. Without
     * foreignAutoRefresh, a load read from the database carries a WorkType with only its id filled
     * in.
     */
    @DatabaseField(foreign = true, columnName = DILoad.LOAD_WORKTYPE_ID, canBeNull = true)
    private WorkType                        workTypeId;

    @DatabaseField(columnName = DILoad.LOAD_UPDATE_INPROGRESS)
    private Boolean                         updateInProgress;

    /**
     * isLoadPendingSign returns this unchanged, so it may be null.
     */
    @DatabaseField(columnName = DILoad.LOAD_PENDING_SIGNATURE)
    private Boolean                         loadPendingSign;

    @DatabaseField(columnName = DILoad.LOAD_STOPSEQ_ORDER, canBeNull = true)
    private Integer                         stopSeqOrder;

    /**
     * Uses the private column constant; getStopGeofenceRadius returns the value raw, so it may be
     * null.
     */
    @DatabaseField(columnName = DILoad.LOAD_STOPGEO_RADIUS, canBeNull = true)
    private Double                          stopGeofenceRadius;

    @DatabaseField(columnName = DILoad.EVENT_STOP_DELAY_REASON_COMMENT, canBeNull = true)
    private String      delayReasonComment;

    @DatabaseField(columnName = DILoad.EVENT_STOP_DELAY_REASON_CODE, canBeNull = true)
    private String      delayReasonCode;

    @DatabaseField(columnName = DILoad.LOAD_PENDING_POSTFORM_WORKTYPE, canBeNull = true)
    private Boolean                         pendingLoadPostForm;

    /**
     * Lazy ORMLite collection: nothing is read when the load is queried, and the Stop rows are
     * fetched from the database each time the collection is iterated. On an object built with new
     * it stays null until setStops assigns one.
     */
    @ForeignCollectionField(eager = false)
    private ForeignCollection<Stop>         stops;

    /**
     * Lazy in the same way as stops; the Comment rows are read when the collection is iterated,
     * not when the load is loaded.
     */
    @ForeignCollectionField(eager = false)
    private ForeignCollection<Comment>      comments;

    @DatabaseField(columnName = DILoad.LOAD_RTO_STATUS, canBeNull = true)
    private String      executionRTOStatus;

    /**
     * In-memory cache for getActualStartDttm, not a column. It is volatile so a Date stored by one
     * thread is visible to others, but two threads may still both run the conversion.
     */
    private volatile Date                   actualStartDttmDateObj;

    private volatile Date                   earliestStartDttmDateObj;

    private volatile Date                   latestStartDttmDateObj;

    /**
     * Integer rather than Boolean; the getter returns it raw, so null and any numeric value pass
     * straight through.
     */
    @DatabaseField(columnName = DILoad.RETURNT_TO_ORIGIN_ARRIVED, canBeNull = true)
    private Integer                         returnToOrginArrived;

    @DatabaseField(columnName = DILoad.LOAD_RETURN_TO_DEPORT_ORIGIN, canBeNull = true)
    private String                          returnOrigin;

    @DatabaseField(columnName = DILoad.LOAD_RETURN_TO_DEPORT_ADDRESS1, canBeNull = true)
    private String                          returnOriginAddr1;

    @DatabaseField(columnName = DILoad.LOAD_RETURN_TO_DEPORT_ADDRESS2, canBeNull = true)
    private String                          returnOriginAddr2;

    @DatabaseField(columnName = DILoad.LOAD_RETURN_TO_DEPORT_CITY, canBeNull = true)
    private String                          returnOriginCity;

    @DatabaseField(columnName = DILoad.LOAD_RETURN_TO_DEPORT_STATE, canBeNull = true)
    private String                          returnOriginState;

    @DatabaseField(columnName = DILoad.LOAD_RETURN_TO_DEPORT_ZIP, canBeNull = true)
    private String                          returnOriginZip;

    @DatabaseField(columnName = DILoad.LOAD_RETURN_TO_DEPORT_LATITUTE, canBeNull = true)
    private Double                          returnOriginLatitude;

    @DatabaseField(columnName = DILoad.LOAD_RETURN_TO_DEPORT_LONGITUTE, canBeNull = true)
    private Double                          returnOriginLongitude;

    @DatabaseField(columnName = DILoad.LOAD_RETURN_TO_DEPORT_COUNTRY, canBeNull = true)
    private String                          returnOriginCountry;

    @DatabaseField(columnName = DILoad.LOAD_RETURN_TO_DEPORT_ORIGIN_NAME, canBeNull = true)
    private String                          returnOriginName;

    /**
     * These three return-to-depot strings have no canBeNull setting; the two ETA strings are
     * parsed by getRtoETADateFrom and getRtoETADateTo.
     */
    @DatabaseField(columnName = DILoad.LOAD_RETURN_TO_DEPORT_TOSHOW)
    private String                          returnToDepot;

    @DatabaseField(columnName = DILoad.LOAD_RETURN_TO_DEPORT_FROMETA)
    private String                          returnToDepotFromEta;

    @DatabaseField(columnName = DILoad.LOAD_RETURN_TO_DEPORT_TOETA)
    private String                          returnToDepotToEta;

    /**
     * Separate from sealNbr: SealNbr and SealNumber are two columns, and setting one never changes
     * the other.
     */
    @DatabaseField(columnName = DILoad.EVENT_STOP_SEAL_NUMBER, canBeNull = true)
    private String                          sealNumber;

    /**
     * Lazy caches for the return ETA getters. Like the other Date caches they are not persisted.
     */
    private volatile Date                   rtoETADateFrom;

    private volatile Date                   rtoETADateTo;

    /**
     * Two loads are equal when they have exactly the same runtime class and the same loadId;
     * status, stops and every other field are ignored.
     */
    @Override
    public boolean equals (Object aObj)
        {
        if (this == aObj)
            {
            return true;
            }

        // getClass rather than instanceof, so an instance of a subclass never equals a plain
        // DILoad, even with the same loadId.
        if ( (aObj == null) || (getClass () != aObj.getClass ()))
            {
            return false;
            }

        final DILoad other = (DILoad) aObj;
        // Throws NullPointerException when this.loadId is null; when only other.loadId is null,
        // String.equals returns false.
        return this.loadId.equals (other.loadId);
        }

    /**
     * Converts actualStartDttm only while the cache is null. Once a Date is cached, later calls
     * return it without reading the string again. If the conversion yields null, the cache stays
     * null and the next call tries again.
     */
    public Date getActualStartDttm ()
    {
        if(actualStartDttmDateObj == null)
            actualStartDttmDateObj = DIDateUtility.convertStringTOGMTDate(actualStartDttm);
        return actualStartDttmDateObj;
    }
    /**
     * Returns the stored text with no conversion and without touching the cache.
     */
    public String actualStartDttmInString(){
        return actualStartDttm;
    }
    /**
     * A null column counts as not arrived, so the result is never null.
     */
    public Boolean getArrived ()
        {
        return this.arrived == null ? false : this.arrived;
        }

    public String getAssignedByCompanyCode ()
        {
        return this.assignedByCompanyCode;
        }

    public String getAssignedByCompanyName ()
        {
        return this.assignedByCompanyName;
        }

    public String getAssignmentType ()
        {
        return this.assignmentType;
        }

    /**
     * Returns the lazy collection itself; iterating it reads from the database.
     */
    public ForeignCollection<Comment> getComments ()
        {
        return this.comments;
        }

    /**
     * Type name used by the custom-attribute methods. It differs from getCustomTargetObjectType,
     * which returns DILoad, so the two must not be swapped.
     */
    @Override
    public String getCustomAttributeObjectType ()
        {
        return "Load";
        }

    @Override
    public String getCustomAttributeValObjectId ()
        {
        return this.getLoadId ();
        }

    @Override
    public String getCustomTargetObjectId ()
        {
        return this.getLoadId ();
        }

    @Override
    public String getCustomTargetObjectType ()
        {
        return "DILoad";
        }

    public String getDelayReasonCode() {
        return delayReasonCode;
    }

    public String getDelayReasonComment() {
        return delayReasonComment;
    }

    /**
     * Same null-to-false rule as getArrived.
     */
    public Boolean getDeparted ()
        {
        return this.departed == null ? false : this.departed;
        }

    /**
     * Prefers the local start time: if earliestStartLocalDttm converts to a non-null Date, that
     * Date is returned, converted again on every call with no caching. Only when the local value
     * converts to null does it fall back to the cached GMT Date. Example: a convertible local
     * string means the local Date is returned and earliestStartDttmDateObj is never touched; a
     * null local string means earliestStartDttm is parsed once, cached and returned from then on.
     */
    public Date getEarliestStartDttm ()
        {
        Date aLocalTime  = getEarliestStartLocalDttm ();
        Date aLocalEarliestDate  = null;
        if ( aLocalTime != null)
            {
            // Calls the converter a second time rather than reusing aLocalTime, so each call of
            // this method parses the local string twice.
            aLocalEarliestDate = getEarliestStartLocalDttm ();
            }
        else  {
            // The fallback is filled only while the cache is null, so later changes to the
            // earliestStartDttm string are not read again once a Date is cached.
            if(earliestStartDttmDateObj == null)
                earliestStartDttmDateObj = DIDateUtility.convertStringTOGMTDate(earliestStartDttm);

            return earliestStartDttmDateObj;
        }
        return aLocalEarliestDate;
        }

    /**
     * Raw GMT-side text. It ignores the local variant that getEarliestStartDttm prefers.
     */
    public String getEarliestStartDttmInString () {
        return this.earliestStartDttm;
    }

    /**
     * No cache: the stored text goes through convertDBStringToDate on every call, and the result
     * may be null, which the getEarliestStartDttm check allows for.
     */
    public Date getEarliestStartLocalDttm ()
        {
        return DIDateUtility.convertDBStringToDate (this.earliestStartLocalDttm);
        }

    public String getExecutionRTOStatus() {
        return executionRTOStatus;
    }

    /**
     * Same choice as getEarliestStartDttm: a non-null local Date wins, otherwise the lazily cached
     * GMT value is returned.
     */
    public Date getLatestStartDttm ()
        {
        Date aLocalTime  = getLatestStartLocalDttm ();
        Date aLocalLatestDate  = null;
        if ( aLocalTime != null)
            {
            aLocalLatestDate = getLatestStartLocalDttm ();
            }
        else
            {
            // Filled once. After that, the latestStartDttm text is not read again by this getter.
            if(latestStartDttmDateObj == null)
                latestStartDttmDateObj = DIDateUtility.convertStringTOGMTDate(latestStartDttm);

            return latestStartDttmDateObj;
            }
        return aLocalLatestDate;
        }
    public String getLatestStartDttmInString(){
        return this.latestStartDttm;
    }

    /**
     * Parsed again on each call, like the earliest local variant.
     */
    public Date getLatestStartLocalDttm ()
        {
        return DIDateUtility.convertDBStringToDate (this.latestStartLocalDttm);
        }

    /**
     * A null column counts as unavailable, so the result is never null.
     */
    public Boolean getLoadAvailable ()
        {
        return this.loadAvailable == null ? false : this.loadAvailable;
        }

    public String getLoadCompanyCode ()
        {
        return this.loadCompanyCode;
        }

    public String getLoadId ()
        {
        return this.loadId;
        }

    public String getLoadNbr ()
        {
        return this.loadNbr;
        }

    /**
     * No null default here: unboxing the result in a condition throws when the column is empty.
     */
    public Boolean getLoadPickedUp () {
        return this.loadPickedUp;
    }

    public Integer getLoadSeq () {
        return this.loadSeq;
    }

    public String getLocalTZ() {
        return localTZ;
    }

    public String getMasterBol ()
        {
        return this.masterBol;
        }

    public String getOrigin ()
        {
        return this.origin;
        }

    public String getOriginAddr1 ()
        {
        return this.originAddr1;
        }

    public String getOriginAddr2 ()
        {
        return this.originAddr2;
        }

    public String getOriginCity ()
        {
        return this.originCity;
        }

    public String getOriginCountry ()
        {
        return this.originCountry;
        }

    public Double getOriginLatitude ()
        {
        return this.originLatitude;
        }

    public Double getOriginLongitude ()
        {
        return this.originLongitude;
        }

    public String getOriginName ()
        {
        return this.originName;
        }

    public String getOriginPhoneNumber()
        {
        return this.originPhoneNumber;
        }

    public String getOriginState ()
        {
        return this.originState;
        }

    public String getOriginZip ()
        {
        return this.originZip;
        }

    /**
     * A missing value counts as no pending post form.
     */
    public Boolean getPendingLoadPostForm() {
        return this.pendingLoadPostForm != null ? this.pendingLoadPostForm : false;
    }

    public String getProNbr ()
        {
        return this.proNbr;
        }

    public String getReference ()
        {
        return this.reference;
        }

    public String getReference2() {
        return reference2;
    }

    public String getReturnOrigin() {
        return returnOrigin;
    }

    public String getReturnOriginAddr1() {
        return returnOriginAddr1;
    }

    public String getReturnOriginAddr2() {
        return returnOriginAddr2;
    }

    public String getReturnOriginCity() {
        return returnOriginCity;
    }

    public String getReturnOriginCountry() {
        return returnOriginCountry;
    }

    public Double getReturnOriginLatitude() {
        return returnOriginLatitude;
    }

    public Double getReturnOriginLongitude() {
        return returnOriginLongitude;
    }

    public String getReturnOriginName() {
        return returnOriginName;
    }

    public String getReturnOriginState() {
        return returnOriginState;
    }

    public String getReturnOriginZip() {
        return returnOriginZip;
    }

    public String getReturnToDepot() {
        return returnToDepot;
    }

    /**
     * Returns the stored Integer unchanged, which may be null.
     */
    public Integer getReturnToOrginiArrived() {
        return returnToOrginArrived;
    }

    /**
     * Lazily parses returnToDepotFromEta. A non-null cached Date is returned as is, without
     * reading the string again.
     */
    public Date getRtoETADateFrom(){
        if(rtoETADateFrom == null)
            rtoETADateFrom = DIDateUtility.convertStringTOGMTDate(returnToDepotFromEta);
        return rtoETADateFrom;
    }

    /**
     * Same lazy pattern for returnToDepotToEta and its own cache.
     */
    public Date getRtoETADateTo(){
        if(rtoETADateTo == null)
            rtoETADateTo = DIDateUtility.convertStringTOGMTDate(returnToDepotToEta);
        return rtoETADateTo;
    }

    /**
     * Reads the SealNbr column; getSealNumber reads the separate SealNumber column.
     */
    public String getSealNbr ()
        {
        return this.sealNbr;
        }

    public String getSealNumber() {
        return sealNumber;
    }

    /**
     * Never null: a missing flag is reported as false.
     */
    public Boolean getSignatureRequired ()
        {
        return this.signatureRequired == null ? false : this.signatureRequired;
        }

    public String getStatus ()
        {
        return this.status;
        }

    public Double getStopGeofenceRadius ()
        {
        return this.stopGeofenceRadius;
        }

    public Integer getStopSeqOrder() {
        return this.stopSeqOrder;
    }

    /**
     * Returns the lazy collection; each iteration queries the Stop rows.
     */
    public ForeignCollection<Stop> getStops() {
        return this.stops;
    }

    public Integer getTotalCartons ()
        {
        return this.totalCartons;
        }

    public Integer getTotalPallets ()
        {
        return this.totalPallets;
        }

    public Integer getTotalStops ()
        {
        return this.totalStops;
        }

    public String getTractorNbr ()
        {
        return this.tractorNbr;
        }

    public String getTrailerNbr ()
        {
        return this.trailerNbr;
        }

    public String getTrailerSize() {
        return this.trailerSize;
    }

    public String getTrailerType() {
        return this.trailerType;
    }

    /**
     * Null counts as no update in progress.
     */
    public Boolean getUpdateInProgress () {
        return this.updateInProgress != null ? this.updateInProgress : false;
    }

    public String getUserName ()
        {
        return this.userName;
        }

    /**
     * A missing volume is reported as 0.0, so callers cannot tell an absent volume from a zero
     * volume through this getter.
     */
    public Double getVolume()
        {
        return this.volume != null ? this.volume : 0.0;
        }

    public String getVolumeUOM ()
        {
        return this.volumeUOM;
        }

    /**
     * Same rule as getVolume: null becomes 0.0.
     */
    public Double getWeight ()
        {
        return this.weight != null ? this.weight : 0.0;
        }

    public String getWeightUOM ()
        {
        return this.weightUOM;
        }

    /**
     * Returns the foreign WorkType, which may hold only its id if ORMLite did not refresh it.
     */
    public WorkType getWorkTypeId ()
        {
        return this.workTypeId;
        }

    /**
     * Consistent with equals because both use only loadId. Changing loadId while the object is a
     * key in a HashMap or sits in a HashSet leaves it under the wrong hash.
     */
    @Override
    public int hashCode () {
        return this.loadId.hashCode ();
    }

    @Override
    public boolean isCustomAttributeSupported ()
        {
        return true;
        }

    @Override
    public boolean isCustomObjectSupported ()
        {
        return true;
        }

    /**
     * Primitive result, so this is the one check-in style flag that can never be null.
     */
    public boolean isLoadCheckIn ()
        {
        return this.loadCheckIn;
        }

    /**
     * Unlike the other flag getters, this one applies no null default and may return null.
     */
    public Boolean isLoadPendingSign ()
        {
        return this.loadPendingSign;
        }

    /**
     * Stores the text from convertDateToGMTString. actualStartDttmDateObj is passed to the utility
     * but not reassigned here, so getActualStartDttm still returns any Date it had already cached.
     */
    public void setActualStartDttm (Date actualStartDttm){
        this.actualStartDttm = DIDateUtility.convertDateToGMTString(actualStartDttm,actualStartDttmDateObj);
    }

    public void setArrived (Boolean arrived)
        {
        this.arrived = arrived;
        }

    public void setAssignedByCompanyCode (String assignedByCompanyCode)
        {
        this.assignedByCompanyCode = assignedByCompanyCode;
        }

    public void setAssignedByCompanyName (String assignedByCompanyName)
        {
        this.assignedByCompanyName = assignedByCompanyName;
        }

    public void setAssignmentType (String assignmentType)
        {
        this.assignmentType = assignmentType;
        }

    public void setComments (ForeignCollection<Comment> comments)
        {
        this.comments = comments;
        }

    public void setDelayReasonCode(String delayReasonCode) {
        this.delayReasonCode = delayReasonCode;
    }

    public void setDelayReasonComment(String delayReasonComment) {
        this.delayReasonComment = delayReasonComment;
    }

    public void setDeparted (Boolean departed)
        {
        this.departed = departed;
        }

    /**
     * Writes only the GMT-side string. getEarliestStartDttm returns this value only while the
     * local start string converts to null.
     */
    public void setEarliestStartDttm (Date earliestStartDttmForDate)
        {
        this.earliestStartDttm = DIDateUtility.convertDateToGMTString(earliestStartDttmForDate,earliestStartDttmDateObj);
        }

    /**
     * A null argument is ignored, so this setter cannot clear the local start string; the previous
     * value stays.
     */
    public void setEarliestStartLocalDttm (Date earliestStartDttmForLocalDate)
        {
        if ( earliestStartDttmForLocalDate != null)
            {
            this.earliestStartLocalDttm = DIDateUtility.convertDateToDBString (earliestStartDttmForLocalDate);
            }
        }

    public void setExecutionRTOStatus(String executionRTOStatus) {
        this.executionRTOStatus = executionRTOStatus;
    }

    /**
     * Same pattern as setEarliestStartDttm, with latestStartDttmDateObj passed along but not
     * reassigned here.
     */
    public void setLatestStartDttm (Date latestStartDttmForDate)
        {
            this.latestStartDttm = DIDateUtility.convertDateToGMTString(latestStartDttmForDate,latestStartDttmDateObj);
        }

    /**
     * Null is skipped here too, so the local latest start can only be replaced, never cleared,
     * through this method.
     */
    public void setLatestStartLocalDttm (Date latestStartDttmForLocalDate)
        {
        if ( latestStartDttmForLocalDate != null)
            {
            this.latestStartLocalDttm = DIDateUtility.convertDateToDBString (latestStartDttmForLocalDate);
            }
        }

    public void setLoadAvailable (Boolean loadAvailable)
        {
        this.loadAvailable = loadAvailable;
        }

    public void setLoadCheckIn (boolean loadCheckIn)
        {
        this.loadCheckIn = loadCheckIn;
        }

    public void setLoadCompanyCode (String loadCompanyCode)
        {
        this.loadCompanyCode = loadCompanyCode;
        }

    /**
     * The new id also changes equals, hashCode and both custom id methods, and ORMLite uses it to
     * pick the row on the next update.
     */
    public void setLoadId (String loadId)
        {
        this.loadId = loadId;
        }

    public void setLoadNbr (String loadNbr)
        {
        this.loadNbr = loadNbr;
        }

    public void setLoadPendingSign (Boolean loadPendingSign)
        {
        this.loadPendingSign = loadPendingSign;
        }

    public void setLoadPickedUp (Boolean loadPickedUp)
        {
        this.loadPickedUp = loadPickedUp;
        }

    public void setLoadSeq (Integer loadSeq)
        {
        this.loadSeq = loadSeq;
        }

    public void setLocalTZ (String localTZ) {
        this.localTZ = localTZ;
    }

    public void setMasterBol (String masterBol)
        {
        this.masterBol = masterBol;
        }

    public void setOrigin (String origin)
        {
        this.origin = origin;
        }

    public void setOriginAddr1 (String originAddr1)
        {
        this.originAddr1 = originAddr1;
        }

    public void setOriginAddr2 (String originAddr2)
        {
        this.originAddr2 = originAddr2;
        }

    public void setOriginCity (String originCity)
        {
        this.originCity = originCity;
        }

    public void setOriginCountry (String originCountry)
        {
        this.originCountry = originCountry;
        }

    public void setOriginLatitude (Double originLatitude)
        {
        this.originLatitude = originLatitude;
        }

    public void setOriginLongitude (Double originLongitude)
        {
        this.originLongitude = originLongitude;
        }

    public void setOriginName (String originName)
        {
        this.originName = originName;
        }

    public void setOriginPhoneNumber(String originPhoneNumber) {
        this.originPhoneNumber = originPhoneNumber;
    }

    public void setOriginState (String originState)
        {
        this.originState = originState;
        }

    public void setOriginZip (String originZip)
        {
        this.originZip = originZip;
        }

    public void setPendingLoadPostForm(Boolean pendingLoadPostForm) {
        this.pendingLoadPostForm = pendingLoadPostForm;
    }

    public void setProNbr (String proNbr)
        {
        this.proNbr = proNbr;
        }

    public void setReference (String reference)
        {
        this.reference = reference;
        }

    public void setReference2(String reference2) {
        this.reference2 = reference2;
    }

    public void setReturnOrigin(String returnOrigin) {
        this.returnOrigin = returnOrigin;
    }

    public void setReturnOriginAddr1(String returnOriginAddr1) {
        this.returnOriginAddr1 = returnOriginAddr1;
    }

    public void setReturnOriginAddr2(String returnOriginAddr2) {
        this.returnOriginAddr2 = returnOriginAddr2;
    }

    public void setReturnOriginCity(String returnOriginCity) {
        this.returnOriginCity = returnOriginCity;
    }

    public void setReturnOriginCountry(String returnOriginCountry) {
        this.returnOriginCountry = returnOriginCountry;
    }

    public void setReturnOriginLatitude(Double returnOriginLatitude) {
        this.returnOriginLatitude = returnOriginLatitude;
    }

    public void setReturnOriginLongitude(Double returnOriginLongitude) {
        this.returnOriginLongitude = returnOriginLongitude;
    }

    public void setReturnOriginName(String returnOriginName) {
        this.returnOriginName = returnOriginName;
    }

    public void setReturnOriginState(String returnOriginState) {
        this.returnOriginState = returnOriginState;
    }

    public void setReturnOriginZip(String returnOriginZip) {
        this.returnOriginZip = returnOriginZip;
    }

    public void setReturnToDepot(String returnToDepot) {
        this.returnToDepot = returnToDepot;
    }

    public void setReturnToOrginiArrived(Integer returnToOrginArrived) {
        this.returnToOrginArrived = returnToOrginArrived;
    }

    /**
     * Writes the from-ETA string. The rtoETADateFrom cache is handed to the utility but not
     * reassigned in this method.
     */
    public void setRtoETADateFrom(Date _date){
        this.returnToDepotFromEta=  DIDateUtility.convertDateToGMTString(_date,rtoETADateFrom);
    }

    /**
     * Same as setRtoETADateFrom for the to-ETA string and its cache.
     */
    public void setRtoETADateTo(Date _date){
        this.returnToDepotToEta = DIDateUtility.convertDateToGMTString(_date,rtoETADateTo);
    }

    public void setSealNbr (String sealNbr)
        {
        this.sealNbr = sealNbr;
        }

    public void setSealNumber(String sealNumber) {
        this.sealNumber = sealNumber;
    }

    public void setSignatureRequired (Boolean signatureRequired)
        {
        this.signatureRequired = signatureRequired;
        }

    public void setStatus (String status)
        {
        this.status = status;
        }

    public void setStopGeofenceRadius (Double stopGeofenceRadius)
        {
        this.stopGeofenceRadius = stopGeofenceRadius;
        }

    public void setStopSeqOrder(Integer stopSeqOrder) {
        this.stopSeqOrder = stopSeqOrder;
    }

    /**
     * Replaces the collection reference only; no Stop rows are written by this call.
     */
    public void setStops(ForeignCollection<Stop> stops) {
        this.stops = stops;
    }

    public void setTotalCartons (Integer totalCartons)
        {
        this.totalCartons = totalCartons;
        }

    public void setTotalPallets (Integer totalPallets)
        {
        this.totalPallets = totalPallets;
        }

    public void setTotalStops (Integer totalStops)
        {
        this.totalStops = totalStops;
        }

    public void setTractorNbr (String tractorNbr)
        {
        this.tractorNbr = tractorNbr;
        }

    public void setTrailerNbr (String trailerNbr)
        {
        this.trailerNbr = trailerNbr;
        }

    public void setTrailerSize(String trailerSize){
        this.trailerSize = trailerSize;
    }

    public void setTrailerType(String trailerType) {
        this.trailerType = trailerType;
    }

    public void setUpdateInProgress (Boolean updateInProgress)
        {
        this.updateInProgress = updateInProgress;
        }

    public void setUserName (String userName)
        {
        this.userName = userName;
        }

    public void setVolume (Double volume)
        {
        this.volume = volume;
        }

    public void setVolumeUOM (String volumeUOM)
        {
        this.volumeUOM = volumeUOM;
        }

    public void setWeight (Double weight)
        {
        this.weight = weight;
        }

    public void setWeightUOM (String weightUOM)
        {
        this.weightUOM = weightUOM;
        }

    public void setWorkTypeId (WorkType workTypeId)
        {
        this.workTypeId = workTypeId;
        }

    /**
     * Prints seven fields: id, status, sequence, number, availability, user name and the signature
     * flag. A null field prints as null, and signatureRequired is read raw, so it can print null
     * where getSignatureRequired would give false. The lazy collections are not touched, so
     * building the string runs no query.
     */
    @Override
    public String toString () {
        StringBuilder aSt = new StringBuilder ("DILoad [");
        aSt.append ("loadId=").append (this.loadId).append (", ");
        aSt.append ("status=").append (this.status).append (", ");
        aSt.append ("loadSeq=").append (this.loadSeq).append (", ");
        aSt.append ("loadNbr=").append (this.loadNbr).append (", ");
        aSt.append ("loadAvailable=").append (this.loadAvailable).append (", ");
        aSt.append ("userName=").append (this.userName).append (", ");
        aSt.append ("LoadSignReq=").append (this.signatureRequired).append ("]");

        return aSt.toString ();
        }
    }
