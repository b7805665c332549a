/*
 * Inspection record used in event sync under the same Insp root. It adds a required Function and
 * TripLogGUID to the elements inherited from AbstractInsp.
 */
package com.priralor.di.app.xml.hos;

import com.priralor.di.app.xml.EventSyncFunction;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Insp", strict = false)
public class EventSyncInsp extends AbstractInsp implements EventSyncFunction {

	/*
		extends the InspType

		<Function>{INSPFUNCTIONTYPE}</Function>
		<TripLogGUID>{GUID}</TripLogGUID>
	*/

	@Element(name = "Function", required = true)
	private String function;

	@Element(name = "TripLogGUID", required = true)
	private String tripLogGUID;

	/**
	 * These accessors implement EventSyncFunction, letting code that handles that interface read
	 * and set this inspection's function value.
	 */
	@Override
	public String getFunction() {
		return function;
	}

	public String getTripLogGUID() {
		return tripLogGUID;
	}

	@Override
	public void setFunction(String function) {
		this.function = function;
	}

	public void setTripLogGUID(String tripLogGUID) {
		this.tripLogGUID = tripLogGUID;
	}
}
