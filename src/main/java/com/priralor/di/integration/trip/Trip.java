/*
 * Holds the data for one trip as a flat, mutable bean: load-level values, origin address and
 * coordinates, a pu-prefixed stop group, a do-prefixed stop group, and rider and equipment fields.
 * Callers fill it through setters and read it back through getters. Each accessor writes or reads
 * one field directly, so the object's state is whatever the last setter calls left, and a field
 * never set stays null. Several values are held twice: as separate date and time strings and as a
 * Date, or as address parts and a combined city-state-zip string. Nothing here keeps those copies
 * in agreement. Lists, Dates, DimensionType and LoadAssignment values are held by reference, so
 * the caller and the Trip share them.
 */
package com.priralor.di.integration.trip;

import com.priralor.di.integration.xml.CustomAttribute;
import com.priralor.di.integration.xml.DimensionType;
import com.priralor.di.integration.xml.LoadAssignment;

import java.util.Date;
import java.util.List;

/**
 * Every field is a reference type (String, a wrapper, Date, List or a custom type), so a new
 * instance starts with all of them null. Code that reads a field must treat null as "not supplied"
 * rather than expect a default.
 */
public class Trip {
	private String tractorNbr;
	private String contractCode;
	private String subAccountNumber;
	/**
	 * The rider name is stored as two independent strings. No combined form is built here.
	 */
	private String riderFirstName;
	private String riderLastName;
	/**
	 * Both flags are Strings rather than Booleans, so any text is accepted. Callers decide which
	 * values count as set.
	 */
	private String wheelChairFlag;
	private String caneFlag;
	/**
	 * A Double, so null and 0.0 stay distinct. The value is stored as given, with no rounding to
	 * any fixed number of decimals.
	 */
	private Double brokerBilledAmount;
	/**
	 * subAccountCode is an Integer while subAccountNumber is a String. They are separate fields,
	 * and setting one leaves the other unchanged.
	 */
	private Integer subAccountCode;
	private String appointmentType;
	/**
	 * Three independent reference slots. Filling reference3 does not require reference or
	 * reference2 to be set.
	 */
	private String reference;
	private String reference2;
	private String reference3;
	private String puStopNbr;  //PUDO
	private String trailerNbr;
	/**
	 * The origin fields are a separate group from the pu and do ship-to fields. Nothing copies an
	 * origin value into either stop.
	 */
	private String origin;
	private String originName;
	private String originAddr1;
	private String originAddr2;
	private String originCity;
	private String originState;
	private String originZip;
	private String originCountry;
	private String originPhoneNumber;
	/**
	 * A single combined string kept beside originCity, originState and originZip. It is not built
	 * from them, so changing one part leaves this value as it was.
	 */
	private String originAddrCityStateZip;
	private String function;
	/**
	 * Boolean rather than boolean, so it has three states. Null unboxed in an if statement throws
	 * NullPointerException, so compare with Boolean.TRUE instead.
	 */
	private Boolean createReturnTrip;
	/**
	 * Coordinates are Doubles with no range check. A latitude of 95.0 is stored as readily as
	 * 45.0.
	 */
	private Double originLatitude;
	private Double originLongitude;
	private String trailerSize;
	private String trailerType;
	private Boolean autoGenerationEnable;
	private String assignmentType;
	/**
	 * Load-level attributes, kept apart from the pu and do stop attribute lists. The list object
	 * itself is stored, not a copy.
	 */
	private List<CustomAttribute> loadCustomAttributes;
	private String loadSealNbr;
	private String loadComment1;
	private String loadComment2;
	private Integer loadTotalPallets;
	private Integer loadTotalCartons;
	/**
	 * The date and the time are kept as raw strings, with no format enforced. They are separate
	 * from loadEarliestStartDttm below, which is a Date.
	 */
	private String loadEarliestStartDate;
	private String loadEarliestStartTime;
	/**
	 * The Date counterpart of the two strings above. Setting either side does not parse or format
	 * into the other.
	 */
	private Date loadEarliestStartDttm;
	private String loadLatestStartDate;
	private String loadLatestStartTime;
	private Date loadLatestStartDttm;
	/**
	 * The pu stop's Date windows. The matching puEarliestStartDate/Time strings further down are
	 * set independently.
	 */
	private Date puEarliestStartDttm;
	private Date puLatestStartDttm;
	/**
	 * A single LoadAssignment object held by reference. Null means none has been attached.
	 */
	private LoadAssignment loadAssignment;
	private List<CustomAttribute> puStopCustomAttributes;
	/**
	 * The pu-prefixed stop group starts here and runs to puVolume. Each field mirrors a
	 * do-prefixed one declared later.
	 */
	private String puStopType;
	private String puWorkType;
	private String puShipToName;
	private String puShipToContactName;
	private String puShipToAddr1;
	private String puShipToAddr2;
	private String puShipToLandmark;
	private String puShipToCity;
	private String puShipToState;
	private String puShipToZip;
	private String puShipToCountry;
	private String puPhoneNumber;
	private Double puLatitude;
	private Double puLongitude;
	private String puShipmentNbr;
	private String puSealNbr;
	private String puBillToName;
	private String puComment1;
	private String puComment2;
	private String puFrieghtTerms;
	private String puSmsNumber;
	private String puEmail;
	private String puFaxNumber;
	private Integer puTotalPallets;
	private String puAccountNumber;
	private String puServiceCategory;
	private String proNbr;
	private String puEarliestStartDate;
	private String puEarliestStartTime;
	/**
	 * An Integer with no unit enforced. Null means no estimate, which is distinct from 0.
	 */
	private Integer puEstimatedDuration;
	private String puLatestStartDate;
	private String puLatestStartTime;
	private String masterBol;
	private Integer puTotalCartons;
	private Boolean puSignatureRequired;
	private String puBOL;
	private String puAddrCityStateZip;
	/**
	 * Weight and volume use DimensionType rather than a plain number. The object is stored as
	 * passed in.
	 */
	private DimensionType puWeight;
	private DimensionType puVolume;
	/**
	 * The do-prefixed stop group. Its fields are declared in no particular order, interleaved with
	 * load-level fields such as loadNbr and loadWeight.
	 */
	private String doStopNbr;
	/**
	 * A single sequence value for the trip, separate from puStopSeq and doStopSeq. Nothing relates
	 * the three.
	 */
	private Integer stopSeqOrder;
	private String loadNbr;
	private String doServiceCategory;
	private List<CustomAttribute> doStopCustomAttributes;
	private Integer doTotalPallets;
	private String doComment1;
	private String doComment2;
	private DimensionType doWeight;
	private String doFaxNumber;
	private String doShipToZip;
	private String doShipToState;
	private String doShipToAddr1;
	private String doShipToAddr2;
	private String doShipToLandmark;
	private String doShipToContactName;
	private String doShipToName;
	private String doStopType;
	/**
	 * puStopSeq and doStopSeq are independent Integers. No ordering between them is checked here;
	 * values of 2 and 1 are accepted as readily as 1 and 2.
	 */
	private Integer puStopSeq;
	private Integer doStopSeq;
	/**
	 * Like the pu and load windows, the Date form is separate from doEarliestStartDate and
	 * doEarliestStartTime.
	 */
	private Date doEarliestStartDttm;
	private Boolean doSignatureRequired;
	private String doWorkType;
	private String doSmsNumber;
	private String doShipToCountry;
	private String doShipToCity;
	private DimensionType doVolume;
	private Date doLatestStartDttm;
	private String doEmail;
	private Integer doTotalCartons;
	private String doPhoneNumber;
	private Integer doEstimatedDuration;
	private String doShipmentNbr;
	/**
	 * Load totals are their own fields. They are not summed from puWeight/doWeight or
	 * puVolume/doVolume.
	 */
	private DimensionType loadWeight;
	private DimensionType loadVolume;
	private String doEarliestStartDate;
	private String doEarliestStartTime;
	private String doLatestStartDate;
	private String doLatestStartTime;
	private String rateAttribute;
	private String doSealNbr;
	private String doBOL;
	private String doAccountNumber;
	private String doAddrCityStateZip;
	private String doBillToName;
	private String doFrieghtTerms;
	private Double doLatitude;
	private Double doLongitude;
	/**
	 * A load-level flag, separate from puSignatureRequired and doSignatureRequired. Setting it
	 * does not change either stop's flag.
	 */
	private Boolean loadSignatureRequired;

	
	
	
	/**
	 * Getters return the stored field as is, including null, with no defaulting or conversion.
	 */
	public String getAppointmentType() {
		return appointmentType;
	}
	public String getAssignmentType() {
		return assignmentType;
	}
	/**
	 * Unboxing this Boolean when it is null throws NullPointerException. Check for null before
	 * using it as a condition.
	 */
	public Boolean getAutoGenerationEnable() {
		return autoGenerationEnable;
	}
	public Double getBrokerBilledAmount() {
		return brokerBilledAmount;
	}
	public String getCaneFlag() {
		return caneFlag;
	}
	public String getContractCode() {
		return contractCode;
	}
	/**
	 * Returns null when no choice was recorded. Code that auto-unboxes this value must handle that
	 * case.
	 */
	public Boolean getCreateReturnTrip() {
		return createReturnTrip;
	}
	public String getDoAccountNumber() {
		return doAccountNumber;
	}
	public String getDoAddrCityStateZip() {
		return doAddrCityStateZip;
	}
	public String getDoBOL() {
		return doBOL;
	}
	public String getDoBillToName() {
		return doBillToName;
	}
	public String getDoComment1() {
		return doComment1;
	}
	public String getDoComment2() {
		return doComment2;
	}
	public String getDoEarliestStartDate() {
		return doEarliestStartDate;
	}
	public String getDoEarliestStartTime() {
		return doEarliestStartTime;
	}
	public String getDoEmail() {
		return doEmail;
	}
	public Integer getDoEstimatedDuration() {
		return doEstimatedDuration;
	}
	public String getDoFaxNumber() {
		return doFaxNumber;
	}
	public String getDoFrieghtTerms() {
		return doFrieghtTerms;
	}
	public String getDoLatestStartDate() {
		return doLatestStartDate;
	}
	public String getDoLatestStartTime() {
		return doLatestStartTime;
	}
	/**
	 * A boxed Double. Arithmetic on a null result throws NullPointerException once unboxed.
	 */
	public Double getDoLatitude() {
		return doLatitude;
	}
	public Double getDoLongitude() {
		return doLongitude;
	}
	public String getDoPhoneNumber() {
		return doPhoneNumber;
	}
	public String getDoSealNbr() {
		return doSealNbr;
	}
	public String getDoServiceCategory() {
		return doServiceCategory;
	}
	public String getDoShipToAddr1() {
		return doShipToAddr1;
	}
	public String getDoShipToAddr2() {
		return doShipToAddr2;
	}
	public String getDoShipToCity() {
		return doShipToCity;
	}
	public String getDoShipToContactName() {
		return doShipToContactName;
	}
	public String getDoShipToCountry() {
		return doShipToCountry;
	}
	public String getDoShipToLandmark() {
		return doShipToLandmark;
	}
	public String getDoShipToName() {
		return doShipToName;
	}
	public String getDoShipToState() {
		return doShipToState;
	}
	public String getDoShipToZip() {
		return doShipToZip;
	}
	public String getDoShipmentNbr() {
		return doShipmentNbr;
	}
	public Boolean getDoSignatureRequired() {
		return doSignatureRequired;
	}
	public String getDoSmsNumber() {
		return doSmsNumber;
	}
	public String getDoStopNbr() {
		return doStopNbr;
	}
	public Integer getDoStopSeq() {
		return doStopSeq;
	}
	public String getDoStopType() {
		return doStopType;
	}
	public Integer getDoTotalCartons() {
		return doTotalCartons;
	}
	public Integer getDoTotalPallets() {
		return doTotalPallets;
	}
	public String getDoWorkType() {
		return doWorkType;
	}
	public String getFunction() {
		return function;
	}
	public String getLoadComment1() {
		return loadComment1;
	}
	public String getLoadComment2() {
		return loadComment2;
	}
	/**
	 * Returns the raw date string. Callers that need a Date must parse it themselves or read
	 * getLoadEarliestStartDttm.
	 */
	public String getLoadEarliestStartDate() {
		return loadEarliestStartDate;
	}
	public String getLoadLatestStartDate() {
		return loadLatestStartDate;
	}
	public String getLoadNbr() {
		return loadNbr;
	}
	public String getLoadSealNbr() {
		return loadSealNbr;
	}
	public Integer getLoadTotalPallets() {
		return loadTotalPallets;
	}
	public String getMasterBol() {
		return masterBol;
	}
	public String getOrigin() {
		return origin;
	}
	public String getOriginAddr1() {
		return originAddr1;
	}
	public String getOriginAddr2() {
		return originAddr2;
	}
	public String getOriginAddrCityStateZip() {
		return originAddrCityStateZip;
	}
	public String getOriginCity() {
		return originCity;
	}
	public String getOriginCountry() {
		return originCountry;
	}
	public Double getOriginLatitude() {
		return originLatitude;
	}
	public Double getOriginLongitude() {
		return originLongitude;
	}
	public String getOriginName() {
		return originName;
	}
	public String getOriginPhoneNumber() {
		return originPhoneNumber;
	}
	public String getOriginState() {
		return originState;
	}
	public String getOriginZip() {
		return originZip;
	}
	public String getProNbr() {
		return proNbr;
	}
	public String getPuAccountNumber() {
		return puAccountNumber;
	}
	public String getPuAddrCityStateZip() {
		return puAddrCityStateZip;
	}
	public String getPuBOL() {
		return puBOL;
	}
	public String getPuBillToName() {
		return puBillToName;
	}
	public String getPuComment1() {
		return puComment1;
	}
	public String getPuComment2() {
		return puComment2;
	}
	public String getPuEarliestStartDate() {
		return puEarliestStartDate;
	}
	public String getPuEarliestStartTime() {
		return puEarliestStartTime;
	}
	public String getPuEmail() {
		return puEmail;
	}
	public Integer getPuEstimatedDuration() {
		return puEstimatedDuration;
	}
	public String getPuFaxNumber() {
		return puFaxNumber;
	}
	public String getPuFrieghtTerms() {
		return puFrieghtTerms;
	}
	public String getPuLatestStartDate() {
		return puLatestStartDate;
	}
	public String getPuLatestStartTime() {
		return puLatestStartTime;
	}
	public Double getPuLatitude() {
		return puLatitude;
	}
	public Double getPuLongitude() {
		return puLongitude;
	}
	public String getPuPhoneNumber() {
		return puPhoneNumber;
	}
	public String getPuSealNbr() {
		return puSealNbr;
	}
	public String getPuServiceCategory() {
		return puServiceCategory;
	}
	public String getPuShipToAddr1() {
		return puShipToAddr1;
	}
	public String getPuShipToAddr2() {
		return puShipToAddr2;
	}
	public String getPuShipToCity() {
		return puShipToCity;
	}
	public String getPuShipToContactName() {
		return puShipToContactName;
	}
	public String getPuShipToCountry() {
		return puShipToCountry;
	}
	public String getPuShipToLandmark() {
		return puShipToLandmark;
	}
	public String getPuShipToName() {
		return puShipToName;
	}
	public String getPuShipToState() {
		return puShipToState;
	}
	public String getPuShipToZip() {
		return puShipToZip;
	}
	public String getPuShipmentNbr() {
		return puShipmentNbr;
	}
	/**
	 * Three-valued: TRUE, FALSE or null when never set.
	 */
	public Boolean getPuSignatureRequired() {
		return puSignatureRequired;
	}
	public String getPuSmsNumber() {
		return puSmsNumber;
	}
	public String getPuStopNbr() {
		return puStopNbr;
	}
	/**
	 * Null when no sequence was assigned. Sorting stops by this value needs a null-tolerant
	 * comparator.
	 */
	public Integer getPuStopSeq() {
		return puStopSeq;
	}
	public String getPuStopType() {
		return puStopType;
	}
	public Integer getPuTotalCartons() {
		return puTotalCartons;
	}
	public Integer getPuTotalPallets() {
		return puTotalPallets;
	}
	public String getPuWorkType() {
		return puWorkType;
	}
	public String getRateAttribute() {
		return rateAttribute;
	}
	public String getReference() {
		return reference;
	}
	public String getReference2() {
		return reference2;
	}
	public String getReference3() {
		return reference3;
	}
	/**
	 * Independent of the pu and do stop sequence getters.
	 */
	public Integer getStopSeqOrder() {
		return stopSeqOrder;
	}
	public Integer getSubAccountCode() {
		return subAccountCode;
	}
	public String getSubAccountNumber() {
		return subAccountNumber;
	}
	public String getTractorNbr() {
		return tractorNbr;
	}
	public String getTrailerNbr() {
		return trailerNbr;
	}
	public String getTrailerSize() {
		return trailerSize;
	}
	public String getTrailerType() {
		return trailerType;
	}
	public String getWheelChairFlag() {
		return wheelChairFlag;
	}
	/**
	 * Setters store the argument as given, with no validation. Passing null clears the field.
	 */
	public void setAppointmentType(String appointmentType) {
		this.appointmentType = appointmentType;
	}
	public void setAssignmentType(String assignmentType) {
		this.assignmentType = assignmentType;
	}
	public void setAutoGenerationEnable(Boolean autoGenerationEnable) {
		this.autoGenerationEnable = autoGenerationEnable;
	}
	/**
	 * Stored without rounding. Setting 10.005 keeps that exact double value.
	 */
	public void setBrokerBilledAmount(Double brokerBilledAmount) {
		this.brokerBilledAmount = brokerBilledAmount;
	}
	public void setCaneFlag(String caneFlag) {
		this.caneFlag = caneFlag;
	}
	public void setContractCode(String contractCode) {
		this.contractCode = contractCode;
	}
	/**
	 * Accepts null, which leaves the flag in its unset third state.
	 */
	public void setCreateReturnTrip(Boolean createReturnTrip) {
		this.createReturnTrip = createReturnTrip;
	}
	public void setDoAccountNumber(String doAccountNumber) {
		this.doAccountNumber = doAccountNumber;
	}
	public void setDoAddrCityStateZip(String doAddrCityStateZip) {
		this.doAddrCityStateZip = doAddrCityStateZip;
	}
	public void setDoBOL(String doBOL) {
		this.doBOL = doBOL;
	}
	public void setDoBillToName(String doBillToName) {
		this.doBillToName = doBillToName;
	}
	public void setDoComment1(String doComment1) {
		this.doComment1 = doComment1;
	}
	public void setDoComment2(String doComment2) {
		this.doComment2 = doComment2;
	}
	/**
	 * Only the string is replaced. doEarliestStartDttm keeps its previous Date, so set both when
	 * both are used.
	 */
	public void setDoEarliestStartDate(String doEarliestStartDate) {
		this.doEarliestStartDate = doEarliestStartDate;
	}
	public void setDoEarliestStartTime(String doEarliestStartTime) {
		this.doEarliestStartTime = doEarliestStartTime;
	}
	public void setDoEmail(String doEmail) {
		this.doEmail = doEmail;
	}
	public void setDoEstimatedDuration(Integer doEstimatedDuration) {
		this.doEstimatedDuration = doEstimatedDuration;
	}
	public void setDoFaxNumber(String doFaxNumber) {
		this.doFaxNumber = doFaxNumber;
	}
	public void setDoFrieghtTerms(String doFrieghtTerms) {
		this.doFrieghtTerms = doFrieghtTerms;
	}
	public void setDoLatestStartDate(String doLatestStartDate) {
		this.doLatestStartDate = doLatestStartDate;
	}
	public void setDoLatestStartTime(String doLatestStartTime) {
		this.doLatestStartTime = doLatestStartTime;
	}
	public void setDoLatitude(Double doLatitude) {
		this.doLatitude = doLatitude;
	}
	public void setDoLongitude(Double doLongitude) {
		this.doLongitude = doLongitude;
	}
	public void setDoPhoneNumber(String doPhoneNumber) {
		this.doPhoneNumber = doPhoneNumber;
	}
	public void setDoSealNbr(String doSealNbr) {
		this.doSealNbr = doSealNbr;
	}
	public void setDoServiceCategory(String doServiceCategory) {
		this.doServiceCategory = doServiceCategory;
	}
	public void setDoShipToAddr1(String doShipToAddr1) {
		this.doShipToAddr1 = doShipToAddr1;
	}
	public void setDoShipToAddr2(String doShipToAddr2) {
		this.doShipToAddr2 = doShipToAddr2;
	}
	public void setDoShipToCity(String doShipToCity) {
		this.doShipToCity = doShipToCity;
	}
	public void setDoShipToContactName(String doShipToContactName) {
		this.doShipToContactName = doShipToContactName;
	}
	public void setDoShipToCountry(String doShipToCountry) {
		this.doShipToCountry = doShipToCountry;
	}
	public void setDoShipToLandmark(String doShipToLandmark) {
		this.doShipToLandmark = doShipToLandmark;
	}
	public void setDoShipToName(String doShipToName) {
		this.doShipToName = doShipToName;
	}
	public void setDoShipToState(String doShipToState) {
		this.doShipToState = doShipToState;
	}
	public void setDoShipToZip(String doShipToZip) {
		this.doShipToZip = doShipToZip;
	}
	public void setDoShipmentNbr(String doShipmentNbr) {
		this.doShipmentNbr = doShipmentNbr;
	}
	public void setDoSignatureRequired(Boolean doSignatureRequired) {
		this.doSignatureRequired = doSignatureRequired;
	}
	public void setDoSmsNumber(String doSmsNumber) {
		this.doSmsNumber = doSmsNumber;
	}
	public void setDoStopNbr(String doStopNbr) {
		this.doStopNbr = doStopNbr;
	}
	/**
	 * No check against puStopSeq is made here.
	 */
	public void setDoStopSeq(Integer doStopSeq) {
		this.doStopSeq = doStopSeq;
	}
	public void setDoStopType(String doStopType) {
		this.doStopType = doStopType;
	}
	public void setDoTotalCartons(Integer doTotalCartons) {
		this.doTotalCartons = doTotalCartons;
	}
	public void setDoTotalPallets(Integer doTotalPallets) {
		this.doTotalPallets = doTotalPallets;
	}
	public void setDoWorkType(String doWorkType) {
		this.doWorkType = doWorkType;
	}
	public void setFunction(String function) {
		this.function = function;
	}
	public void setLoadComment1(String loadComment1) {
		this.loadComment1 = loadComment1;
	}
	public void setLoadComment2(String loadComment2) {
		this.loadComment2 = loadComment2;
	}
	/**
	 * Does not update loadEarliestStartDttm. The string and the Date can disagree after this call.
	 */
	public void setLoadEarliestStartDate(String loadEarliestStartDate) {
		this.loadEarliestStartDate = loadEarliestStartDate;
	}
	public void setLoadLatestStartDate(String loadLatestStartDate) {
		this.loadLatestStartDate = loadLatestStartDate;
	}
	public void setLoadNbr(String loadNbr) {
		this.loadNbr = loadNbr;
	}
	public void setLoadSealNbr(String loadSealNbr) {
		this.loadSealNbr = loadSealNbr;
	}
	/**
	 * Not reconciled with puTotalPallets or doTotalPallets. Setting 12 here while the stops hold 5
	 * and 5 leaves all three as set.
	 */
	public void setLoadTotalPallets(Integer loadTotalPallets) {
		this.loadTotalPallets = loadTotalPallets;
	}
	public void setMasterBol(String masterBol) {
		this.masterBol = masterBol;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
	}
	public void setOriginAddr1(String originAddr1) {
		this.originAddr1 = originAddr1;
	}
	public void setOriginAddr2(String originAddr2) {
		this.originAddr2 = originAddr2;
	}
	/**
	 * Overwrites only the combined string. originCity, originState and originZip are untouched.
	 */
	public void setOriginAddrCityStateZip(String originAddrCityStateZip) {
		this.originAddrCityStateZip = originAddrCityStateZip;
	}
	public void setOriginCity(String originCity) {
		this.originCity = originCity;
	}
	public void setOriginCountry(String originCountry) {
		this.originCountry = originCountry;
	}
	/**
	 * No range check. Values outside the valid latitude band are kept as given.
	 */
	public void setOriginLatitude(Double originLatitude) {
		this.originLatitude = originLatitude;
	}
	public void setOriginLongitude(Double originLongitude) {
		this.originLongitude = originLongitude;
	}
	public void setOriginName(String originName) {
		this.originName = originName;
	}
	public void setOriginPhoneNumber(String originPhoneNumber) {
		this.originPhoneNumber = originPhoneNumber;
	}
	public void setOriginState(String originState) {
		this.originState = originState;
	}
	public void setOriginZip(String originZip) {
		this.originZip = originZip;
	}
	public void setProNbr(String proNbr) {
		this.proNbr = proNbr;
	}
	public void setPuAccountNumber(String puAccountNumber) {
		this.puAccountNumber = puAccountNumber;
	}
	public void setPuAddrCityStateZip(String puAddrCityStateZip) {
		this.puAddrCityStateZip = puAddrCityStateZip;
	}
	public void setPuBOL(String puBOL) {
		this.puBOL = puBOL;
	}
	public void setPuBillToName(String puBillToName) {
		this.puBillToName = puBillToName;
	}
	public void setPuComment1(String puComment1) {
		this.puComment1 = puComment1;
	}
	public void setPuComment2(String puComment2) {
		this.puComment2 = puComment2;
	}
	/**
	 * Does not touch puEarliestStartDttm.
	 */
	public void setPuEarliestStartDate(String puEarliestStartDate) {
		this.puEarliestStartDate = puEarliestStartDate;
	}
	public void setPuEarliestStartTime(String puEarliestStartTime) {
		this.puEarliestStartTime = puEarliestStartTime;
	}
	public void setPuEmail(String puEmail) {
		this.puEmail = puEmail;
	}
	public void setPuEstimatedDuration(Integer puEstimatedDuration) {
		this.puEstimatedDuration = puEstimatedDuration;
	}
	public void setPuFaxNumber(String puFaxNumber) {
		this.puFaxNumber = puFaxNumber;
	}
	public void setPuFrieghtTerms(String puFrieghtTerms) {
		this.puFrieghtTerms = puFrieghtTerms;
	}
	public void setPuLatestStartDate(String puLatestStartDate) {
		this.puLatestStartDate = puLatestStartDate;
	}
	public void setPuLatestStartTime(String puLatestStartTime) {
		this.puLatestStartTime = puLatestStartTime;
	}
	public void setPuLatitude(Double puLatitude) {
		this.puLatitude = puLatitude;
	}
	public void setPuLongitude(Double puLongitude) {
		this.puLongitude = puLongitude;
	}
	public void setPuPhoneNumber(String puPhoneNumber) {
		this.puPhoneNumber = puPhoneNumber;
	}
	public void setPuSealNbr(String puSealNbr) {
		this.puSealNbr = puSealNbr;
	}
	public void setPuServiceCategory(String puServiceCategory) {
		this.puServiceCategory = puServiceCategory;
	}
	public void setPuShipToAddr1(String puShipToAddr1) {
		this.puShipToAddr1 = puShipToAddr1;
	}
	public void setPuShipToAddr2(String puShipToAddr2) {
		this.puShipToAddr2 = puShipToAddr2;
	}
	public void setPuShipToCity(String puShipToCity) {
		this.puShipToCity = puShipToCity;
	}
	public void setPuShipToContactName(String puShipToContactName) {
		this.puShipToContactName = puShipToContactName;
	}
	public void setPuShipToCountry(String puShipToCountry) {
		this.puShipToCountry = puShipToCountry;
	}
	public void setPuShipToLandmark(String puShipToLandmark) {
		this.puShipToLandmark = puShipToLandmark;
	}
	public void setPuShipToName(String puShipToName) {
		this.puShipToName = puShipToName;
	}
	public void setPuShipToState(String puShipToState) {
		this.puShipToState = puShipToState;
	}
	public void setPuShipToZip(String puShipToZip) {
		this.puShipToZip = puShipToZip;
	}
	public void setPuShipmentNbr(String puShipmentNbr) {
		this.puShipmentNbr = puShipmentNbr;
	}
	public void setPuSignatureRequired(Boolean puSignatureRequired) {
		this.puSignatureRequired = puSignatureRequired;
	}
	public void setPuSmsNumber(String puSmsNumber) {
		this.puSmsNumber = puSmsNumber;
	}
	public void setPuStopNbr(String puStopNbr) {
		this.puStopNbr = puStopNbr;
	}
	/**
	 * Accepts any Integer, including negatives or a value equal to doStopSeq.
	 */
	public void setPuStopSeq(Integer puStopSeq) {
		this.puStopSeq = puStopSeq;
	}
	public void setPuStopType(String puStopType) {
		this.puStopType = puStopType;
	}
	public void setPuTotalCartons(Integer puTotalCartons) {
		this.puTotalCartons = puTotalCartons;
	}
	public void setPuTotalPallets(Integer puTotalPallets) {
		this.puTotalPallets = puTotalPallets;
	}
	public void setPuWorkType(String puWorkType) {
		this.puWorkType = puWorkType;
	}
	public void setRateAttribute(String rateAttribute) {
		this.rateAttribute = rateAttribute;
	}
	public void setReference(String reference) {
		this.reference = reference;
	}
	public void setReference2(String reference2) {
		this.reference2 = reference2;
	}
	public void setReference3(String reference3) {
		this.reference3 = reference3;
	}
	/**
	 * Stored apart from the per-stop sequence values.
	 */
	public void setStopSeqOrder(Integer stopSeqOrder) {
		this.stopSeqOrder = stopSeqOrder;
	}
	public void setSubAccountCode(Integer subAccountCode) {
		this.subAccountCode = subAccountCode;
	}
	public void setSubAccountNumber(String subAccountNumber) {
		this.subAccountNumber = subAccountNumber;
	}
	public void setTractorNbr(String tractorNbr) {
		this.tractorNbr = tractorNbr;
	}
	public void setTrailerNbr(String trailerNbr) {
		this.trailerNbr = trailerNbr;
	}
	public void setTrailerSize(String trailerSize) {
		this.trailerSize = trailerSize;
	}
	public void setTrailerType(String trailerType) {
		this.trailerType = trailerType;
	}
	public void setWheelChairFlag(String wheelChairFlag) {
		this.wheelChairFlag = wheelChairFlag;
	}
	/**
	 * Returns the stored list itself. Adding to it, where the list allows that, changes this
	 * Trip's attributes, and a null field gives null.
	 */
	public List<CustomAttribute> getLoadCustomAttributes() {
		return loadCustomAttributes;
	}
	/**
	 * Keeps the caller's list reference. Later changes the caller makes to that list show up here
	 * too.
	 */
	public void setLoadCustomAttributes(List<CustomAttribute> loadCustomAttributes) {
		this.loadCustomAttributes = loadCustomAttributes;
	}
	public Date getLoadEarliestStartDttm() {
		return loadEarliestStartDttm;
	}
	/**
	 * The Date is held, not copied. If the caller later does d.setTime(d.getTime() + 3600000) on
	 * the same object, this Trip's window also moves one hour.
	 */
	public void setLoadEarliestStartDttm(Date loadEarliestStartDttm) {
		this.loadEarliestStartDttm = loadEarliestStartDttm;
	}
	public Date getLoadLatestStartDttm() {
		return loadLatestStartDttm;
	}
	public void setLoadLatestStartDttm(Date loadLatestStartDttm) {
		this.loadLatestStartDttm = loadLatestStartDttm;
	}
	public Date getPuEarliestStartDttm() {
		return puEarliestStartDttm;
	}
	/**
	 * The same sharing applies: mutating the passed Date afterwards changes this field.
	 */
	public void setPuEarliestStartDttm(Date puEarliestStartDttm) {
		this.puEarliestStartDttm = puEarliestStartDttm;
	}
	public Date getPuLatestStartDttm() {
		return puLatestStartDttm;
	}
	public void setPuLatestStartDttm(Date puLatestStartDttm) {
		this.puLatestStartDttm = puLatestStartDttm;
	}
	/**
	 * Returns the held object, so callers can mutate it in place.
	 */
	public LoadAssignment getLoadAssignment() {
		return loadAssignment;
	}
	public void setLoadAssignment(LoadAssignment loadAssignment) {
		this.loadAssignment = loadAssignment;
	}
	/**
	 * The same list reference that was passed to setPuStopCustomAttributes.
	 */
	public List<CustomAttribute> getPuStopCustomAttributes() {
		return puStopCustomAttributes;
	}
	/**
	 * Stored by reference, separate from the load and do attribute lists.
	 */
	public void setPuStopCustomAttributes(List<CustomAttribute> puStopCustomAttributes) {
		this.puStopCustomAttributes = puStopCustomAttributes;
	}
	public Date getDoEarliestStartDttm() {
		return doEarliestStartDttm;
	}
	/**
	 * Shares the caller's Date object. Changing it later changes this field too.
	 */
	public void setDoEarliestStartDttm(Date doEarliestStartDttm) {
		this.doEarliestStartDttm = doEarliestStartDttm;
	}
	public Date getDoLatestStartDttm() {
		return doLatestStartDttm;
	}
	public void setDoLatestStartDttm(Date doLatestStartDttm) {
		this.doLatestStartDttm = doLatestStartDttm;
	}
	/**
	 * Returns the stored do-stop list, or null if none was set.
	 */
	public List<CustomAttribute> getDoStopCustomAttributes() {
		return doStopCustomAttributes;
	}
	/**
	 * Stored by reference. Passing the same list used for the pu stop makes both stops share one
	 * list.
	 */
	public void setDoStopCustomAttributes(List<CustomAttribute> doStopCustomAttributes) {
		this.doStopCustomAttributes = doStopCustomAttributes;
	}
	public String getLoadEarliestStartTime() {
		return loadEarliestStartTime;
	}
	/**
	 * Only the time string changes. loadEarliestStartDttm is left as it was.
	 */
	public void setLoadEarliestStartTime(String loadEarliestStartTime) {
		this.loadEarliestStartTime = loadEarliestStartTime;
	}
	public String getLoadLatestStartTime() {
		return loadLatestStartTime;
	}
	public void setLoadLatestStartTime(String loadLatestStartTime) {
		this.loadLatestStartTime = loadLatestStartTime;
	}
	public Integer getLoadTotalCartons() {
		return loadTotalCartons;
	}
	/**
	 * Not derived from puTotalCartons or doTotalCartons.
	 */
	public void setLoadTotalCartons(Integer loadTotalCartons) {
		this.loadTotalCartons = loadTotalCartons;
	}
	public String getRiderFirstName() {
		return riderFirstName;
	}
	/**
	 * Stored independently of riderLastName. Either may be null while the other is set.
	 */
	public void setRiderFirstName(String riderFirstName) {
		this.riderFirstName = riderFirstName;
	}
	public String getRiderLastName() {
		return riderLastName;
	}
	public void setRiderLastName(String riderLastName) {
		this.riderLastName = riderLastName;
	}
	public DimensionType getPuWeight() {
		return puWeight;
	}
	/**
	 * Keeps the DimensionType reference given. No copy is made.
	 */
	public void setPuWeight(DimensionType puWeight) {
		this.puWeight = puWeight;
	}
	public DimensionType getPuVolume() {
		return puVolume;
	}
	public void setPuVolume(DimensionType puVolume) {
		this.puVolume = puVolume;
	}
	public DimensionType getDoWeight() {
		return doWeight;
	}
	/**
	 * Stored by reference, separate from puWeight and loadWeight.
	 */
	public void setDoWeight(DimensionType doWeight) {
		this.doWeight = doWeight;
	}
	public DimensionType getDoVolume() {
		return doVolume;
	}
	public void setDoVolume(DimensionType doVolume) {
		this.doVolume = doVolume;
	}
	
	public DimensionType getLoadVolume() {
		return loadVolume;
	}
	/**
	 * Replaces only the load total. The per-stop volumes are unchanged.
	 */
	public void setLoadVolume(DimensionType loadVolume) {
		this.loadVolume = loadVolume;
	}
	public DimensionType getLoadWeight() {
		return loadWeight;
	}
	/**
	 * Not checked against the pu or do weights.
	 */
	public void setLoadWeight(DimensionType loadWeight) {
		this.loadWeight = loadWeight;
	}
	public Boolean getLoadSignatureRequired() {
		return loadSignatureRequired;
	}
	/**
	 * Changes only the load-level flag. Each stop's signature flag keeps its own value.
	 */
	public void setLoadSignatureRequired(Boolean loadSignatureRequired) {
		this.loadSignatureRequired = loadSignatureRequired;
	}
	
}
