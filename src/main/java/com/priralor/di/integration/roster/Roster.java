/*
 * Holds one roster row as a mutable bean: trip, pickup, drop-off, return-trip, scheduling,
 * contract and rider-account values, each read and written through its own getter and setter. No
 * method validates, converts, copies or derives anything. Each setter stores its argument as
 * given, and each getter returns what was last stored. Several times are kept in three forms side
 * by side: a date string, a time string and a Date. Because no method derives one form from
 * another, whoever fills the object must keep them in step. Fields marked @Transient are skipped
 * by the Simple XML persister, so they exist only in memory.
 */
package com.priralor.di.integration.roster;

import com.priralor.di.integration.xml.LoadAssignment;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Transient;

/**
 * Every field is private and reachable only through its accessor pair. Object-typed fields start
 * as null, so a caller cannot tell "unset" apart from "set to null". The one primitive field
 * starts as false.
 */
public class Roster {

	/**
	 * Boxed rather than int, so a missing count stays null instead of reading as zero. Unboxing it
	 * into an int before checking for null throws a NullPointerException.
	 */
	private Integer attendants;
	private String authStatus;
	private String carSeats;
	/**
	 * Boxed Double, so an absent charge is null rather than 0.0. estimatedMiles further down
	 * follows the same rule.
	 */
	private Double charge;
	private String companyCode;
	private String contractCode;
	private Integer contractId;
	private String contractRef;
	/**
	 * Flag-like values such as this one and deleteExistingTrips are plain strings. Nothing here
	 * parses or limits them, so any text, including null or an empty string, is stored unchanged.
	 */
	private String createReturnTrip;
	private String deleteExistingTrips;
	/**
	 * Drop-off address parts are stored as separate strings. No method joins or checks them, so a
	 * partial address stays as partial as it was set.
	 */
	private String doAddress1;
	private String doAddress2;
	private String doCity;
	private String doCountry;
	/**
	 * This Date sits beside doEarliestStartDate and doEarliestStartTime with no link between them.
	 * For example, if a caller sets only the Date, the two strings keep their earlier values and
	 * the getters can report two different moments.
	 */
	private String doEarliestStartDate;
	private Date doEarliestStartDttm;
	private String doEarliestStartTime;
	private String doLandmark;
	private String doLatestStartDate;
	private Date doLatestStartDttm;
	private String doLatestStartTime;
	private String doSignatureRequired;
	private String doState;
	private String doZip;
	@Transient
	private Integer driverId;
	private String enabled;
	private Double estimatedMiles;
	private String forcePwdChg;
	private String function;
	@Transient
	private Boolean isRiderUpdate;
	private String levelOfService;
	/**
	 * Holds the LoadAssignment reference itself, so changes made through another reference to the
	 * same object show up here.
	 */
	private LoadAssignment loadAssignment;
	/**
	 * A second date-string, Date and time-string trio, kept as independently as the drop-off one.
	 * Setting any one of the three leaves the other two untouched.
	 */
	private String loadEarliestStartDate;
	private Date loadEarliestStartDttm;
	private String loadEarliestStartTime;
	private String loadLatestStartDate;
	private Date loadLatestStartDttm;
	private String loadLatestStartTime;
	private String losType;
	private String mapperTimezone;
	/**
	 * These three address fields share the RiderAddress type. Each is held by reference and may be
	 * null independently of the others.
	 */
	private RiderAddress nodalPt;
	private RiderAddress office2;
	private RiderAddress office3;
	@Transient
	private boolean isRiderStatusChanged;
	/**
	 * Transient like returnLoadNbr, so neither load number survives an XML round trip.
	 */
	@Transient
	private String onwardLoadNbr;
	private String originalTripId;
	private Integer passengers;
	private String passwordNeverExpires;
	private String preScheduleCode;
	private String preScheduleDays;
	/**
	 * Start and end are separate Dates. No method checks that the end falls on or after the start,
	 * and preScheduleDays is a string that is never compared with them.
	 */
	private Date preScheduleEndDate;
	private Date preScheduleStartDate;
	/**
	 * The pickup fields mirror the drop-off ones in name and form, and they too are stored with no
	 * cross-checks.
	 */
	private String puAddress1;
	private String puAddress2;
	private String puCity;
	private String puCountry;
	private String puEarliestStartDate;
	private Date puEarliestStartDttm;
	private String puEarliestStartTime;
	private String puLandmark;
	private String puLatestStartDate;
	private Date puLatestStartDttm;
	private String puLatestStartTime;
	private String puSignatureRequired;
	private String puState;
	private String puZip;
	private String rateAttribute;
	private String reference;
	/**
	 * A boxed Integer with no range check. Zero, negative values and null are all stored as given.
	 */
	private Integer repeatCount;
	/**
	 * Return-trip times follow the same string-date, Date and string-time layout, again with
	 * nothing keeping the three in step.
	 */
	private String returnDODate;
	private Date returnDODttm;
	private String returnDOTime;
	@Transient
	private String returnLoadNbr;
	private String returnPUDate;
	private Date returnPUDttm;
	private String returnPUTime;
	private String returnPreSchdlCode;
	private String returnWillCall;
	private String rideType;
	private String riderAccountNumber;
	private String riderAddressLine1;
	private String riderAddressLine2;
	private String riderCity;
	private String riderCountry;
	/**
	 * The wildcard element type means code holding this reference can read elements only as Object
	 * and can add nothing but null.
	 */
	private List<?> riderCustomAttributes;
	/**
	 * A mutable java.util.Date held by reference, so changing it through any other reference also
	 * changes the stored value.
	 */
	private Date riderDOB;
	private String riderEmail;
	private String riderFirstName;
	private String riderGender;
	private String riderGroup;
	private String riderLandmark;
	private String riderLastName;
	private String riderMiddleName;
	private String riderPassword;
	private String riderPhoneNumber;
	private String riderSMSNumber;
	private String riderState;
	private String riderUsername;
	private String riderZip;
	/**
	 * A plain string with no uniqueness check, so two instances can carry the same value.
	 */
	private String rowId;
	private String saveRider;
	private String ssn;
	private String tripSource;
	private String tripType;
	private String unableToUseApp;
	@Transient
	private Integer userCompanyId;
	private String willCall;

