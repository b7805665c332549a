/*
 * Maps one LoadHeader XML element to and from Java with the Simple XML framework, which reads and
 * writes each annotated field directly under its element name. The root is non-strict, so incoming
 * elements with no matching field are skipped instead of failing the read. Seven elements are
 * required: LoadId, LoadNbr, LoadSeq, Status, AssignedByCompanyCode, AssignedByCompanyName and
 * LoadAvailable. Every other element may be absent, and its field then stays null. The accessors
 * are plain pass-throughs except getArrived and getDeparted, which turn a missing flag into false.
 */
package com.priralor.di.app.xml;

import com.priralor.mdm.iosagent.xml.info.CustomAttribute;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, unknown child elements and attributes in the input are ignored. A
 * sender can add elements without breaking reads of this class, but a misspelled element name is
 * dropped silently instead of being reported.
 */
@Root(name="LoadHeader", strict=false)
public class DIAppLoadHeader
{
    /**
     * Required: a LoadHeader with no LoadId element fails to read. It is kept as text, so it is
     * compared and passed on exactly as received, with no numeric parsing.
     */
    @Element(name = "LoadId", required = true)
    private String loadId;

    /**
     * Required and kept as text like LoadId; this class does nothing to keep the two consistent
     * with each other.
     */
    @Element(name = "LoadNbr", required = true)
    private String loadNbr;


    /**
     * Required and converted to Integer while reading, so text that is not a whole number in int
     * range makes the whole read fail instead of being kept.
     */
    @Element(name = "LoadSeq", required = true)
    private Integer loadSeq;

    /**
     * Optional elements such as this one leave the field null when absent, and a null field is
     * left out when the object is written back to XML.
     */
    @Element(name = "PRONbr", required = false)
    private String proNbr;

    @Element(name = "TractorNbr", required = false)
    private String tractorNbr;

    @Element(name = "TrailerNbr", required = false)
    private String trailerNbr;

    @Element(name = "Origin", required = false)
    private String origin;

    /**
     * Date elements are converted by the library's built-in Date handling, so text it cannot parse
     * fails the whole read rather than leaving just this field null.
     */
    @Element(name = "CreatedDTTM", required = false)
    private Date createdDTTM;

    @Element(name = "ModifiedDTTM", required = false)
    private java.util.Date modifiedDTTM;

    @Element(name = "CriticalUpdateDTTM", required = false)
    private java.util.Date criticalUpdateDTTM;

    /**
     * The actual start time is held in two separate fields, this one and ActualStartLocalDTTM.
     * Nothing in this class derives one from the other, checks that they agree, or applies LocalTZ
     * to either.
     */
    @Element(name = "ActualStartDTTM", required = false)
    private java.util.Date actualStartDttm;

    @Element(name = "ActualStartLocalDTTM", required = false)
    private java.util.Date actualStartLocalDTTM;

    @Element(name = "ActualEndDTTM", required = false)
    private java.util.Date actualEndDTTM;

    @Element(name = "ActualEndLocalDTTM", required = false)
    private java.util.Date actualEndLocalDTTM;

    @Element(name = "EarliestStartDTTM", required = false)
    private java.util.Date earliestStartDttm;

    @Element(name = "EarliestStartLocalDTTM", required = false)
    private java.util.Date earliestStartLocalDttm;

    @Element(name = "LatestStartDTTM", required = false)
    private java.util.Date latestStartDttm;

    @Element(name = "LatestStartLocalDTTM", required = false)
    private java.util.Date latestStartLocalDTTM;

    /**
     * Stored only as text; no Date field here is converted with it, so any time zone arithmetic is
     * left to callers.
     */
    @Element(name = "LocalTZ", required = false)
    private String localTZ;

    /**
     * @return the checkedIn
     */
    public Boolean getCheckedIn()
    {
        // Unlike getArrived and getDeparted, this returns the stored value unchanged, so callers
        // must handle null when the CheckedIn element was absent.
        return checkedIn;
    }

    /**
     * @param checkedIn the checkedIn to set
     */
    public void setCheckedIn(Boolean checkedIn)
    {
        this.checkedIn = checkedIn;
    }

    /**
     * A three-state flag: null when the element is missing, otherwise the parsed true or false.
     */
    @Element(name = "CheckedIn", required = false)
    private Boolean checkedIn;

