/*
 * An ORMLite entity for the "Accesorial" table, with one row per accessorial entry. Each row is
 * tied to a Stop and to a DILoad through foreign columns whose SQL definitions cascade deletes.
 * The primary key is a string the caller supplies rather than one the database generates.
 */
package com.priralor.android.lib.dicoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Accesorial")
public class DiAccessorial {

	/**
	 * With id = true and no generation, accessorialId must be set before create, and a duplicate
	 * value clashes with the existing row.
	 */
	@DatabaseField(columnName = ACCESSORIALID, id = true)
	private String accessorialId;

	/**
	 * The StopId column stores only the referenced Stop's id. The columnDefinition replaces
	 * ORMLite's generated type, so deleting that Stop row deletes its accessorials wherever the
	 * database enforces foreign keys.
	 */
	@DatabaseField(columnDefinition = "VARCHAR references Stop(StopId) on delete cascade", columnName = STOP_ID, foreign = true)
	private Stop stopId;

	/**
	 * This link to the load works the same way: removing the Load row cascades to these rows.
	 */
	@DatabaseField(columnDefinition = "VARCHAR references Load(LoadId) on delete cascade", columnName = LOAD_ID, foreign = true)
	private DILoad loadId;

	@DatabaseField(columnName = ACCESSORIAL_NAME)
	private String accessorialName;

	@DatabaseField(columnName = ACCESSORIAL_Code)
	private String accesorialCode;

	@DatabaseField(columnName = ACCESSORIAL_COMMENT)
	private String accesorialComment;

	@DatabaseField(columnName = ACC_REF_ID)
	private String accRefId;

	/**
	 * An Integer wrapper, so the column can be null.
	 */
	@DatabaseField(columnName = USER_ID)
	private Integer userId;

	public String getAccRefId() {
		return accRefId;
	}

	public String getAccesorialCode() {
		return accesorialCode;
	}

	public String getAccesorialComment() {
		return accesorialComment;
	}

	public String getAccessorialId() {
		return accessorialId;
	}

	public String getAccessorialName() {
		return accessorialName;
	}

	public DILoad getLoadId() {
		return loadId;
	}

	public Stop getStopId() {
		return stopId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setAccRefId(String accRefId) {
		this.accRefId = accRefId;
	}

	public void setAccesorialCode(String accesorialCode) {
		this.accesorialCode = accesorialCode;
	}

	public void setAccesorialComment(String accesorialComment) {
		this.accesorialComment = accesorialComment;
	}

	public void setAccessorialId(String accessorialId) {
		this.accessorialId = accessorialId;
	}

	public void setAccessorialName(String accessorialName) {
		this.accessorialName = accessorialName;
	}

	public void setLoadId(DILoad loadId) {
		this.loadId = loadId;
	}

	public void setStopId(Stop stopId) {
		this.stopId = stopId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	/**
	 * These are column names used by the annotations above. LoadId and StopId match the key
	 * columns named in the foreign references.
	 */
	public static final String ACCESSORIALID = "AccessorialId";
	public static final String STOP_ID = "StopId";
	public static final String LOAD_ID = "LoadId";
	public static final String ACCESSORIAL_Code = "AccessorialCode";
	public static final String ACCESSORIAL_NAME = "AccessorialName";
	public static final String ACCESSORIAL_COMMENT = "AccessorialComment";
	public static final String ACC_REF_ID = "AccRefId";
	public static final String USER_ID = "UserId";

}
