/*
 * An ORMLite entity mapped to the "ReturnSetting" table, holding one configuration row per load
 * and company. The settingType column tells rows apart, and its known values are
 * CONFIG_SETTING_TYPE_RETURN and CONFIG_SETTING_TYPE_PRODUCT. Column names come from the constants
 * at the bottom of the class. The remaining fields are nullable attributes that ORMLite fills from
 * the columns named there.
 */
package com.priralor.android.lib.dicoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The table name reads "ReturnSetting", but rows of either config type declared below share it.
 */
@DatabaseTable(tableName = "ReturnSetting")
public class DIConfigSetting {


	/**
	 * With generatedId the database assigns the key on create and ORMLite writes it back into this
	 * field, so leave it null on new rows.
	 */
	@DatabaseField(columnName = ID, generatedId = true)
	private Integer id;

	@DatabaseField(columnName = LOAD_ID)
	private String loadId;

	@DatabaseField(columnName = OBJECT_TYPE_COMPANY)
	private String companyName;
	
	/**
	 * Holds one of the CONFIG_SETTING_TYPE_* values, so queries filter on this column to get
	 * return or product settings.
	 */
	@DatabaseField(columnName = CONFIG_SETTING_TYPE)
	private String settingType;
	
	@DatabaseField(columnName = RETURN_SETTING_DISPLAY_NAME, canBeNull = true)
	private String displayName;

	@DatabaseField(columnName = RETURN_SETTING_DELIVERY_TYPE, canBeNull = true)
	private String deliveryType;

	/**
	 * These numeric attributes are Integer wrappers so an absent value can be stored and read back
	 * as null rather than as 0.
	 */
	@DatabaseField(columnName = RETURN_SETTING_SCAN_REQ, canBeNull = true)
	private Integer scanReqd;

	@DatabaseField(columnName = RETURN_SETTING_ALLOW_QUANTITY, canBeNull = true)
	private Integer allowQty;

	@DatabaseField(columnName = RETURN_SETTING_UNIQUE_ITEM_ID, canBeNull = true)
	private Integer uniqueItemId;

	@DatabaseField(columnName = RETURN_SETTING_CODE, canBeNull = true)
	private String code;

	public Integer getAllowQty() {
		return allowQty;
	}

	public String getCode() {
		return code;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getDeliveryType() {
		return deliveryType;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Integer getId() {
		return id;
	}

	public String getLoadId() {
		return loadId;
	}

	public Integer getScanReqd() {
		return scanReqd;
	}

	public String getSettingType() {
		return settingType;
	}

	public Integer getUniqueItemId() {
		return uniqueItemId;
	}

	public void setAllowQty(Integer allowQty) {
		this.allowQty = allowQty;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setDeliveryType(String deliveryType) {
		this.deliveryType = deliveryType;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setLoadId(String loadId) {
		this.loadId = loadId;
	}

	public void setScanReqd(Integer scanReqd) {
		this.scanReqd = scanReqd;
	}

	public void setSettingType(String settingType) {
		this.settingType = settingType;
	}

	public void setUniqueItemId(Integer uniqueItemId) {
		this.uniqueItemId = uniqueItemId;
	}

	/**
	 * The annotations above can use these constants because they are compile-time constant
	 * strings. Changing a value renames the database column, and existing tables then no longer
	 * match.
	 */
	public static final String ID = "id";
	public static final String LOAD_ID = "LoadId";
	public static final String OBJECT_TYPE_COMPANY = "Company";
	
	public final static String CONFIG_SETTING_TYPE = "configType";
	/**
	 * These are values for the settingType column, not column names.
	 */
	public final static String CONFIG_SETTING_TYPE_RETURN = "return";
	public final static String CONFIG_SETTING_TYPE_PRODUCT = "product";
	

	public static final String RETURN_SETTING_CODE = "code";
	public static final String RETURN_SETTING_UNIQUE_ITEM_ID = "uniqueItemId";
	public static final String RETURN_SETTING_ALLOW_QUANTITY = "allowQty";
	public static final String RETURN_SETTING_SCAN_REQ = "scanReqd";
	public static final String RETURN_SETTING_DELIVERY_TYPE = "deliveryType";
	public static final String RETURN_SETTING_DISPLAY_NAME = "displayName";

}
