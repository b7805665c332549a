/*
 * Describes one trip: costs and payments as BigDecimal, times and status as strings, driver info,
 * custom attributes and a list of Stop objects. Every accessor stores or returns its field
 * directly, so lists and nested objects are shared with whoever set them, and changes made through
 * a getter's result show up in this Trip. No field is derived from another here, so any total such
 * as cost minus discount must be computed by callers.
 */
package com.priralor.mdm.iosagent.json;

import com.priralor.mdm.iosagent.pd.json.PdCustomAttribute;

import java.math.BigDecimal;
import java.util.List;

public class Trip {

	/**
	 * Money fields use BigDecimal; compare them with compareTo, not equals, because equals also
	 * checks scale: new BigDecimal("5.0").equals(new BigDecimal("5.00")) is false while compareTo
	 * returns 0.
	 */
	private BigDecimal actualTripCost;
	private BigDecimal amountPaid;
	private String appointmentType;
	private String cancelledBy;
	private String cancelledReason;
	private String couponCode;
	private BigDecimal couponDiscount;
	/**
	 * PdCustomAttribute comes from the pd.json package; the list is kept by reference and is null
	 * until set.
	 */
	private List<PdCustomAttribute> customAttributes;
	private BigDecimal driverTip;
	private DriverInfo driverInfo;
	private String dropOffDttm;
	/**
	 * Primitive, so escort reads false when never set, while the Boolean flags below can also be
	 * null.
	 */
	private boolean escort;

	private String eta;
	/**
	 * Wrapper Booleans: null is a third state beside true and false, and unboxing null in a
	 * condition throws NullPointerException.
	 */
	private Boolean isFeedbackReceived;
	private Boolean isTipReceived;
	/**
	 * Long here, while TripHistoryResponse keeps its own offset as a Double; converting between
	 * them can drop a fraction, for example 5.5 becomes 5 when cast to long.
	 */
	private Long offset;
	private String otp;
	/**
	 * Integer rather than int, so a missing count is null instead of 0.
	 */
	private Integer passengers;
	private String paymentSource;
	private String pickUpDttm;
	private BigDecimal refundedAmount;
	private String status;
	/**
	 * Kept by reference; getStops returns the same list, so adding to it changes this trip's
	 * stops.
	 */
	private List<Stop> stops;
	private String tripDttm;
	private String tripId;
	private String tripNumber;

	public BigDecimal getActualTripCost() {
		return actualTripCost;
	}

	public BigDecimal getAmountPaid() {
		return amountPaid;
	}

	public String getAppointmentType() {
		return appointmentType;
	}

	public String getCancelledBy() {
		return cancelledBy;
	}

	public String getCancelledReason() {
		return cancelledReason;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public BigDecimal getCouponDiscount() {
		return couponDiscount;
	}

	public List<PdCustomAttribute> getCustomAttributes() {
		return customAttributes;
	}

	public DriverInfo getDriverInfo() {
		return driverInfo;
	}

	public BigDecimal getDriverTip() {
		return driverTip;
	}

	public String getDropOffDttm() {
		return dropOffDttm;
	}

	public String getEta() {
		return eta;
	}

	public Boolean getIsFeedbackReceived() {
		return isFeedbackReceived;
	}

	public Boolean getIsTipReceived() {
		return isTipReceived;
	}

	public Long getOffset() {
		return offset;
	}

	public String getOtp() {
		return otp;
	}

	public Integer getPassengers() {
		return passengers;
	}

	public String getPaymentSource() {
		return paymentSource;
	}

	public String getPickUpDttm() {
		return pickUpDttm;
	}

	public BigDecimal getRefundedAmount() {
		return refundedAmount;
	}

	public String getStatus() {
		return status;
	}

	public List<Stop> getStops() {
		return stops;
	}

	public String getTripDttm() {
		return tripDttm;
	}

	public String getTripId() {
		return tripId;
	}

	public String getTripNumber() {
		return tripNumber;
	}

	public boolean isEscort() {
		return escort;
	}

	public void setActualTripCost(BigDecimal actualTripCost) {
		this.actualTripCost = actualTripCost;
	}

	public void setAmountPaid(BigDecimal amountPaid) {
		this.amountPaid = amountPaid;
	}

	public void setAppointmentType(String appointmentType) {
		this.appointmentType = appointmentType;
	}

	public void setCancelledBy(String cancelledBy) {
		this.cancelledBy = cancelledBy;
	}

	public void setCancelledReason(String cancelledReason) {
		this.cancelledReason = cancelledReason;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setCouponDiscount(BigDecimal couponDiscount) {
		this.couponDiscount = couponDiscount;
	}

	public void setCustomAttributes(List<PdCustomAttribute> customAttributes) {
		this.customAttributes = customAttributes;
	}

	public void setDriverInfo(DriverInfo driverInfo) {
		this.driverInfo = driverInfo;
	}

	public void setDriverTip(BigDecimal driverTip) {
		this.driverTip = driverTip;
	}

	public void setDropOffDttm(String dropOffDttm) {
		this.dropOffDttm = dropOffDttm;
	}

	public void setEscort(boolean escort) {
		this.escort = escort;
	}

	public void setEta(String eta) {
		this.eta = eta;
	}

	public void setIsFeedbackReceived(Boolean isFeedbackReceived) {
		this.isFeedbackReceived = isFeedbackReceived;
	}

	public void setIsTipReceived(Boolean isTipReceived) {
		this.isTipReceived = isTipReceived;
	}

	public void setOffset(Long offset) {
		this.offset = offset;
	}

	public void setOtp(String otp) {
		this.otp = otp;
	}

	public void setPassengers(Integer passengers) {
		this.passengers = passengers;
	}

	public void setPaymentSource(String paymentSource) {
		this.paymentSource = paymentSource;
	}

	public void setPickUpDttm(String pickUpDttm) {
		this.pickUpDttm = pickUpDttm;
	}

	public void setRefundedAmount(BigDecimal refundedAmount) {
		this.refundedAmount = refundedAmount;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStops(List<Stop> stops) {
		this.stops = stops;
	}

	public void setTripDttm(String tripDttm) {
		this.tripDttm = tripDttm;
	}

	public void setTripId(String tripId) {
		this.tripId = tripId;
	}

	public void setTripNumber(String tripNumber) {
		this.tripNumber = tripNumber;
	}

}