	/**
	 * Takes no arguments and sets nothing, so every object field starts null and
	 * isRiderStatusChanged starts false until the setters run.
	 */
	public Roster() {
	}

	public Integer getAttendants() {
		return this.attendants;
	}

	public String getAuthStatus() {
		return this.authStatus;
	}

	public String getCarSeats() {
		return this.carSeats;
	}

	public Double getCharge() {
		return this.charge;
	}

	public String getCompanyCode() {
		return this.companyCode;
	}

	public String getContractCode() {
		return this.contractCode;
	}

	public Integer getContractId() {
		return this.contractId;
	}

	public String getContractRef() {
		return this.contractRef;
	}

	public String getCreateReturnTrip() {
		return this.createReturnTrip;
	}

	public String getDeleteExistingTrips() {
		return this.deleteExistingTrips;
	}

	public String getDoAddress1() {
		return this.doAddress1;
	}

	public String getDoAddress2() {
		return this.doAddress2;
	}

	public String getDoCity() {
		return this.doCity;
	}

	public String getDoCountry() {
		return this.doCountry;
	}

	public String getDoEarliestStartDate() {
		return this.doEarliestStartDate;
	}

	/**
	 * Returns the stored Date object itself, not a copy. Mutating the result changes this
	 * instance, and the sibling date and time strings do not follow.
	 */
	public Date getDoEarliestStartDttm() {
		return this.doEarliestStartDttm;
	}

	public String getDoEarliestStartTime() {
		return this.doEarliestStartTime;
	}

	public String getDoLandmark() {
		return this.doLandmark;
	}

	public String getDoLatestStartDate() {
		return this.doLatestStartDate;
	}