    /**
     * @return the actualEndLocalDTTM
     */
    public Date getActualEndLocalDTTM()
    {
        return actualEndLocalDTTM;
    }

    /**
     * Parsed as a nested element of type ReturnToDepotAddress; absent means null. It is unrelated
     * to the ReturnToDepot text field, and nothing keeps the two in step.
     */
    @Element(name = "ReturnToDepotAddress", required = false)
    private ReturnToDepotAddress returnToDepotAddress;

    /**
     * Required text; no check against a fixed set of status values is made here, so any string is
     * accepted and stored.
     */
    @Element(name = "Status", required = true)
    private String status;

    /**
     * Stored exactly as read, including null. The null-to-false conversion happens only in
     * getArrived, so writing the object back omits Arrived when it was never set.
     */
    @Element(name = "Arrived", required = false)
    private Boolean arrived;

    /**
     * @return the arrived
     */
    public Boolean getArrived()
    {
        // The null test must come first, because arrived == true unboxes the Boolean and would
        // throw NullPointerException on null. Traced: null gives FALSE, TRUE gives TRUE, FALSE
        // gives FALSE, so callers never see null from this getter.
        if (arrived != null && arrived == true)
        {
            return Boolean.TRUE;
        }
        else
        {
            return Boolean.FALSE;
        }
    }

    /**
     * @param arrived the arrived to set
     */
    public void setArrived(Boolean arrived)
    {
        // Passing null is allowed and clears the flag. getArrived then reports false, while the
        // serialized XML leaves the Arrived element out altogether.
        this.arrived = arrived;
    }

    /**
     * @return the departed
     */
    public Boolean getDeparted()
    {
        // Same null-safe pattern as getArrived: a null or false departed yields FALSE and only a
        // stored TRUE yields TRUE, so the check order keeps unboxing from failing.
        if (departed != null && departed == true)
        {
            return Boolean.TRUE;
        }
        else
        {
            return Boolean.FALSE;
        }
    }

    /**
     * @param departed the departed to set
     */
    public void setDeparted(Boolean departed)
    {
        // Null is stored as-is; only the getter maps it to false, the XML mapping does not.
        this.departed = departed;
    }

    /**
     * Read and written straight through this field, so the serialized form keeps null as an absent
     * element even though getDeparted reports false.
     */
    @Element(name = "Departed", required = false)
    private Boolean departed;

    @Element(name = "AppointmentType", required = false)
    private String appointmentType;

    /**
     * The XML element is MasterBOL while the Java field and accessors use masterBol; renaming
     * either side breaks the mapping.
     */
    @Element(name = "MasterBOL", required = false)
    private String masterBol;

    @Element(name = "Reference2", required = false)
    private String reference2;

    @Element(name = "Reference", required = false)
    private String reference;

    /**
     * A nullable Boolean returned unchanged by getSequenceOverridable, so callers must treat null
     * as its own case.
     */
    @Element(name = "SequenceOverridable", required = false)
    private Boolean sequenceOverridable;

    /**
     * Parsed as Integer; non-numeric text fails the read. No ordering rule on its value is applied
     * here.
     */
    @Element(name = "StopSeqOrder", required = false)
    private Integer stopSeqOrder;

    @Element(name = "SealNbr", required = false)
    private String sealNbr;

    /**
     * Returned unchanged by getSignatureRequired, so null means the element was absent, not false.
     */
    @Element(name = "SignatureRequired", required = false)
    private Boolean signatureRequired;

    /**
     * The three totals are separate nullable Integers that are read as given. This class does not
     * count stops, pallets or cartons to check them.
     */
    @Element(name = "TotalPallets", required = false)
    private Integer totalPallets;

    @Element(name = "TotalCartons", required = false)
    private Integer totalCartons;

    @Element(name = "TotalStops", required = false)
    private Integer totalStops;

    @Element(name = "VehicleType", required = false)
    private String vehicleType;

    @Element(name = "AssignedDriver", required = false)
    private String assignedDriver;

    /**
     * Numeric driver id held apart from the AssignedDriver text above; the two are set and read
     * independently and are never cross-checked.
     */
    @Element(name = "AssignedDriverID", required = false)
    private Integer assignedDriverID;

    @Element(name = "TrailerSize", required = false)
    private String trailerSize;

