/*
 * Queries object references by ParentObjectType and ParentObjectTypeID, optionally narrowed by
 * RefObjectType. Single-value methods take the first row of the result and return null when none
 * matches. List methods return every match, and the LIKE variant replaces an empty or null result
 * with a new empty list. Every method except getObjectRefParentRefObjId is marked @SneakyThrows,
 * so SQLException escapes undeclared; that one method declares it.
 */
package com.priralor.android.libs.appscoredb.db;

import lombok.SneakyThrows;
import com.j256.ormlite.stmt.QueryBuilder;
import com.priralor.android.libs.appscoredb.domain.ObjectRef;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ObjectRefDao extends AppsCoreBaseDaoImpl<ObjectRef, Integer> {

	public ObjectRefDao(AppsCoreDatabaseHelper appsCoreDatabaseHelper) throws SQLException {
		super(ObjectRef.class, appsCoreDatabaseHelper);
	}

	@SneakyThrows
	public String getObjRefTypeId(String parentObjectType, String parentObjectTypeID, String refObjectType) {

		QueryBuilder<ObjectRef, Integer> qb = this.queryBuilder();
		// Sorting RefObjectTypeID descending makes the first row the one with the highest value as
		// the database compares it, so that value is returned among several matches.
		qb.orderBy("RefObjectTypeID", false);
		// Only this column is loaded into each result, which is enough because getRefObjectTypeID
		// is the only value read from it.
		qb.selectColumns("RefObjectTypeID");
		qb.where().eq("ParentObjectType", parentObjectType).and()
				.eq("ParentObjectTypeID", parentObjectTypeID).and()
				.eq("RefObjectType", refObjectType);

		List<ObjectRef> objectRefList = qb.query();
		if (objectRefList != null && objectRefList.size() > 0) {
			return objectRefList.get(0).getRefObjectTypeID();
		}

		return null;
	}

	@SneakyThrows
	public ObjectRef getObjectRef(String parentObjectType, String parentObjectId, String refObejctType) {
		QueryBuilder<ObjectRef, Integer> qb = this.queryBuilder();
		qb.where().eq("ParentObjectType", parentObjectType).and()
				.eq("ParentObjectTypeID", parentObjectId).and()
				.eq("RefObjectType", refObejctType);

		List<ObjectRef> objectRefList = qb.query();

		if (objectRefList != null && objectRefList.size() > 0) {
			return objectRefList.get(0);
		}

		return null;
	}

	@SneakyThrows
	public List<ObjectRef> getObjectRefForParentObjectTypeAndIdAndLikeRefObjectType(String parentObjectType,
			String parentObjectId, String refObjType) {

		QueryBuilder<ObjectRef, Integer> qb = this.queryBuilder();
		// refObjType is used as a LIKE pattern as given, so callers supply any % or _ wildcards; a
		// pattern without them matches only that exact text.
		qb.where().eq("ParentObjectType", parentObjectType).and()
				.eq("ParentObjectTypeID", parentObjectId).and()
				.like("RefObjectType", refObjType);

		List<ObjectRef> objectRefList = qb.query();

		if (objectRefList != null && objectRefList.size() > 0) {
			return objectRefList;
		}

		return new ArrayList<ObjectRef>();
	}

	@SneakyThrows
	public List<ObjectRef> getObjectRefListByParentObjId(String objectRefGuid, String parentOdjTypId) {
		QueryBuilder<ObjectRef, Integer> qb = this.queryBuilder();
		// objectRefGuid is matched against the ParentObjectType column and parentOdjTypId against
		// ParentObjectTypeID.
		qb.where().eq("ParentObjectType", objectRefGuid).and()
				.eq("ParentObjectTypeID", parentOdjTypId);

		return qb.query();
	}

	@SneakyThrows
	public List<ObjectRef> getObjectRefListByParentObjIdAndRefObjType(String objectRefGuid, String parentOdjTypId, String refObjType) {
		QueryBuilder<ObjectRef, Integer> qb = this.queryBuilder();
		qb.where().eq("ParentObjectType", objectRefGuid).and()
				.eq("ParentObjectTypeID", parentOdjTypId).and()
				.eq("RefObjectType", refObjType);

		return qb.query();
	}

	public ObjectRef getObjectRefParentRefObjId(String parentObjectType, String parentObjectId) throws SQLException {
		QueryBuilder<ObjectRef, Integer> qb = this.queryBuilder();
		qb.where().eq("ParentObjectType", parentObjectType).and()
				.eq("ParentObjectTypeID", parentObjectId);

		// No ordering is set, so with several references under the parent, the row returned
		// follows database order; no match gives null.
		return qb.queryForFirst();
	}

	@SneakyThrows
	public String getRefObjectId(String parentObjectType, String parentObjectId, String refObjectType) {
		QueryBuilder<ObjectRef, Integer> qb = this.queryBuilder();
		qb.where().eq("ParentObjectType", parentObjectType).and()
				.eq("ParentObjectTypeID", parentObjectId).and()
				.eq("RefObjectType", refObjectType);
		
		// Same filter as getObjectRef but unsorted, so among several matches the value returned
		// can differ from the highest one picked by getObjRefTypeId.
		List<ObjectRef> objectRefList = qb.query();
		if (objectRefList != null && objectRefList.size() > 0) {
			return objectRefList.get(0).getRefObjectTypeID();
		}
		
		return null;
	}

}
