/*
 * Maps one row of the "ReturnSetting" table through ORMLite annotations, holding a company name, a
 * load id, a return code, a display name, a delivery type and three integer settings. The public
 * constants supply the column names used by the field annotations, so queries can refer to the
 * same names. Values move in and out only through plain getters and setters, and the row id is
 * assigned by the database.
 */
package com.priralor.android.lib.dicoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ReturnSetting")
public class DIReturnSetting {
	
	/**
	 * The company name is stored under the column "Company", not "companyName", so queries on this
	 * field must use this constant rather than the field name.
	 */
	public static final String OBJECT_TYPE_COMPANY = "Company";
	public static final String LOAD_ID = "LoadId";
	
	public static final String ID = "id";
	
	public static final String RETURN_SETTING_CODE = "code";
	public static final String	RETURN_SETTING_DISPLAY_NAME	= "displayName";
	public static final String RETURN_SETTING_DELIVERY_TYPE	= "deliveryType";
	public static final String RETURN_SETTING_SCAN_REQ	= "scanReqd";
	public static final String RETURN_SETTING_UNIQUE_ITEM_ID = "uniqueItemId";
	public static final String RETURN_SETTING_ALLOW_QUANTITY = "allowQty";
	
	@DatabaseField(columnName = OBJECT_TYPE_COMPANY)
	private String companyName;
	
	@DatabaseField(columnName = LOAD_ID)
	private String loadId;
	
	@DatabaseField(canBeNull = true,columnName=RETURN_SETTING_CODE)
	private String code;

	@DatabaseField(canBeNull = true,columnName=RETURN_SETTING_DISPLAY_NAME)
	private String displayName;
	
	@DatabaseField(canBeNull = true,columnName=RETURN_SETTING_DELIVERY_TYPE)
	private String deliveryType;
	
	/**
	 * Boxed Integer rather than int, so a column with no value reads back as null instead of 0.
	 */
	@DatabaseField(canBeNull = true,columnName=RETURN_SETTING_SCAN_REQ)
	private Integer scanReqd;
	
	@DatabaseField(canBeNull = true,columnName=RETURN_SETTING_UNIQUE_ITEM_ID)
	private Integer uniqueItemId;
	
	@DatabaseField(canBeNull = true,columnName=RETURN_SETTING_ALLOW_QUANTITY)
	private Integer allowQty;

	/**
	 * With generatedId the database assigns this value on insert and ORMLite writes it back into
	 * the field, so a new object is created with id left null.
	 */
	@DatabaseField(columnName = ID, generatedId = true)
	private Integer id;
	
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

	// Returns the column name of the load id, not the field value.
	public static String getLoadId(){
		return LOAD_ID;
	}

	public Integer getScanReqd() {
		return scanReqd;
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


	public void setUniqueItemId(Integer uniqueItemId) {
		this.uniqueItemId = uniqueItemId;
	}

}