    /**
     * Another pair of independent instants, one plain and one local; they are not derived from
     * each other.
     */
    @Element(name = "LeaveDepotDTTM", required = false)
    private java.util.Date leaveDepotDTTM;

    @Element(name = "LeaveDepotLocalDTTM", required = false)
    private java.util.Date leaveDepotLocalDTTM;

    /**
     * Coordinates are nullable Doubles with no range check, so a value such as 200.0 is accepted
     * and stored as read.
     */
    @Element(name = "OriginLongitude", required = false)
    private Double originLongitude;

    @Element(name = "OriginLatitude", required = false)
    private Double originLatitude;

    /**
     * The origin name, phone and address parts are separate optional strings. None is derived from
     * or checked against the Origin text field.
     */
    @Element(name = "OriginName", required = false)
    private String originName;

    @Element(name = "OriginPhoneNumber", required = false)
    private String originPhoneNumber;

    @Element(name = "OriginAddr1", required = false)
    private String originAddr1;

    @Element(name = "OriginAddr2", required = false)
    private String originAddr2;

    @Element(name = "OriginCity", required = false)
    private String originCity;

    @Element(name = "OriginState", required = false)
    private String originState;

    @Element(name = "OriginCountry", required = false)
    private String originCountry;

    @Element(name = "OriginZip", required = false)
    private String originZip;

    /**
     * Text flag or value for returning to depot, held separately from the ReturnToDepotAddress
     * object; either may be set without the other.
     */
    @Element(name = "ReturnToDepot", required = false)
    private String returnToDepot;

    /**
     * Required together with AssignedByCompanyName below; a header missing either element fails to
     * read.
     */
    @Element(name = "AssignedByCompanyCode", required = true)
    private String assignedByCompanyCode;

    @Element(name = "AssignedByCompanyName", required = true)
    private String assignedByCompanyName;

    @Element(name = "AssignedPartnerName", required = false)
    private String assignedPartnerName;

    @Element(name = "AssignmentType", required = false)
    private String assignmentType;

    /**
     * CompanyCode, LoadCompanyCode and the CompanyId object are three independent optional
     * elements, and no consistency between them is enforced here.
     */
    @Element(name = "CompanyCode", required = false)
    private String companyCode;

    @Element(name = "LoadCompanyCode", required = false)
    private String loadCompanyCode;

    @Element(name = "LoadCompanyName", required = false)
    private String loadCompanyName;

    /**
     * Read from a wrapping Comments element whose children each become an AppCommentType. When the
     * wrapper is missing the field stays null rather than an empty list, so callers must check for
     * null before iterating.
     */
    @ElementList(name = "Comments", required = false)
    private List<AppCommentType> comments;

    /**
     * Despite the name, this holds a whole DIAppCompany parsed from a nested CompanyId element,
     * not a scalar identifier.
     */
    @Element(name = "CompanyId", required = false)
    private DIAppCompany companyId;

    @Element(name = "TrailerType", required = false)
    private String trailerType;

    /**
     * Same wrapped-list mapping as Comments: a Documents element holding DIAppDocuments children,
     * and null when absent.
     */
    @ElementList(name = "Documents", required = false)
    private List<DIAppDocuments> documents;

    /**
     * Custom attributes use the CustomAttribute type from the iosagent package; the list is null
     * when the CustomAttributes wrapper element is absent.
     */
    @ElementList(name = "CustomAttributes", required = false)
    private List<CustomAttribute> customAttributes;

    /**
     * Volume and Weight are nested AppDimensionType elements; both are optional and may be null
     * independently.
     */
    @Element(name = "Volume", required = false)
    private AppDimensionType volume;

    @Element(name = "Weight", required = false)
    private AppDimensionType weight;

    /**
     * The route plan start also comes as a plain and a local instant that are stored separately
     * and never reconciled.
     */
    @Element(name = "RoutePlanStartDTTM", required = false)
    private java.util.Date routePlanStartDTTM;

    @Element(name = "RoutePlanStartLocalDTTM", required = false)
    private java.util.Date routePlanStartLocalDTTM;

    /**
     * Nullable Double with no range or sign check in this class.
     */
    @Element(name = "StopGeofenceRadius", required = false)
    private Double stopGeofenceRadius;


    /**
     * Required: a header without LoadAvailable fails to read, although code that builds the object
     * directly can still leave it null.
     */
    @Element(name = "LoadAvailable", required = true)
    private Boolean loadAvailable;

