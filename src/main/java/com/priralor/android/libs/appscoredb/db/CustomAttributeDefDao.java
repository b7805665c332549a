/*
 * Looks up custom attribute definitions by combinations of AttributeId, CustomObjectMasterId,
 * CompanyCode, ObjectType and FieldName. Single-result methods return the first matching row or
 * null, and list methods return every match. Methods marked @SneakyThrows let SQLException escape
 * without declaring it, so callers get no checked exception from them. The two
 * findCustAttrDefByAttributeIdAndMasterId overloads build the same query from String or Integer
 * ids.
 */
package com.priralor.android.libs.appscoredb.db;

import lombok.SneakyThrows;
import com.j256.ormlite.stmt.QueryBuilder;
import com.priralor.android.libs.appscoredb.domain.CustomAttributeDef;

import java.sql.SQLException;
import java.util.List;

public class CustomAttributeDefDao extends AppsCoreBaseDaoImpl<CustomAttributeDef, Integer> {

	public CustomAttributeDefDao(AppsCoreDatabaseHelper dbHelper) throws SQLException {
		super(CustomAttributeDef.class, dbHelper);
	}

	/**
	 * Get Custom attribute definition for Attribute ID and Custom Object Master
	 * ID
	 * 
	 * @param attributeId
	 * @param customObjectMasterId
	 * @return CustomAttributeDef
	 * @throws SQLException
	 */
	public CustomAttributeDef findCustAttrDefByAttributeIdAndMasterId(String attributeId, String customObjectMasterId)
			throws SQLException {
		// queryForFirst gives null when no row matches; no ordering is set, so among several
		// matches the row returned follows database order.
		return this.queryBuilder().where().eq("AttributeId", attributeId).and()
				.eq("CustomObjectMasterId", customObjectMasterId).queryForFirst();

	}

	public List<CustomAttributeDef> findCustAttrDefByMasterIdAndObjectTypeCompanyCode(Integer customMasterId,
			String companyCode, String objectType) throws SQLException {
		return this.queryBuilder().where().eq("CompanyCode", companyCode).and()
				.eq("ObjectType", objectType).and()
				.eq("CustomObjectMasterId", customMasterId).query();
	}

	public List<CustomAttributeDef> findCustAttrDefListByObjTypeAndCompCode(String objectType, String companyCode)
			throws SQLException {

		return this.queryBuilder().where().eq("ObjectType", objectType).and()
				.eq("CompanyCode", companyCode).query();

	}

	@SneakyThrows
	public CustomAttributeDef getCustomAttributeDefByIdAndCompanyCode(String attributeId, String companyCode) {
		QueryBuilder<CustomAttributeDef, Integer> qb = this.queryBuilder();
		// Besides the attribute id and company, rows whose AppFunction column equals 0 are
		// excluded from the candidates.
		qb.where().eq("AttributeId", attributeId).and()
				.eq("CompanyCode", companyCode).and().ne("AppFunction",
						0);

		List<CustomAttributeDef> customAttrDefList = qb.query();
		// Several matches yield the first in query order; an empty result yields null.
		if (customAttrDefList.size() > 0) {
			return customAttrDefList.get(0);
		}

		return null;
	}

	/**
	 * Gets the first custom attribute definition for the given attribute id
	 * and field name
	 * 
	 * @param attrId
	 * @param fieldValue
	 * @return
	 */
	@SneakyThrows
	public CustomAttributeDef getCustomAttributeDefByKeyAndField(int attrId, String fieldValue) {
		QueryBuilder<CustomAttributeDef, Integer> qb = this.queryBuilder();
		qb.where().eq("AttributeId", attrId).and()
				.eq("FieldName", fieldValue);

		List<CustomAttributeDef> customAttrDefList = qb.query();
		// One match and several matches both return the first row, so only an empty result reaches
		// the null return.
		if (customAttrDefList.size() == 1) {
			return customAttrDefList.get(0);
		} else if (customAttrDefList.size() > 1) {
			return customAttrDefList.get(0);
		}

		return null;
	}

	@SneakyThrows
	public CustomAttributeDef queryByObjectTypeFieldNameAndCompanyCode(String objectType, String fieldName,
			String companyCode) {
		QueryBuilder<CustomAttributeDef, Integer> qb = this.queryBuilder();
		qb.where().eq("ObjectType", objectType).and()
				.eq("FieldName", fieldName).and()
				.eq("CompanyCode", companyCode);

		List<CustomAttributeDef> customAttrDefList = qb.query();
		// A null list is treated the same as an empty one, giving null.
		if (customAttrDefList != null && customAttrDefList.size() > 0) {
			return customAttrDefList.get(0);
		}

		return null;
	}

	public CustomAttributeDef findCustAttrDefByAttributeIdAndMasterId(Integer tempAttrId, Integer customObjectMasterId)
			throws SQLException {
		return this.queryBuilder().where().eq("AttributeId", tempAttrId).and()
				.eq("CustomObjectMasterId", customObjectMasterId).queryForFirst();

	}

}