	public Date getDoLatestStartDttm() {
		return this.doLatestStartDttm;
	}

	public String getDoLatestStartTime() {
		return this.doLatestStartTime;
	}

	public String getDoSignatureRequired() {
		return this.doSignatureRequired;
	}

	public String getDoState() {
		return this.doState;
	}

	public String getDoZip() {
		return this.doZip;
	}

	/**
	 * Returns null unless setDriverId has run on this instance, because the field is never filled
	 * from XML.
	 */
	public Integer getDriverId() {
		return this.driverId;
	}

	public String getEnabled() {
		return this.enabled;
	}

	public Double getEstimatedMiles() {
		return this.estimatedMiles;
	}

	public String getForcePwdChg() {
		return this.forcePwdChg;
	}

	public String getFunction() {
		return this.function;
	}

	/**
	 * May return null. Using it directly in an if or assigning it to a boolean unboxes it and
	 * throws when it is null.
	 */
	public Boolean getIsRiderUpdate() {
		return this.isRiderUpdate;
	}

	public String getLevelOfService() {
		return this.levelOfService;
	}

	/**
	 * Returns the held LoadAssignment reference, or null if none was set.
	 */
	public LoadAssignment getLoadAssignment() {
		return this.loadAssignment;
	}

	public String getLoadEarliestStartDate() {
		return this.loadEarliestStartDate;
	}

	public Date getLoadEarliestStartDttm() {
		return this.loadEarliestStartDttm;
	}

	public String getLoadEarliestStartTime() {
		return this.loadEarliestStartTime;
	}

	public String getLoadLatestStartDate() {
		return this.loadLatestStartDate;
	}

	public Date getLoadLatestStartDttm() {
		return this.loadLatestStartDttm;
	}

	public String getLoadLatestStartTime() {
		return this.loadLatestStartTime;
	}

	public String getLosType() {
		return this.losType;
	}

	public String getMapperTimezone() {
		return this.mapperTimezone;
	}

	public RiderAddress getNodalPt() {
		return this.nodalPt;
	}

	public RiderAddress getOffice2() {
		return this.office2;
	}

	public RiderAddress getOffice3() {
		return this.office3;
	}

	public String getOnwardLoadNbr() {
		return this.onwardLoadNbr;
	}

	public String getOriginalTripId() {
		return this.originalTripId;
	}

	public Integer getPassengers() {
		return this.passengers;
	}

	public String getPasswordNeverExpires() {
		return this.passwordNeverExpires;
	}

	public String getPreScheduleCode() {
		return this.preScheduleCode;
	}

	public String getPreScheduleDays() {
		return this.preScheduleDays;
	}

	public Date getPreScheduleEndDate() {
		return this.preScheduleEndDate;
	}

	public Date getPreScheduleStartDate() {
		return this.preScheduleStartDate;
	}

	public String getPuAddress1() {
		return this.puAddress1;
	}

	public String getPuAddress2() {
		return this.puAddress2;
	}

	public String getPuCity() {
		return this.puCity;
	}

	public String getPuCountry() {
		return this.puCountry;
	}

	public String getPuEarliestStartDate() {
		return this.puEarliestStartDate;
	}

	public Date getPuEarliestStartDttm() {
		return this.puEarliestStartDttm;
	}

	public String getPuEarliestStartTime() {
		return this.puEarliestStartTime;
	}

	public String getPuLandmark() {
		return this.puLandmark;
	}

	public String getPuLatestStartDate() {
		return this.puLatestStartDate;
	}

	public Date getPuLatestStartDttm() {
		return this.puLatestStartDttm;
	}

	public String getPuLatestStartTime() {
		return this.puLatestStartTime;
	}

	public String getPuSignatureRequired() {
		return this.puSignatureRequired;
	}

	public String getPuState() {
		return this.puState;
	}

	public String getPuZip() {
		return this.puZip;
	}

	public String getRateAttribute() {
		return this.rateAttribute;
	}