    @Element(name = "PickUpMode", required = false)
    private String pickUpMode;

    /***
     * Work type definition
     */
    @Element(name = "WorkTypeDefinition", required = false)
    private DIWorkTypeDefinition worktypeDef;

    /**
     * @return the worktypeDef
     */
    public DIWorkTypeDefinition getWorktypeDef()
    {
        // Returns the stored nested definition, which is null when the WorkTypeDefinition element
        // was absent.
        return worktypeDef;
    }

    /**
     * @param worktypeDef the worktypeDef to set
     */
    public void setWorktypeDef(DIWorkTypeDefinition worktypeDef)
    {
        this.worktypeDef = worktypeDef;
    }

    /**
     * @return the pickUpMode
     */
    public String getPickUpMode()
    {
        return pickUpMode;
    }

    /**
     * @param pickUpMode the pickUpMode to set
     */
    public void setPickUpMode(String pickUpMode)
    {
        this.pickUpMode = pickUpMode;
    }


    /**
     * @return the tractorNbr
     */
    public String getTractorNbr()
    {
        return tractorNbr;
    }

    /**
     * @param tractorNbr the tractorNbr to set
     */
    public void setTractorNbr(String tractorNbr)
    {
        this.tractorNbr = tractorNbr;
    }

    /**
     * @return the loadAvailable
     */
    public Boolean getLoadAvailable()
    {
        // Returned unchanged; the required flag applies only to XML reads, so an object built in
        // code may still return null here.
        return loadAvailable;
    }

    /**
     * @param loadAvailable the loadAvailable to set
     */
    public void setLoadAvailable(Boolean loadAvailable)
    {
        this.loadAvailable = loadAvailable;
    }


