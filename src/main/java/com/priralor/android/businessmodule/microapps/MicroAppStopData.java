/*
 * Wraps one MicroAppStop so Gson writes it under the key "stop", giving a JSON object of the form
 * {"stop": {...}} around the stop's own fields.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

public class MicroAppStopData {


	@SerializedName("stop")
	private MicroAppStop microAppStop;
	
	
	public MicroAppStopData(MicroAppStop microAppStop) {
		super();
		this.microAppStop = microAppStop;
	}
	
	public MicroAppStop getMicroAppStop() {
		return microAppStop;
	}

	public void setMicroAppStop(MicroAppStop microAppStop) {
		this.microAppStop = microAppStop;
	}
}
