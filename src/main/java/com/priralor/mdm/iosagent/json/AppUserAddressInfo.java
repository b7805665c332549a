/*
 * Address payload for an app user: one pick-up and drop-off pair plus a list of further
 * PickUpDropAddress entries. Unlike AddressInfo, it has no trip ID.
 */
package com.priralor.mdm.iosagent.json;

import java.util.List;

public class AppUserAddressInfo {
	private PickUpDropAddress pickUpAddress;
	private PickUpDropAddress dropOffAddress;
	/**
	 * Null until set; the getter returns the stored list itself, not a copy.
	 */
	private List<PickUpDropAddress> addressList;

	public List<PickUpDropAddress> getAddressList() {
		return addressList;
	}

	public PickUpDropAddress getDropOffAddress() {
		return dropOffAddress;
	}

	public PickUpDropAddress getPickUpAddress() {
		return pickUpAddress;
	}

	public void setAddressList(List<PickUpDropAddress> addressList) {
		this.addressList = addressList;
	}

	public void setDropOffAddress(PickUpDropAddress dropOffAddress) {
		this.dropOffAddress = dropOffAddress;
	}

	public void setPickUpAddress(PickUpDropAddress pickUpAddress) {
		this.pickUpAddress = pickUpAddress;
	}
}
