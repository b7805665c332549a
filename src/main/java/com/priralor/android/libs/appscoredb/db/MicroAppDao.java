/*
 * Finds the micro apps a user may see by matching group ids against the comma-separated UserGroups
 * column within one company. getUserMicroAppsList splits the caller's group string on commas and
 * trims each id. It then sends a single id to the nested-clause query and several ids to the
 * stacked-clause query, reaching both through the database helper's MicroAppDao. A null or blank
 * group string returns an empty list without running a query.
 */
package com.priralor.android.libs.appscoredb.db;

import lombok.SneakyThrows;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.priralor.android.libs.appscoredb.domain.MicroApp;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringHelpers;

public class MicroAppDao extends AppsCoreBaseDaoImpl<MicroApp, String> {

	private Logger logger = LoggerFactory.getLogger(MicroAppDao.class);

	public MicroAppDao(AppsCoreDatabaseHelper dbHelper) throws SQLException {
		super(MicroApp.class, dbHelper);
	}

	public List<MicroApp> getCompanyMicroAppsList(String companyCode) throws SQLException {
		QueryBuilder<MicroApp, String> distinctBuilder = this.queryBuilder();
		return distinctBuilder.where().eq("CompanyCode", companyCode).query();
	}

	@SneakyThrows
	public List<MicroApp> getMicroAppListForSingleUserGroup(String userGroupId, String companyCode) {

		QueryBuilder<MicroApp, String> distinctBuilder = this.queryBuilder();
		// With group 7, the patterns match "7,3", "3,7", "3,7,9" and "7"; the exact match is
		// needed because none of the LIKE patterns matches a column holding only that id.
		Where<MicroApp, String> distinctWhere = distinctBuilder.where();
		// condition specifying user is authorized for the microapp:
		// the user group appears anywhere in the comma separated user groups
		distinctWhere.and(distinctWhere.or(distinctWhere.like("UserGroups",
				userGroupId + ",%"), distinctWhere.like("UserGroups", "%," + userGroupId), distinctWhere
				.like("UserGroups", "%," + userGroupId + ",%"), distinctWhere.eq("UserGroups", userGroupId)),
				distinctWhere.eq("CompanyCode", companyCode));
		
		return distinctBuilder.query();
	}

	@SneakyThrows
	public List<MicroApp> getMicroAppsListForAllUsergroups(List<String> userGroupIds, String companyCode) {

		QueryBuilder<MicroApp, String> distinctBuilder = this.queryBuilder();
		Where<MicroApp, String> distinctWhere = distinctBuilder.where();
		// condition specifying user is authorized for the microapp
		if (userGroupIds != null && userGroupIds.size() > 0) {

			for (String userGroupId : userGroupIds) {
				// Each group pushes the same four patterns as the single-group query onto the
				// clause stack, in order.
				distinctWhere.like("UserGroups", userGroupId + ",%");
				distinctWhere.like("UserGroups", "%," + userGroupId);
				distinctWhere.like("UserGroups", "%," + userGroupId + ",%");
				distinctWhere.eq("UserGroups", userGroupId);
			}
			// four clauses were added per user group
			distinctWhere.or(userGroupIds.size() * 4);
			// The OR of all group patterns and this company filter are now the last two stacked
			// clauses, so and(2) requires both; three groups give or(12) followed by and(2).
			distinctWhere.eq("CompanyCode", companyCode);
			distinctWhere.and(2);

		}
		return distinctBuilder.query();
	}

	public List<MicroApp> getUserMicroAppsList(String userGroups, String companyCode) throws SQLException {
		List<MicroApp> microAppList = new ArrayList<MicroApp>();
		if (userGroups != null && userGroups.trim().length() > 0) {
			// Guava's Splitter keeps empty pieces, so "5, ,6" becomes three ids including an empty
			// string after trimming.
			List<String> userGroupIds = Lists.newArrayList(Splitter.on(",").trimResults().split(userGroups));
			if (userGroupIds != null && userGroupIds.size() > 0) {
				// One id goes to the nested-clause query; two or more go to the stacked-clause
				// query.
				if (userGroupIds.size() == 1) {

					logger.info(StringHelpers.newBuilderOf("SingleUserGroupId:").append(userGroupIds.get(0)).toString());
					microAppList = getDbHelper().getMicroAppDao().getMicroAppListForSingleUserGroup(userGroupIds.get(0),
							companyCode);

				} else {

					for (String userGroupId : userGroupIds) {

						logger.info("userGroupId:" + userGroupId);
					}

					microAppList = getDbHelper().getMicroAppDao().getMicroAppsListForAllUsergroups(userGroupIds,
							companyCode);
				}
			}

		}
		return microAppList;
	}
}