	public String getReference() {
		return this.reference;
	}

	public Integer getRepeatCount() {
		return this.repeatCount;
	}

	public String getReturnDODate() {
		return this.returnDODate;
	}

	public Date getReturnDODttm() {
		return this.returnDODttm;
	}

	public String getReturnDOTime() {
		return this.returnDOTime;
	}

	public String getReturnLoadNbr() {
		return this.returnLoadNbr;
	}

	public String getReturnPUDate() {
		return this.returnPUDate;
	}

	public Date getReturnPUDttm() {
		return this.returnPUDttm;
	}

	public String getReturnPUTime() {
		return this.returnPUTime;
	}

	public String getReturnPreSchdlCode() {
		return this.returnPreSchdlCode;
	}

	public String getReturnWillCall() {
		return this.returnWillCall;
	}

	public String getRideType() {
		return this.rideType;
	}

	public String getRiderAccountNumber() {
		return this.riderAccountNumber;
	}

	public String getRiderAddressLine1() {
		return this.riderAddressLine1;
	}

	public String getRiderAddressLine2() {
		return this.riderAddressLine2;
	}

	public String getRiderCity() {
		return this.riderCity;
	}

	public String getRiderCountry() {
		return this.riderCountry;
	}

	/**
	 * Returns the same list instance that was passed to the setter, so changes made to that list
	 * elsewhere show up through this getter.
	 */
	public List<?> getRiderCustomAttributes() {
		return this.riderCustomAttributes;
	}

	public Date getRiderDOB() {
		return this.riderDOB;
	}

	public String getRiderEmail() {
		return this.riderEmail;
	}

	public String getRiderFirstName() {
		return this.riderFirstName;
	}

	public String getRiderGender() {
		return this.riderGender;
	}

	public String getRiderGroup() {
		return this.riderGroup;
	}

	public String getRiderLandmark() {
		return this.riderLandmark;
	}

	public String getRiderLastName() {
		return this.riderLastName;
	}

	public String getRiderMiddleName() {
		return this.riderMiddleName;
	}

	public String getRiderPassword() {
		return this.riderPassword;
	}

	public String getRiderPhoneNumber() {
		return this.riderPhoneNumber;
	}

	public String getRiderSMSNumber() {
		return this.riderSMSNumber;
	}

	public String getRiderState() {
		return this.riderState;
	}

	public String getRiderUsername() {
		return this.riderUsername;
	}

	public String getRiderZip() {
		return this.riderZip;
	}

	public String getRowId() {
		return this.rowId;
	}

	public String getSaveRider() {
		return this.saveRider;
	}

	public String getSsn() {
		return this.ssn;
	}

	public String getTripSource() {
		return this.tripSource;
	}

	public String getTripType() {
		return this.tripType;
	}

	public String getUnableToUseApp() {
		return this.unableToUseApp;
	}

	public Integer getUserCompanyId() {
		return this.userCompanyId;
	}

	public String getWillCall() {
		return this.willCall;
	}

	/**
	 * Named in the is-prefix form for a primitive boolean. Bean tools therefore see a property
	 * called riderStatusChanged, paired with setRiderStatusChanged rather than a setter carrying
	 * the is prefix.
	 */
	public boolean isRiderStatusChanged() {
		return this.isRiderStatusChanged;
	}

