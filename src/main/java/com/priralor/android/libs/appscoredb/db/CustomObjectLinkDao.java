package com.priralor.android.libs.appscoredb.db;

import com.priralor.android.libs.appscoredb.domain.CustomObjectLink;

import java.sql.SQLException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomObjectLinkDao extends AppsCoreBaseDaoImpl<CustomObjectLink, Integer> {

	private static Logger logger = LoggerFactory.getLogger(CustomObjectLink.class);

	public CustomObjectLinkDao(AppsCoreDatabaseHelper dbHelper) throws SQLException {
		super(CustomObjectLink.class, dbHelper);
	}

	/**
	 * Get Custom Object Linkages for target object and target object id
	 * 
	 * @param sourceObj
	 * @param target
	 * @param objectId
	 * @return CustomObjectLink
	 * @throws SQLException
	 */
	public CustomObjectLink findCustomObjLinkByTargetAndObjectId(String sourceObj, String target, String objectId)
			throws SQLException {
		return this.queryBuilder().where().eq("TargetObject", target).and()
				.eq("TargetObjectId", objectId).queryForFirst();
	}

	/**
	 * Get Custom object linkages for Source Object and Target Object
	 * 
	 * @param sourceObjectId
	 * @param targetObject
	 * @param targetObjectId
	 * 
	 * @return CustomObjectLink list
	 * @throws SQLException
	 */
	public List<CustomObjectLink> findCustomObjectLinkBySourceAndTargetObjectId(String sourceObjectId,
			String targetObject, String targetObjectId) throws SQLException {

		// Source id, target type and target id must all match; every matching link is returned.
		return this.queryBuilder().where().eq("SourceObjectId", sourceObjectId).and()
				.eq("TargetObject", targetObject).and()
				.eq("TargetObjectId", targetObjectId).query();

	}

	/**
	 * Get the first Custom object linkage for Source Object
	 * 
	 * @param sourceObjectType
	 * 
	 * @return CustomObjectLink
	 * @throws SQLException
	 */
	public CustomObjectLink findCustomObjectLinkBySourceId(Integer sourceObjectType) throws SQLException {

		// Only the first link for the source is returned, or null when there is none.
		return this.queryBuilder().where().eq("SourceObjectId", sourceObjectType)
				.queryForFirst();
	}

	public List<CustomObjectLink> findCustomObjectLinkByTagetObjectAndIds(String type, List<String> objIdList)
			throws SQLException {

		// Links of one target type whose target id appears in the given list.
		return this.queryBuilder().where().eq("TargetObject", type).and()
				.in("TargetObjectId", objIdList).query();

	}

	public List<CustomObjectLink> findSourceObjectIdListByTargetObjectAndId(String targetObject, String targetObjectId)
			throws SQLException {
		// Only SourceObjectId is loaded, plus the id column that ORMLite always adds. Other fields
		// of these links stay unset, so read nothing else from them.
		return this.queryBuilder().selectColumns("SourceObjectId").where()
				.eq("TargetObject", targetObject).and()
				.eq("TargetObjectId", targetObjectId).query();
	}

}
