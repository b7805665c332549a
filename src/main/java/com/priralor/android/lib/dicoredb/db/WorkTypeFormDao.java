package com.priralor.android.lib.dicoredb.db;

import lombok.SneakyThrows;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.priralor.android.lib.dicoredb.domain.WorkType;
import com.priralor.android.lib.dicoredb.domain.WorkTypeForm;

import java.sql.SQLException;
import java.util.List;

/**
 * Rows here are selected and changed only through where clauses on FileGUID, FormType, WorkTypeId
 * and FormStatus. No id column is used.
 */
public class WorkTypeFormDao extends DIBaseDaoImpl<WorkTypeForm, Void> {

	public WorkTypeFormDao(DICoreDBHelper dbHelper)throws SQLException {
		super(WorkTypeForm.class, dbHelper);
	}

	public int deleteWorkTypeForms(int workTypeFormStatus) throws SQLException {
		// The status is an int, so the concatenated SQL can only carry a plain number.
		return executeRawNoArgs("DELETE FROM WorkTypeForm where FormStatus = "
				+ workTypeFormStatus
				);
	}
	
	@SneakyThrows
	public WorkTypeForm findActiveForm(Integer workTypeId, String formType) {
		QueryBuilder<WorkTypeForm, Void> queryBuilder = queryBuilder();

		Where<WorkTypeForm, Void> where = queryBuilder.where();
		
		where.eq("FormType", formType);
		where.eq("WorkTypeId", workTypeId);
		// 106 marks a form that is no longer active
		where.ne("FormStatus", 106);
        where.and( 3);

		// No ordering is applied. With several matches, the row returned is whichever the database
		// yields first.
		List<WorkTypeForm> results = queryBuilder.query();
		
		if (results.size() > 0) {
			return results.get(0);
		}
		
		// Null when no row matches, or when every match has status 106.
		return null;
	}

	/**
	 * @param formType Form Type
	 * @param workTypeId Work Type Id
	 * @return List of WorkTypeForm
	 * @throws SQLException
	 */
	public List<WorkTypeForm> findByFormTypeAndWorkTypeId(String formType, WorkType workTypeId) throws SQLException {
		QueryBuilder<WorkTypeForm, Void> queryBuilder = queryBuilder();

		Where<WorkTypeForm, Void> where = queryBuilder.where();

		where.eq("FormType", formType).and().eq("WorkTypeId", workTypeId);

		return queryBuilder.query();
	}

	/**
	 * This method fetches Work Type Forms based on the status
	 * @param status
	 * @return List of WorkTypeForm of for a particular status
	 * @throws SQLException
	 */
	public List<WorkTypeForm> findFormsByStatus(Integer status) throws SQLException {
		QueryBuilder<WorkTypeForm, Void> queryBuilder = queryBuilder();

		Where<WorkTypeForm, Void> where = queryBuilder.where();

		where.eq("FormStatus", status);

		return queryBuilder.query();
	}

	/**
	 * This method fetches Work Type Forms of the given status grouped by file guid
	 *
	 * @return List of WorkTypeForm of the given status which are grouped by
	 *         WorkTypeFileGUID
	 */
	@SneakyThrows
	public List<WorkTypeForm> findFormsByStatusGroupByFileGUID(Integer status) {
		
		QueryBuilder<WorkTypeForm, Void> queryBuilder = queryBuilder();

		Where<WorkTypeForm, Void> where = queryBuilder.where();

		where.eq("FormStatus", status);
		
		// Gives one row per FileGUID. In SQLite the other columns come from one arbitrary row of
		// each group, so only FileGUID is dependable.
		queryBuilder.groupBy("FileGUID");

		return queryBuilder.query();
	}

	/**
	 * This method fetches the first workTypeForm by status and guid
	 *
	 * @return WorkTypeForm
	 */
	public WorkTypeForm findWorkTypeFormsByStatusAndGuid(Integer status, String guid) throws SQLException {

		QueryBuilder<WorkTypeForm, Void> queryBuilder = queryBuilder();

		Where<WorkTypeForm, Void> where = queryBuilder.where();

		where.eq("FormStatus", status)
				.and()
				.eq("FileGUID", guid);
		// queryForFirst returns null when no row matches.
		return  where.queryForFirst();
	}