	/**
	 * From here down each setter assigns its argument directly. None checks for null, trims,
	 * range-checks or updates a related field.
	 */
	public void setAttendants(Integer attendants) {
		this.attendants = attendants;
	}

	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}

	public void setCarSeats(String carSeats) {
		this.carSeats = carSeats;
	}

	public void setCharge(Double charge) {
		this.charge = charge;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public void setContractCode(String contractCode) {
		this.contractCode = contractCode;
	}

	public void setContractId(Integer contractId) {
		this.contractId = contractId;
	}

	public void setContractRef(String contractRef) {
		this.contractRef = contractRef;
	}

	public void setCreateReturnTrip(String createReturnTrip) {
		this.createReturnTrip = createReturnTrip;
	}

	public void setDeleteExistingTrips(String deleteExistingTrips) {
		this.deleteExistingTrips = deleteExistingTrips;
	}

	public void setDoAddress1(String doAddress1) {
		this.doAddress1 = doAddress1;
	}

	public void setDoAddress2(String doAddress2) {
		this.doAddress2 = doAddress2;
	}

	public void setDoCity(String doCity) {
		this.doCity = doCity;
	}

	public void setDoCountry(String doCountry) {
		this.doCountry = doCountry;
	}

	public void setDoEarliestStartDate(String doEarliestStartDate) {
		this.doEarliestStartDate = doEarliestStartDate;
	}

	/**
	 * Stores only the Date. It does not rewrite doEarliestStartDate or doEarliestStartTime, so a
	 * caller that relies on all three forms must set each one.
	 */
	public void setDoEarliestStartDttm(Date doEarliestStartDttm) {
		this.doEarliestStartDttm = doEarliestStartDttm;
	}

	public void setDoEarliestStartTime(String doEarliestStartTime) {
		this.doEarliestStartTime = doEarliestStartTime;
	}

	public void setDoLandmark(String doLandmark) {
		this.doLandmark = doLandmark;
	}

	public void setDoLatestStartDate(String doLatestStartDate) {
		this.doLatestStartDate = doLatestStartDate;
	}

	public void setDoLatestStartDttm(Date doLatestStartDttm) {
		this.doLatestStartDttm = doLatestStartDttm;
	}

	public void setDoLatestStartTime(String doLatestStartTime) {
		this.doLatestStartTime = doLatestStartTime;
	}

	public void setDoSignatureRequired(String doSignatureRequired) {
		this.doSignatureRequired = doSignatureRequired;
	}

	public void setDoState(String doState) {
		this.doState = doState;
	}

	public void setDoZip(String doZip) {
		this.doZip = doZip;
	}

	/**
	 * The value lives only on this instance in memory, because the field is transient.
	 */
	public void setDriverId(Integer driverId) {
		this.driverId = driverId;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public void setEstimatedMiles(Double estimatedMiles) {
		this.estimatedMiles = estimatedMiles;
	}

	public void setForcePwdChg(String forcePwdChg) {
		this.forcePwdChg = forcePwdChg;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	/**
	 * Accepts null, which callers then have to handle when they read the value back.
	 */
	public void setIsRiderUpdate(Boolean isRiderUpdate) {
		this.isRiderUpdate = isRiderUpdate;
	}

	public void setLevelOfService(String levelOfService) {
		this.levelOfService = levelOfService;
	}

	/**
	 * Keeps the caller's reference, so the caller and this roster share one LoadAssignment.
	 */
	public void setLoadAssignment(LoadAssignment loadAssignment) {
		this.loadAssignment = loadAssignment;
	}

	public void setLoadEarliestStartDate(String loadEarliestStartDate) {
		this.loadEarliestStartDate = loadEarliestStartDate;
	}

	public void setLoadEarliestStartDttm(Date loadEarliestStartDttm) {
		this.loadEarliestStartDttm = loadEarliestStartDttm;
	}

	public void setLoadEarliestStartTime(String loadEarliestStartTime) {
		this.loadEarliestStartTime = loadEarliestStartTime;
	}

	public void setLoadLatestStartDate(String loadLatestStartDate) {
		this.loadLatestStartDate = loadLatestStartDate;
	}

	public void setLoadLatestStartDttm(Date loadLatestStartDttm) {
		this.loadLatestStartDttm = loadLatestStartDttm;
	}

	public void setLoadLatestStartTime(String loadLatestStartTime) {
		this.loadLatestStartTime = loadLatestStartTime;
	}

	public void setLosType(String losType) {
		this.losType = losType;
	}

	public void setMapperTimezone(String mapperTimezone) {
		this.mapperTimezone = mapperTimezone;
	}

	/**
	 * Accepts null, which clears the address. office2 and office3 are set the same way through
	 * their own setters.
	 */
	public void setNodalPt(RiderAddress nodalPt) {
		this.nodalPt = nodalPt;
	}

	public void setOffice2(RiderAddress office2) {
		this.office2 = office2;
	}

	public void setOffice3(RiderAddress office3) {
		this.office3 = office3;
	}

	public void setOnwardLoadNbr(String onwardLoadNbr) {
		this.onwardLoadNbr = onwardLoadNbr;
	}

	public void setOriginalTripId(String originalTripId) {
		this.originalTripId = originalTripId;
	}

	public void setPassengers(Integer passengers) {
		this.passengers = passengers;
	}

	public void setPasswordNeverExpires(String passwordNeverExpires) {
		this.passwordNeverExpires = passwordNeverExpires;
	}

	public void setPreScheduleCode(String preScheduleCode) {
		this.preScheduleCode = preScheduleCode;
	}

	public void setPreScheduleDays(String preScheduleDays) {
		this.preScheduleDays = preScheduleDays;
	}

	public void setPreScheduleEndDate(Date preScheduleEndDate) {
		this.preScheduleEndDate = preScheduleEndDate;
	}

	public void setPreScheduleStartDate(Date preScheduleStartDate) {
		this.preScheduleStartDate = preScheduleStartDate;
	}

	public void setPuAddress1(String puAddress1) {
		this.puAddress1 = puAddress1;
	}

	public void setPuAddress2(String puAddress2) {
		this.puAddress2 = puAddress2;
	}

	public void setPuCity(String puCity) {
		this.puCity = puCity;
	}

	public void setPuCountry(String puCountry) {
		this.puCountry = puCountry;
	}

	public void setPuEarliestStartDate(String puEarliestStartDate) {
		this.puEarliestStartDate = puEarliestStartDate;
	}

	public void setPuEarliestStartDttm(Date puEarliestStartDttm) {
		this.puEarliestStartDttm = puEarliestStartDttm;
	}

	public void setPuEarliestStartTime(String puEarliestStartTime) {
		this.puEarliestStartTime = puEarliestStartTime;
	}

	public void setPuLandmark(String puLandmark) {
		this.puLandmark = puLandmark;
	}

	public void setPuLatestStartDate(String puLatestStartDate) {
		this.puLatestStartDate = puLatestStartDate;
	}

	public void setPuLatestStartDttm(Date puLatestStartDttm) {
		this.puLatestStartDttm = puLatestStartDttm;
	}

	public void setPuLatestStartTime(String puLatestStartTime) {
		this.puLatestStartTime = puLatestStartTime;
	}

	public void setPuSignatureRequired(String puSignatureRequired) {
		this.puSignatureRequired = puSignatureRequired;
	}

	public void setPuState(String puState) {
		this.puState = puState;
	}

	public void setPuZip(String puZip) {
		this.puZip = puZip;
	}

	public void setRateAttribute(String rateAttribute) {
		this.rateAttribute = rateAttribute;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	/**
	 * A negative or zero count is stored as given, since nothing here limits the value.
	 */
	public void setRepeatCount(Integer repeatCount) {
		this.repeatCount = repeatCount;
	}

	public void setReturnDODate(String returnDODate) {
		this.returnDODate = returnDODate;
	}

	public void setReturnDODttm(Date returnDODttm) {
		this.returnDODttm = returnDODttm;
	}

	public void setReturnDOTime(String returnDOTime) {
		this.returnDOTime = returnDOTime;
	}

	public void setReturnLoadNbr(String returnLoadNbr) {
		this.returnLoadNbr = returnLoadNbr;
	}

	public void setReturnPUDate(String returnPUDate) {
		this.returnPUDate = returnPUDate;
	}

	public void setReturnPUDttm(Date returnPUDttm) {
		this.returnPUDttm = returnPUDttm;
	}

	public void setReturnPUTime(String returnPUTime) {
		this.returnPUTime = returnPUTime;
	}

	public void setReturnPreSchdlCode(String returnPreSchdlCode) {
		this.returnPreSchdlCode = returnPreSchdlCode;
	}

	public void setReturnWillCall(String returnWillCall) {
		this.returnWillCall = returnWillCall;
	}

	public void setRideType(String rideType) {
		this.rideType = rideType;
	}

	public void setRiderAccountNumber(String riderAccountNumber) {
		this.riderAccountNumber = riderAccountNumber;
	}

	public void setRiderAddressLine1(String riderAddressLine1) {
		this.riderAddressLine1 = riderAddressLine1;
	}

	public void setRiderAddressLine2(String riderAddressLine2) {
		this.riderAddressLine2 = riderAddressLine2;
	}

	public void setRiderCity(String riderCity) {
		this.riderCity = riderCity;
	}

	public void setRiderCountry(String riderCountry) {
		this.riderCountry = riderCountry;
	}

	/**
	 * Stores the caller's list as-is. A null argument leaves the field null, not an empty list.
	 */
	public void setRiderCustomAttributes(List<?> riderCustomAttributes) {
		this.riderCustomAttributes = riderCustomAttributes;
	}

	/**
	 * Keeps the caller's Date object, so a later change the caller makes to it also changes the
	 * stored date of birth.
	 */
	public void setRiderDOB(Date riderDOB) {
		this.riderDOB = riderDOB;
	}

	public void setRiderEmail(String riderEmail) {
		this.riderEmail = riderEmail;
	}

	public void setRiderFirstName(String riderFirstName) {
		this.riderFirstName = riderFirstName;
	}

	public void setRiderGender(String riderGender) {
		this.riderGender = riderGender;
	}

	public void setRiderGroup(String riderGroup) {
		this.riderGroup = riderGroup;
	}

	public void setRiderLandmark(String riderLandmark) {
		this.riderLandmark = riderLandmark;
	}

	public void setRiderLastName(String riderLastName) {
		this.riderLastName = riderLastName;
	}

	public void setRiderMiddleName(String riderMiddleName) {
		this.riderMiddleName = riderMiddleName;
	}

	public void setRiderPassword(String riderPassword) {
		this.riderPassword = riderPassword;
	}

	public void setRiderPhoneNumber(String riderPhoneNumber) {
		this.riderPhoneNumber = riderPhoneNumber;
	}

	public void setRiderSMSNumber(String riderSMSNumber) {
		this.riderSMSNumber = riderSMSNumber;
	}

	public void setRiderState(String riderState) {
		this.riderState = riderState;
	}

	/**
	 * Assigns a primitive, so this flag can be set only to true or false, never to null.
	 */
	public void setRiderStatusChanged(boolean isRiderStatusChanged) {
		this.isRiderStatusChanged = isRiderStatusChanged;
	}

	public void setRiderUsername(String riderUsername) {
		this.riderUsername = riderUsername;
	}

	public void setRiderZip(String riderZip) {
		this.riderZip = riderZip;
	}

	public void setRowId(String rowId) {
		this.rowId = rowId;
	}

	public void setSaveRider(String saveRider) {
		this.saveRider = saveRider;
	}

	public void setSsn(String ssn) {
		this.ssn = ssn;
	}

	public void setTripSource(String tripSource) {
		this.tripSource = tripSource;
	}

	public void setTripType(String tripType) {
		this.tripType = tripType;
	}

	public void setUnableToUseApp(String unableToUseApp) {
		this.unableToUseApp = unableToUseApp;
	}

	/**
	 * The value is transient like driverId and must be set again after the object is rebuilt from
	 * XML.
	 */
	public void setUserCompanyId(Integer userCompanyId) {
		this.userCompanyId = userCompanyId;
	}

	/**
	 * Stores the string unchanged. returnWillCall is a separate field and is not touched by this
	 * setter.
	 */
	public void setWillCall(String willCall) {
		this.willCall = willCall;
	}
}
