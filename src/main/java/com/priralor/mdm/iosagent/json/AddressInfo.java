/*
 * Plain holder pairing a trip ID with that trip's pick-up and drop-off addresses, set only through
 * setters and never validated.
 */
package com.priralor.mdm.iosagent.json;

public class AddressInfo {

	/**
	 * Boxed, so a trip ID that was never set reads as null rather than 0.
	 */
	private Integer tripId;
	private PickUpDropAddress pickUpAddress;
	private PickUpDropAddress dropOffAddress;

	public PickUpDropAddress getDropOffAddress() {
		return dropOffAddress;
	}

	public PickUpDropAddress getPickUpAddress() {
		return pickUpAddress;
	}

	public Integer getTripId() {
		return tripId;
	}

	public void setDropOffAddress(PickUpDropAddress dropOffAddress) {
		this.dropOffAddress = dropOffAddress;
	}

	public void setPickUpAddress(PickUpDropAddress pickUpAddress) {
		this.pickUpAddress = pickUpAddress;
	}

	public void setTripId(Integer tripId) {
		this.tripId = tripId;
	}
}
