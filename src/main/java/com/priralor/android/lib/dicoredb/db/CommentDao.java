package com.priralor.android.lib.dicoredb.db;

import lombok.SneakyThrows;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.priralor.android.lib.dicoredb.domain.ActivityLog;
import com.priralor.android.lib.dicoredb.domain.Comment;
import com.priralor.android.lib.dicoredb.domain.DILoad;
import com.priralor.android.lib.dicoredb.domain.Stop;

import java.sql.SQLException;
import java.util.List;

/**
 * Performs CRUD operations on comment table.
 * 
 * 
 */
public class CommentDao extends DIBaseDaoImpl<Comment, Integer> {

	public CommentDao(DICoreDBHelper helper) throws SQLException {
		super(Comment.class, helper);
	}

	/**
	 * Find all load level comments
	 * 
	 * @param loadId
	 * @return
	 * @throws SQLException
	 */
	public List<Comment> findCommentsForLoadId(DILoad loadId)
			throws SQLException {
		// The DILoad is compared as a foreign key on LoadId. Results are in ascending CommentSeq
		// order.
		return queryBuilder().orderBy("CommentSeq", true).where()
				.eq("LoadId", loadId).query();
	}

	/**
	 * Find all stop level comments
	 * 
	 * @param stop
	 * @return
	 * @throws SQLException
	 */
	public List<Comment> findCommentsForStop(Stop stop) throws SQLException {
		return queryBuilder().orderBy("CommentSeq", true).where()
				.eq("StopId", stop).query();
	}

	/**
	 * Find all stop level comments
	 * 
	 * @param stop
	 * @param commentType
	 * @return List<Comment>
	 * @throws SQLException
	 */
	public List<Comment> findCommentsForStopByType(Stop stop, String commentType)
			throws SQLException {
		return queryBuilder().orderBy("CommentSeq", true).where()
				.eq("StopId", stop).and().eq("CommentType", commentType)
				.query();
	}

	@SneakyThrows
	public List<Comment> findCommentsByType(DILoad load, Stop stop,
			String commentType) {
		QueryBuilder<Comment, Integer> queryBld = queryBuilder();
		Where<Comment, Integer> where = queryBld.where();
		where.eq("IsSynced", false);
		where.eq("CommentType", commentType);
		where.eq("LoadId", load);
		if (stop != null) {
			where.eq("StopId", stop);
			where.and(4);
		} else {
			where.and(3);
		}
		return queryBld.query();
	}

	/**
	 * Find displayable stop comments, excluding load commentType comments
	 * 
	 * @param stop
	 * @param commentType
	 * @return
	 */
	@SneakyThrows
	public List<Comment> findDisplayableStopComments(Stop stop,
			String commentType) {
		QueryBuilder<Comment, Integer> queryBld = queryBuilder();
		Where<Comment, Integer> where = queryBld.where();
		where.ne("CommentType", commentType);
		where.isNull("CommentType");
		where.or(2);
		where.eq("StopId", stop);
		where.and(2);
		return queryBld.query();

	}

	public List<Comment> findLoadComments(DILoad load) throws SQLException {
		// Load-level comments are those with no StopId.
		return queryBuilder().orderBy("CommentSeq", true).where()
				.eq("LoadId", load).and().isNull("StopId").query();
	}

	/**
	 * Get sorted comments by log in desc order.
	 *
	 * @param activityLog
	 * @return sorted
	 */
	@SneakyThrows
	public List<Comment> getCommentLogOrgerByDate(ActivityLog activityLog) {
		QueryBuilder<Comment, Integer> qBuilder = queryBuilder();
		// Newest comment first.
		qBuilder.orderBy("CommentDTTM", false);
		qBuilder.where().eq("ActivityLogId", activityLog);
		return qBuilder.query();
	}

	/**
	 * 
	 * @param activityLog
	 * @return
	 * @throws SQLException
	 */
	public List<Comment> getCommentsByActivityLogId(ActivityLog activityLog)
			throws SQLException {
		return queryBuilder().where().eq("ActivityLogId", activityLog).query();
	}

	/**
	 * Retrieves all comments from comment table those are attached to activity.
	 * 
	 * @return List of comments attached to activity.
	 * @throws SQLException
	 */
	public List<Comment> getCommentsForActivityLog() throws SQLException {
		// The raw SQL names the Comment table and the ActivityLogId column directly, so it must
		// follow any rename.
		String query = "select * from Comment where ActivityLogId IS NOT NULL";
		GenericRawResults<Comment> rawResults = queryRaw(query, getRawRowMapper());
		return rawResults.getResults();
	}

	/**
	 * Get max sequence of comment.
	 * @return
	 */
	@SneakyThrows
	public Integer getMaxCommentSequence() {
		Comment comment = null;
		// The highest CommentSeq is read by sorting descending and taking one row; returns 0 when
		// no comments exist.
		List<Comment> list = queryBuilder().orderBy("CommentSeq", false)
				.limit(1L).query();
		if (list != null && list.size() > 0) {
			comment = list.get(0);
			return comment.getCommentSeq();
		}
		return 0;
	}

}