    /**
     * @return the status
     */
    public String getStatus()
    {
        // Returned as stored. The required mark guarantees a value only for objects that were read
        // from XML.
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getProNbr()
    {
        return proNbr;
    }

    /**
     * @param proNbr the proNbr to set
     */
    public void setProNbr(String proNbr)
    {
        this.proNbr = proNbr;
    }

    public String getOrigin()
    {
        return origin;
    }

    public void setOrigin(String origin)
    {
        this.origin = origin;
    }

    /**
     * @return the createdDTTM
     */
    public Date getCreatedDTTM()
    {
        return createdDTTM;
    }

    /**
     * @param createdDTTM the createdDTTM to set
     */
    public void setCreatedDTTM(Date createdDTTM)
    {
        this.createdDTTM = createdDTTM;
    }

    /**
     * @return the modifiedDTTM
     */
    public java.util.Date getModifiedDTTM()
    {
        return modifiedDTTM;
    }

    /**
     * @param modifiedDTTM the modifiedDTTM to set
     */
    public void setModifiedDTTM(java.util.Date modifiedDTTM)
    {
        this.modifiedDTTM = modifiedDTTM;
    }

    public String getLoadId()
    {
        // Required on read, but a header built in code and never given an id returns null here.
        return loadId;
    }

    public void setLoadId(String loadId)
    {
        this.loadId = loadId;
    }

    public String getLoadNbr()
    {
        return loadNbr;
    }

    public void setLoadNbr(String loadNbr)
    {
        this.loadNbr = loadNbr;
    }

    public Integer getLoadSeq()
    {
        // Returns the parsed Integer; callers that unbox it must guard against null for objects
        // not built from XML.
        return loadSeq;
    }

    public void setLoadSeq(Integer loadSeq)
    {
        this.loadSeq = loadSeq;
    }


    /**
     * @return the actualStartLocalDTTM
     */
    public java.util.Date getActualStartLocalDTTM()
    {
        return actualStartLocalDTTM;
    }


    /**
     * @return the criticalUpdateDTTM
     */
    public java.util.Date getCriticalUpdateDTTM()
    {
        // Returned unchanged and null when the element was absent; no comparison with ModifiedDTTM
        // happens here.
        return criticalUpdateDTTM;
    }

    /**
     * @param criticalUpdateDTTM the criticalUpdateDTTM to set
     */
    public void setCriticalUpdateDTTM(java.util.Date criticalUpdateDTTM)
    {
        this.criticalUpdateDTTM = criticalUpdateDTTM;
    }

    /**
     * @return the actualStartDttm
     */
    public java.util.Date getActualStartDttm()
    {
        return actualStartDttm;
    }

    /**
     * @param actualStartDttm the actualStartDttm to set
     */
    public void setActualStartDttm(java.util.Date actualStartDttm)
    {
        this.actualStartDttm = actualStartDttm;
    }

    /**
     * @return the actualEndDTTM
     */
    public java.util.Date getActualEndDTTM()
    {
        return actualEndDTTM;
    }

    /**
     * @param actualEndDTTM the actualEndDTTM to set
     */
    public void setActualEndDTTM(java.util.Date actualEndDTTM)
    {
        this.actualEndDTTM = actualEndDTTM;
    }


    /**
     * @return the returnToDepotAddress
     */
    public ReturnToDepotAddress getReturnToDepotAddress()
    {
        return returnToDepotAddress;
    }

    /**
     * @param returnToDepotAddress the returnToDepotAddress to set
     */
    public void setReturnToDepotAddress(ReturnToDepotAddress returnToDepotAddress)
    {
        this.returnToDepotAddress = returnToDepotAddress;
    }


    /**
     * @param actualStartLocalDTTM the actualStartLocalDTTM to set
     */
    public void setActualStartLocalDTTM(java.util.Date actualStartLocalDTTM)
    {
        this.actualStartLocalDTTM = actualStartLocalDTTM;
    }

    /**
     * @param actualEndLocalDTTM the actualEndLocalDTTM to set
     */
    public void setActualEndLocalDTTM(java.util.Date actualEndLocalDTTM)
    {
        this.actualEndLocalDTTM = actualEndLocalDTTM;
    }

    public String getLocalTZ()
    {
        return localTZ;
    }

    public void setLocalTZ(String localTZ)
    {
        this.localTZ = localTZ;
    }

    /**
     * @return the earliestStartDttm
     */
    public java.util.Date getEarliestStartDttm()
    {
        // The earliest and latest start fields are four separate nullable instants; nothing here
        // checks that earliest comes before latest.
        return earliestStartDttm;
    }

    /**
     * @param earliestStartDttm the earliestStartDttm to set
     */
    public void setEarliestStartDttm(java.util.Date earliestStartDttm)
    {
        this.earliestStartDttm = earliestStartDttm;
    }

    /**
     * @return the earliestStartLocalDttm
     */
    public java.util.Date getEarliestStartLocalDttm()
    {
        return earliestStartLocalDttm;
    }

    /**
     * @param earliestStartLocalDttm the earliestStartLocalDttm to set
     */
    public void setEarliestStartLocalDttm(java.util.Date earliestStartLocalDttm)
    {
        this.earliestStartLocalDttm = earliestStartLocalDttm;
    }

    /**
     * @return the latestStartDttm
     */
    public java.util.Date getLatestStartDttm()
    {
        return latestStartDttm;
    }

    /**
     * @param latestStartDttm the latestStartDttm to set
     */
    public void setLatestStartDttm(java.util.Date latestStartDttm)
    {
        this.latestStartDttm = latestStartDttm;
    }

    /**
     * @return the latestStartLocalDTTM
     */
    public java.util.Date getLatestStartLocalDTTM()
    {
        return latestStartLocalDTTM;
    }

    /**
     * @param latestStartLocalDTTM the latestStartLocalDTTM to set
     */
    public void setLatestStartLocalDTTM(java.util.Date latestStartLocalDTTM)
    {
        this.latestStartLocalDTTM = latestStartLocalDTTM;
    }

    /**
     * @return the appointmentType
     */
    public String getAppointmentType()
    {
        return appointmentType;
    }

    /**
     * @param appointmentType the appointmentType to set
     */
    public void setAppointmentType(String appointmentType)
    {
        this.appointmentType = appointmentType;
    }

    public String getReference()
    {
        return reference;
    }

    public void setReference(String reference)
    {
        this.reference = reference;
    }

    public Boolean getSequenceOverridable()
    {
        return sequenceOverridable;
    }

    public void setSequenceOverridable(Boolean sequenceOverridable)
    {
        this.sequenceOverridable = sequenceOverridable;
    }

    public Integer getStopSeqOrder()
    {
        return stopSeqOrder;
    }

    public void setStopSeqOrder(Integer stopSeqOrder)
    {
        this.stopSeqOrder = stopSeqOrder;
    }

    public Boolean getSignatureRequired()
    {
        // Nullable, unlike getArrived: no default is applied, so null and false must both be
        // handled.
        return signatureRequired;
    }

    public void setSignatureRequired(Boolean signatureRequired)
    {
        this.signatureRequired = signatureRequired;
    }

    public String getSealNbr()
    {
        return sealNbr;
    }

    public void setSealNbr(String sealNbr)
    {
        this.sealNbr = sealNbr;
    }

    public Integer getTotalPallets()
    {
        return totalPallets;
    }

    public void setTotalPallets(Integer totalPallets)
    {
        this.totalPallets = totalPallets;
    }

    public Integer getTotalCartons()
    {
        return totalCartons;
    }

    public void setTotalCartons(Integer totalCartons)
    {
        this.totalCartons = totalCartons;
    }

    public Integer getTotalStops()
    {
        return totalStops;
    }

    public void setTotalStops(Integer totalStops)
    {
        this.totalStops = totalStops;
    }

    public String getVehicleType()
    {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType)
    {
        this.vehicleType = vehicleType;
    }

    public String getAssignedDriver()
    {
        return assignedDriver;
    }

    public void setAssignedDriver(String assignedDriver)
    {
        this.assignedDriver = assignedDriver;
    }

    public Integer getAssignedDriverID()
    {
        return assignedDriverID;
    }

    public void setAssignedDriverID(Integer assignedDriverID)
    {
        this.assignedDriverID = assignedDriverID;
    }

    public String getTrailerSize()
    {
        return trailerSize;
    }

    public void setTrailerSize(String trailerSize)
    {
        this.trailerSize = trailerSize;
    }

    public java.util.Date getLeaveDepotDTTM()
    {
        return leaveDepotDTTM;
    }

    public void setLeaveDepotDTTM(java.util.Date leaveDepotDTTM)
    {
        this.leaveDepotDTTM = leaveDepotDTTM;
    }

    public java.util.Date getLeaveDepotLocalDTTM()
    {
        return leaveDepotLocalDTTM;
    }

    public void setLeaveDepotLocalDTTM(java.util.Date leaveDepotLocalDTTM)
    {
        this.leaveDepotLocalDTTM = leaveDepotLocalDTTM;
    }

    public Double getOriginLongitude()
    {
        return originLongitude;
    }

    public void setOriginLongitude(Double originLongitude)
    {
        this.originLongitude = originLongitude;
    }

    public Double getOriginLatitude()
    {
        return originLatitude;
    }

    public void setOriginLatitude(Double originLatitude)
    {
        this.originLatitude = originLatitude;
    }

    public String getOriginName()
    {
        return originName;
    }

    public void setOriginName(String originName)
    {
        this.originName = originName;
    }

    public String getOriginPhoneNumber()
    {
        return originPhoneNumber;
    }

    public void setOriginPhoneNumber(String originPhoneNumber)
    {
        this.originPhoneNumber = originPhoneNumber;
    }

    public String getOriginAddr1()
    {
        return originAddr1;
    }

    public void setOriginAddr1(String originAddr1)
    {
        this.originAddr1 = originAddr1;
    }

    public String getOriginAddr2()
    {
        return originAddr2;
    }

    public void setOriginAddr2(String originAddr2)
    {
        this.originAddr2 = originAddr2;
    }

    public String getOriginCity()
    {
        return originCity;
    }

    public void setOriginCity(String originCity)
    {
        this.originCity = originCity;
    }

    public String getOriginState()
    {
        return originState;
    }

    public void setOriginState(String originState)
    {
        this.originState = originState;
    }

    public String getOriginCountry()
    {
        return originCountry;
    }

    public void setOriginCountry(String originCountry)
    {
        this.originCountry = originCountry;
    }

    public String getOriginZip()
    {
        return originZip;
    }

    public void setOriginZip(String originZip)
    {
        this.originZip = originZip;
    }

    public String getReturnToDepot()
    {
        return returnToDepot;
    }

    public void setReturnToDepot(String returnToDepot)
    {
        this.returnToDepot = returnToDepot;
    }

    public String getAssignedByCompanyCode()
    {
        return assignedByCompanyCode;
    }

    public void setAssignedByCompanyCode(String assignedByCompanyCode)
    {
        this.assignedByCompanyCode = assignedByCompanyCode;
    }

    public String getAssignedByCompanyName()
    {
        return assignedByCompanyName;
    }

    public void setAssignedByCompanyName(String assignedByCompanyName)
    {
        this.assignedByCompanyName = assignedByCompanyName;
    }

    public String getAssignedPartnerName()
    {
        return assignedPartnerName;
    }

    public void setAssignedPartnerName(String assignedPartnerName)
    {
        this.assignedPartnerName = assignedPartnerName;
    }

    public String getAssignmentType()
    {
        return assignmentType;
    }

    public void setAssignmentType(String assignmentType)
    {
        this.assignmentType = assignmentType;
    }

    public List<AppCommentType> getComments()
    {
        // Returns the stored list itself, not a copy, so changes made through it alter this header
        // and what is written back to XML.
        return comments;
    }

    public void setComments(List<AppCommentType> comments)
    {
        // Keeps the caller's list reference, so later changes by the caller show up in this
        // header; null clears the comments.
        this.comments = comments;
    }

    public String getCompanyCode()
    {
        return companyCode;
    }

    public void setCompanyCode(String companyCode)
    {
        this.companyCode = companyCode;
    }

    public DIAppCompany getCompanyId()
    {
        // Returns the nested company object itself, so changes to it affect this header.
        return companyId;
    }

    public void setCompanyId(DIAppCompany companyId)
    {
        this.companyId = companyId;
    }

    public String getTrailerType()
    {
        return trailerType;
    }

    public void setTrailerType(String trailerType)
    {
        this.trailerType = trailerType;
    }

    public String getTrailerNbr()
    {
        return trailerNbr;
    }

    public void setTrailerNbr(String trailerNbr)
    {
        this.trailerNbr = trailerNbr;
    }

    public List<DIAppDocuments> getDocuments()
    {
        // Returns the same list instance that is serialized, or null when the Documents element
        // was absent.
        return documents;
    }

    public void setDocuments(List<DIAppDocuments> documents)
    {
        this.documents = documents;
    }

    public List<CustomAttribute> getCustomAttributes()
    {
        // Shares the stored list with the caller, and is null when no CustomAttributes wrapper was
        // read.
        return customAttributes;
    }

    public void setCustomAttributes(List<CustomAttribute> customAttributes)
    {
        this.customAttributes = customAttributes;
    }

    public AppDimensionType getVolume()
    {
        // Null when the Volume element was absent; the returned object is the stored one, not a
        // copy.
        return volume;
    }

    public void setVolume(AppDimensionType volume)
    {
        this.volume = volume;
    }

    public AppDimensionType getWeight()
    {
        return weight;
    }

    public void setWeight(AppDimensionType weight)
    {
        this.weight = weight;
    }

    public java.util.Date getRoutePlanStartDTTM()
    {
        // Returned as stored; the matching local value is a separate field with its own accessors.
        return routePlanStartDTTM;
    }

    public void setRoutePlanStartDTTM(java.util.Date routePlanStartDTTM)
    {
        this.routePlanStartDTTM = routePlanStartDTTM;
    }

    public java.util.Date getRoutePlanStartLocalDTTM()
    {
        return routePlanStartLocalDTTM;
    }

    public void setRoutePlanStartLocalDTTM(java.util.Date routePlanStartLocalDTTM)
    {
        this.routePlanStartLocalDTTM = routePlanStartLocalDTTM;
    }

    public String getMasterBol()
    {
        return masterBol;
    }

    public void setMasterBol(String masterBol)
    {
        this.masterBol = masterBol;
    }

    public String getReference2()
    {
        return reference2;
    }

    public void setReference2(String reference2)
    {
        this.reference2 = reference2;
    }

    public Double getStopGeofenceRadius()
    {
        // Returned unchanged and may be null.
        return stopGeofenceRadius;
    }

    public void setStopGeofenceRadius(Double stopGeofenceRadius)
    {
        this.stopGeofenceRadius = stopGeofenceRadius;
    }

    public String getLoadCompanyName()
    {
        return loadCompanyName;
    }

    public void setLoadCompanyName(String loadCompanyName)
    {
        this.loadCompanyName = loadCompanyName;
    }

    public String getLoadCompanyCode()
    {
        return loadCompanyCode;
    }

    public void setLoadCompanyCode(String loadCompanyCode)
    {
        // Stores the code as given; it is not compared with CompanyCode or the CompanyId object.
        this.loadCompanyCode = loadCompanyCode;
    }

}
