/*
 * Maps a row of the CustomDataSync table through ORMLite, tying three optional form-data strings
 * and an optional integer to one load and one stop. The id is generated by the database on insert.
 * Both links are required foreign fields whose column definitions reference the Load and Stop
 * tables with on delete cascade, so the row is removed with either parent.
 */
package com.priralor.android.lib.dicoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "CustomDataSync")
public class CustomDataSync {

	public static final String CUSTOM_JSONDATA = "CustomJsonData";
	public static final String DATASYNC_ID = "DataSyncId";
	public static final String DELIVERY_FORM_DATA = "DeliveryFormData";
	public static final String LOAD_ID = "LoadId";
	public static final String POST_FORM_DATA = "PostFormData";
	public static final String PRE_FORM_DATA = "PreFormData";
	public static final String STOP_ID = "StopId";

	/**
	 * A nullable Integer column; unlike the three form-data fields, it does not hold a string.
	 */
	@DatabaseField(canBeNull = true, columnName = CUSTOM_JSONDATA)
	private Integer customJsonData;
	@DatabaseField(generatedId = true, columnName = DATASYNC_ID)
	private Integer dataSyncId;
	@DatabaseField(canBeNull = true, columnName = DELIVERY_FORM_DATA)
	private String deliveryFormData;

	/**
	 * canBeNull = false makes this column NOT NULL, so a row can only be created once both the
	 * load and the stop are set.
	 */
	@DatabaseField(canBeNull = false, foreign = true, columnName = LOAD_ID, columnDefinition = "VARCHAR references Load(LoadId) on delete cascade")
	private DILoad loadId;
	@DatabaseField(canBeNull = true, columnName = POST_FORM_DATA)
	private String postFormData;
	@DatabaseField(canBeNull = true, columnName = PRE_FORM_DATA)
	private String preFormData;
	@DatabaseField(canBeNull = false, foreign = true, columnName = STOP_ID, columnDefinition = "VARCHAR references Stop(StopId) on delete cascade")
	private Stop stopId;

	/**
	 * No-argument constructor that ORMLite calls when it builds objects from query results.
	 */
	public CustomDataSync() {

	}

	public Integer getCustomJsonData() {
		return customJsonData;
	}

	public Integer getDataSyncId() {
		return dataSyncId;
	}

	public String getDeliveryFormData() {
		return deliveryFormData;
	}

	public DILoad getLoadId() {
		return loadId;
	}

	public String getPostFormData() {
		return postFormData;
	}

	public String getPreFormData() {
		return preFormData;
	}

	public Stop getStopId() {
		return stopId;
	}

	public void setCustomJsonData(Integer customJsonData) {
		this.customJsonData = customJsonData;
	}

	public void setDataSyncId(Integer dataSyncId) {
		this.dataSyncId = dataSyncId;
	}

	public void setDeliveryFormData(String deliveryFormData) {
		this.deliveryFormData = deliveryFormData;
	}

	public void setLoadId(DILoad loadId) {
		this.loadId = loadId;
	}

	public void setPostFormData(String postFormData) {
		this.postFormData = postFormData;
	}

	public void setPreFormData(String preFormData) {
		this.preFormData = preFormData;
	}

	public void setStopId(Stop stopId) {
		this.stopId = stopId;
	}
}
