/*
 * Maps a row of the Comment table through ORMLite, linking a comment text to an activity log, a
 * load or a stop. Each link is a nullable foreign field whose column holds the parent's id. Its
 * column definition declares a reference to the parent table with on delete cascade, so removing
 * the parent row removes its comments. The sync flag is nullable in the table but reads back as
 * false when unset.
 */
package com.priralor.android.lib.dicoredb.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "Comment")
public class Comment {

	public static final String COMMENT_ACTIVITYLOG_ID = "ActivityLogId";
	public static final String COMMENT_DTTM = "CommentDTTM";
	public static final String COMMENT_ID = "CommentId";
	public static final String COMMENT_LOAD_ID = "LoadId";
	public static final String COMMENT_SEQ = "CommentSeq";
	public static final String COMMENT_STOP_ID = "StopId";
	public static final String COMMENT_SUBTYPE = "CommentSubType";
	public static final String COMMENT_TEXT = "Comment";
	public static final String COMMENT_TYPE = "CommentType";
	public static final String COMMENT_SYNCED = "IsSynced";



	/**
	 * The getter and setter for this field take the ActivityLog object rather than an integer;
	 * ORMLite stores only its ActivityLogId in the column.
	 */
	@DatabaseField(canBeNull = true, foreign = true, columnName = COMMENT_ACTIVITYLOG_ID, columnDefinition = "integer references ActivityLog(ActivityLogId) on delete cascade")
	private ActivityLog activityLogId;
	@DatabaseField(columnName = COMMENT_TEXT)
	private String comment;
	/**
	 * Unlike the timestamps in ActivityLog, this Date is persisted directly by ORMLite rather than
	 * through a string column.
	 */
	@DatabaseField(canBeNull = true, columnName = COMMENT_DTTM)
	private Date commentDate;
	@DatabaseField(generatedId = true, columnName = COMMENT_ID)
	private Integer commentId;
	@DatabaseField(columnName = COMMENT_SEQ)
	private Integer commentSeq;
	@DatabaseField(canBeNull = true, columnName = COMMENT_SUBTYPE)
	private String commentSubType;

	@DatabaseField(columnName = COMMENT_TYPE)
	private String commentType;
	/**
	 * The reference names the Load table, while the Java type of the linked object is DILoad.
	 */
	@DatabaseField(canBeNull = true, foreign = true, columnName = COMMENT_LOAD_ID, columnDefinition="VARCHAR references Load(LoadId) on delete cascade")
	private DILoad loadId;
	@DatabaseField(canBeNull = true, foreign = true, columnName = COMMENT_STOP_ID, columnDefinition="VARCHAR references Stop(StopId) on delete cascade")
	private Stop stopId;
	@DatabaseField(canBeNull = true, columnName = COMMENT_SYNCED)
	private Boolean isSynced;


	public ActivityLog getActivityLogId() {
		return activityLogId;
	}

	public String getComment() {
		return comment;
	}

	public Date getCommentDate() {
		return commentDate;
	}

	public Integer getCommentId() {
		return commentId;
	}

	public Integer getCommentSeq() {
		return commentSeq;
	}

	public String getCommentSubType() {
		return commentSubType;
	}

	public String getCommentType() {
		return commentType;
	}

	public DILoad getLoadId() {
		return loadId;
	}

	public Stop getStopId() {
		return stopId;
	}

	public void setActivityLogId(ActivityLog activityLogId) {
		this.activityLogId = activityLogId;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCommentDate(Date commentDate) {
		this.commentDate = commentDate;
	}

	public void setCommentId(Integer commentId) {
		this.commentId = commentId;
	}

	public void setCommentSeq(Integer commentSeq) {
		this.commentSeq = commentSeq;
	}

	public void setCommentSubType(String commentSubType) {
		this.commentSubType = commentSubType;
	}

	public void setCommentType(String commentType) {
		this.commentType = commentType;
	}

	public void setLoadId(DILoad loadId) {
		this.loadId = loadId;
	}

	public void setStopId(Stop stopId) {
		this.stopId = stopId;
	}
	
	/**
	 * Returns false when the column holds null, so callers always get a non-null Boolean.
	 */
	public Boolean getSynced() {
		if(this.isSynced != null){
			return this.isSynced;
		}
		else{
			return false;
		}
	}

	public void setSynced(Boolean isSynced) {
		this.isSynced = isSynced;
	}
}