	@SneakyThrows
	public List<WorkTypeForm> getActiveWorkTypeForms(String fileGuid) {
		QueryBuilder<WorkTypeForm, Void> queryBuilder = queryBuilder();

		Where<WorkTypeForm, Void> where = queryBuilder.where();
		
		where.eq("FileGUID", fileGuid);
		where.ne("FormStatus", 106);
        where.and(2);

		return queryBuilder.query();
	}

	/**
	 * Gives the status of the first match that is not 106, or null. Because of the filter the
	 * result is never 106.
	 */
	@SneakyThrows
	public Integer getWorkTypeFormStatus(String fileGuid, String formType) {
		QueryBuilder<WorkTypeForm, Void> queryBuilder = queryBuilder();

		Where<WorkTypeForm, Void> where = queryBuilder.where();
		
		where.eq("FormType", formType);
		where.eq("FileGUID", fileGuid);
		where.ne("FormStatus", 106);
        where.and( 3);

		List<WorkTypeForm> results = queryBuilder.query();
		
		if (results.size() > 0) {
			return results.get(0).getFormStatus();
		}
		
		return null;
	}

	/**
	 * Returns the number of rows changed. Rows already at 106 are not touched. Passing 106 as
	 * newStatus drops these rows from the 106-excluding queries above.
	 */
	public int updateActiveWorkTypeForms(String fileGuid, int newStatus) throws SQLException {
		UpdateBuilder<WorkTypeForm, Void> updateBuilder = updateBuilder();
		Where<WorkTypeForm, Void> where = updateBuilder.where();
		where.eq("FileGUID", fileGuid);
		where.ne("FormStatus", 106);
        where.and(2);
		updateBuilder.updateColumnValue("FormStatus", newStatus);
		return updateBuilder.update();
	}

	public void updateWorkTypeFormListStatus(List<WorkTypeForm> workTypeFormList, Integer status) throws SQLException {
		for (WorkTypeForm eachworkTypeForm : workTypeFormList) {
			// status is an Integer, so this binds to the public Integer overload, not the private
			// int one. Each form gets its own UPDATE, so a failure partway leaves the earlier
			// forms changed.
			updateWorkTypeFormStatus(eachworkTypeForm, status);
		}
	}
	/**
	 * This method updates the work type form status to newStatus
	 *
     */
	public void updateWorkTypeFormStatus(WorkTypeForm workTypeForm, Integer newStatus) throws SQLException {
		// The match includes the form's current FormStatus. If the stored status has moved on
		// since the object was read, no row is updated. Every row equal on all four columns gets
		// newStatus. The passed object's own status field is left unchanged.
		UpdateBuilder<WorkTypeForm, Void> updateBuilder = updateBuilder();

		Where<WorkTypeForm, Void> where = updateBuilder.where();


		where.eq("FileGUID", workTypeForm.getWorkTypeFileGUID());

		/*
		 * The form is matched on all of its fields
		 */

		where.eq("FormType", workTypeForm.getWorkTypeFormType());
		where.eq("FormStatus", workTypeForm.getFormStatus());
		where.eq("WorkTypeId", workTypeForm.getWorkTypeId());
        where.and(4);
		
		updateBuilder.updateColumnValue("FormStatus", newStatus);

		updateBuilder.update();
	}

	/**
	 * Same match as the Integer overload, but returns the count of updated rows.
	 */
	private int updateWorkTypeFormStatus(WorkTypeForm workTypeForm, int newStatus) throws SQLException {
		UpdateBuilder<WorkTypeForm, Void> updateBuilder = updateBuilder();

		Where<WorkTypeForm, Void> where = updateBuilder.where();


		where.eq("FileGUID", workTypeForm.getWorkTypeFileGUID());

		/*
		 * The form is matched on all of its fields
		 */

		where.eq("FormType", workTypeForm.getWorkTypeFormType());
		where.eq("FormStatus", workTypeForm.getFormStatus());
		where.eq("WorkTypeId", workTypeForm.getWorkTypeId());
        where.and(4);
		
		updateBuilder.updateColumnValue("FormStatus", newStatus);

		return updateBuilder.update();		
	}
}
