/*
 * Map-marker model for one delivery stop, extending LoadSnapshot with stop arrival and departure
 * flags, stop id, status code and a sequence number. The status is held as a string, and three
 * checks (deliverable, delivered, departure pending) combine it with the arrival and departure
 * flags. The object crosses Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, and isStopDeparted, stopName and
 * deliverCompAddress are not carried across.
 */
package com.priralor.android.businessmodule.viewmodule.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AppLogger;
import unnamed.LoadSnapshot;

public class DeliverMapModel extends LoadSnapshot implements Parcelable {

	public static AppLogger LOG = new AppLogger(DeliverMapModel.class);
	
	public boolean stopArrived;
	public boolean isStopDeparted;
	public String stopName;
	public String deliveryMapStopId;
	public String deliveryMapStopStatus;
	public String deliverCompAddress;
	/**
	 * The 2000 default is overwritten by the value read from the parcel.
	 */
	public int mapSequence = 2000;

    public DeliverMapModel(Parcel source) {
		LOG.logger.info("Reading DeliverMapModel from parcel");

		loadId = source.readString();
		loadNbr = source.readString();
		// loadAvailable travels as its toString text and is parsed back with Boolean.valueOf, so
		// any text other than "true" (in any case) reads back as false.
		loadAvailable = Boolean.valueOf(source.readString());
		status = source.readString();
		deliveryMapStopId = source.readString();
		deliveryMapStopStatus = source.readString();
		mapSequence = source.readInt();
		// stopArrived travels as an int, 1 meaning true; isStopDeparted is not read and keeps its
		// Java default of false.
		stopArrived = source.readInt() == 1;
	}
	
	/**
	 * True for status 95; for 90, or any numeric code of 30 or more, once the stop has departed;
	 * or for 80 while the stop has not arrived. The checks run left to right and stop at the first
	 * true one, so Integer.parseInt runs whenever the first two fail, and a null or non-numeric
	 * status then throws NumberFormatException. Example: status 40 and departed gives true; status
	 * 80, arrived and not departed gives false.
	 */
	public Boolean isDeliverable() {
		return ("95".equalsIgnoreCase(deliveryMapStopStatus)
				|| ("90".equalsIgnoreCase(deliveryMapStopStatus) && isStopDeparted)
				|| (30 <= Integer.parseInt(deliveryMapStopStatus) && isStopDeparted)
				|| ("80".equalsIgnoreCase(deliveryMapStopStatus) && !stopArrived)
			   );
	}

	/** The stop is delivered ("90") or departed after delivery ("95"). */
	public boolean isDelivered() {
		return "90".equalsIgnoreCase(deliveryMapStopStatus) || "95".equalsIgnoreCase(deliveryMapStopStatus);
	}

	/**
	 * Only an arrived, not yet departed stop with status 30, 80 or 90 qualifies; for example, 80
	 * arrived and not departed gives true, but 95 never does.
	 */
	public Boolean isDeparturePending() {
		return ("90".equalsIgnoreCase(deliveryMapStopStatus) && stopArrived && !isStopDeparted)
				|| ("30".equalsIgnoreCase(deliveryMapStopStatus) && stopArrived && !isStopDeparted)
				|| ("80".equalsIgnoreCase(deliveryMapStopStatus) && stopArrived && !isStopDeparted);
	}
	@Override
	public String toString() {
		return "DeliverMapModel"
				+ " [deliveryMapStopId=" + deliveryMapStopId 
				+ ", deliveryMapStopStatus=" + deliveryMapStopStatus
				+ ", deliverCompAddress=" + deliverCompAddress 
				+ ", getLoadNbr()=" + this.loadNbr 
				+ ", getLoadStatus()=" + this.status
				+ ", stopArrived=" + stopArrived + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		LOG.logger.info("Writing DeliverMapModel to parcel");

        // Each write has a matching read in the Parcel constructor; reordering one side shifts
        // every later value.
        dest.writeString(loadId);
		dest.writeString(loadNbr);
		dest.writeString(loadAvailable.toString());
		dest.writeString(status);
		dest.writeString(deliveryMapStopId);
		dest.writeString(deliveryMapStopStatus);
		dest.writeInt(mapSequence);
		dest.writeInt((stopArrived)?1:0);
 	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Raw Creator: createFromParcel delegates to the Parcel constructor, and newArray gives the
	 * typed array that Parcel uses for array reads.
	 */
	public static final Parcelable.Creator<DeliverMapModel> CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel source) {
			return new DeliverMapModel(source);
		}

		@Override
		public Object[] newArray(int size) {
			return new DeliverMapModel[size];
		}
	};
}
