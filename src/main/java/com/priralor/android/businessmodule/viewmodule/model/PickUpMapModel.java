/*
 * Map-marker model for a pickup load, built from a DIAppLoad or from a Parcel. The load
 * constructor copies the trailer and tractor numbers and formats a street-and-city address. It has
 * LoadCoordinateUpdater update the load's coordinates before reading the origin latitude and
 * longitude, then picks a marker type code from availability and status. The Parcel constructor
 * and writeToParcel must keep the same field order; address and originLatLng are not parcelled.
 * Equality depends only on loadId.
 */
package com.priralor.android.businessmodule.viewmodule.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.priralor.di.app.xml.DIAppLoad;

import java.util.HashMap;

import unnamed.AndroidUtility;
import unnamed.AppLogger;
import unnamed.LoadCoordinateUpdater;
import unnamed.LoadHeaderFormatter;
import unnamed.LoadSnapshot;
import unnamed.PriceRange;

public class PickUpMapModel extends LoadSnapshot implements Parcelable {
	
	public static AppLogger LOG = new AppLogger(PickUpMapModel.class);

	/**
	 * The 1000 default remains only for the no-argument constructor; the other two constructors
	 * overwrite it.
	 */
	public int mapMarkerType = 1000;
	public String trailerNbr;
    public String tractorNbr;
	public String address;
	public LatLng originLatLng;

	public PickUpMapModel(Parcel source) {

		LOG.logger.info("Reading PickUpMapModel from parcel");


		loadId = source.readString();
		loadNbr = source.readString();
		loadAvailable = Boolean.valueOf(source.readString());
		status = source.readString();

		trailerNbr = source.readString();
        tractorNbr = source.readString();
		mapMarkerType = source.readInt();
		// The arrived and departed flags travel as ints, 1 meaning true.
		arrived = source.readInt() == 1;
		departed = source.readInt() == 1;
	}

	public PickUpMapModel() { }

	public PickUpMapModel(DIAppLoad load, Context ctx, HashMap<String, PriceRange> priceRange) {
		// super(load) fills the snapshot fields loadId, loadNbr, loadAvailable and status that are
		// used further down.
		super(load);

		this.trailerNbr = load.getLoadHeader().getTrailerNbr();
        this.tractorNbr = load.getLoadHeader().getTractorNbr();

		LoadHeaderFormatter headerFormatter = new LoadHeaderFormatter(load.getLoadHeader());
		headerFormatter.includeLoadNumber = true;
		headerFormatter.includeStatus = true;
		headerFormatter.format();

		LoadHeaderFormatter addrFormatter = new LoadHeaderFormatter(load.getLoadHeader());
		addrFormatter.includeStreet = true;
		addrFormatter.includeCity = true;
		// The address is the formatter's output with only street and city switched on.
		this.address = addrFormatter.format();

		// Get the coordinate information
		LoadCoordinateUpdater.updateCoordinatesForLoad(load, ctx, priceRange);

		// Load the originLatLng from the load header coordinates
		Double lat = load.getLoadHeader().getOriginLatitude();
		Double lng = load.getLoadHeader().getOriginLongitude();
		// originLatLng stays null when either coordinate is missing, so map code reading it has to
		// allow for null.
		if (null != lat && null != lng) {
			this.originLatLng = new LatLng(load.getLoadHeader().getOriginLatitude(),
					load.getLoadHeader().getOriginLongitude());
		}

		// loadAvailable is unboxed here and must be non-null. Available loads start as 101 and
		// others as 104, before the status checks below may override the value.
		if (loadAvailable) {
			mapMarkerType = 101;
		} else {
			mapMarkerType = 104;
		}

		// Status wins over availability: in-progress gives 102, otherwise status 25 gives 105. For
		// example, an available load with status 25 ends as 105. Status must be non-null when the
		// 25 check is reached.
		if (AndroidUtility.isInProgressStatus(status)) {
			mapMarkerType = 102;
		} else if (status.equalsIgnoreCase("25")){
			mapMarkerType = 105;
		}
	}

	/**
	 * Two instances are equal when they are the same class and have equal loadId, whatever their
	 * other fields hold.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		PickUpMapModel other = (PickUpMapModel) obj;
		// This instance's loadId is dereferenced, so it is expected to be non-null.
		if (loadId.equals(other.loadId)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		return "PickUpMapModel" + " [isLoadArrived()=" + arrived + ", isLoadDeparted()="
				+ departed + ", getLoadNbr()=" + this.loadNbr + ", getLoadStatus()=" + status + "]";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		LOG.logger.info("Writing PickUpMapModel to parcel");

		// Order: four snapshot fields, trailer, tractor, marker type, then arrived and departed as
		// 1/0 ints, matching the Parcel constructor exactly.
		dest.writeString(this.loadId);
		dest.writeString(this.loadNbr);
		dest.writeString(this.loadAvailable.toString());
		dest.writeString(this.status);
		dest.writeString(this.trailerNbr);
        dest.writeString(this.tractorNbr);
		dest.writeInt(mapMarkerType);
		dest.writeInt((arrived)?1:0);
		dest.writeInt((departed)?1:0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Raw Creator that rebuilds instances through the Parcel constructor.
	 */
	public static final Parcelable.Creator<PickUpMapModel> CREATOR = new Parcelable.Creator() {

		@Override
		public Object createFromParcel(Parcel source) {
			return new PickUpMapModel(source);
		}

		@Override
		public Object[] newArray(int size) {
			return new PickUpMapModel[size];
		}
	};
}
