package com.priralor.android.libs.appscoredb.db;

import com.priralor.android.libs.appscoredb.domain.CustomAttributeDef;
import com.priralor.android.libs.appscoredb.domain.CustomAttributeVal;

import java.sql.SQLException;
import java.util.List;

public class CustomAttributeValDao extends AppsCoreBaseDaoImpl<CustomAttributeVal, Integer> {

	public CustomAttributeValDao(AppsCoreDatabaseHelper dbHelper) throws SQLException {
		super(CustomAttributeVal.class, dbHelper);
	}

	/**
	 * Get Custom attribute values for Attribute Definition and Object ID
	 * 
	 * @param customAttributeDef
	 * @param objectId
	 * @return CustomAttributeVal
	 * @throws SQLException
	 */
	public CustomAttributeVal findCustAttrValByAttrDefAndObjId(CustomAttributeDef customAttributeDef, String objectId)
			throws SQLException {
		// The definition object is passed to eq on the foreign column, so ORMLite compares its id.
		// Returns the first value, or null.
		return this.queryBuilder().where().eq("CustomAttributeDefId", customAttributeDef)
				.and().eq("ObjectId", objectId).queryForFirst();
	}

	public List<CustomAttributeVal> findCustAttrValByObjectIdAndMasterId(Integer objectIdint, String customObjectMasterId)
			throws SQLException {
		// The master id is a column of the attribute definition, so values are matched through it.
		return this.queryBuilder().where().eq("ObjectId", objectIdint).and()
				.in("CustomAttributeDefId", getDbHelper().getCustomAttributeDefDao().queryBuilder().selectColumns("AttributeId")
						.where().eq("CustomObjectMasterId", customObjectMasterId).queryBuilder()).query();
	}

	public List<CustomAttributeVal> findCustAttrValByObjectIdAndType(String objectId,
			CustomAttributeDef customAttributeDef) throws SQLException {
		// Same filter as findCustAttrValsByAttrDefAndObjId with the conditions in the other order;
		// every match is returned.
		return this.queryBuilder().where().eq("ObjectId", objectId).and()
				.eq("CustomAttributeDefId", customAttributeDef).query();
	}

	/**
	 * Get the List of Custom attribute values for Attribute Definition and Object ID
	 * 
	 * @param customAttributeDef
	 * @param objectId
	 * @return List of CustomAttributeVal
	 * @throws SQLException
	 */
	public List<CustomAttributeVal> findCustAttrValsByAttrDefAndObjId(CustomAttributeDef customAttributeDef, String objectId)
			throws SQLException {
		return this.queryBuilder().where().eq("CustomAttributeDefId", customAttributeDef)
				.and().eq("ObjectId", objectId).query();
	}

}
