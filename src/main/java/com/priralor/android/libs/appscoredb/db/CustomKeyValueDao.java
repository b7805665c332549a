/*
 * Queries key/value rows by their Type column, either listing every row of a type or testing
 * whether a given Type and Key pair exists.
 */
package com.priralor.android.libs.appscoredb.db;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.priralor.android.libs.appscoredb.domain.CustomKeyValue;

import java.sql.SQLException;
import java.util.List;

public class CustomKeyValueDao extends AppsCoreBaseDaoImpl<CustomKeyValue, Integer> {

	public CustomKeyValueDao(AppsCoreDatabaseHelper dbHelper) throws SQLException {
		super(CustomKeyValue.class, dbHelper);
	}

	public List<CustomKeyValue> getAllCustumKeyValueByCustomKey(String customKey) throws SQLException {

		return this.queryBuilder().where()
				.eq("Type", customKey).query();
	}

	public boolean hasKeyTypeFields(String keyType, String keyName) throws SQLException {
		QueryBuilder<CustomKeyValue, Integer> qb = this.queryBuilder();
		Where<CustomKeyValue, Integer> w = qb.where();

		// Each call pushes its own clause; they are only joined by the and(2) call below, so both
		// eq calls must come before it.
		w.eq("Type", keyType);
		w.eq("Key", keyName);
		// combine the two clauses above with AND
		w.and(2);

		return 0 < qb.countOf();

	}

}
