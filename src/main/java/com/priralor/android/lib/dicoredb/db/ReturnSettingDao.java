/*
 * Looks up DIConfigSetting rows that belong to one load and one configType value.
 */
package com.priralor.android.lib.dicoredb.db;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.priralor.android.lib.dicoredb.domain.DIConfigSetting;

import java.sql.SQLException;
import java.util.List;

public class ReturnSettingDao extends DIBaseDaoImpl<DIConfigSetting,Integer> {
    public ReturnSettingDao(DICoreDBHelper helper) throws SQLException  {
        super(DIConfigSetting.class,helper);

    }
    public List<DIConfigSetting> getConfigSettingCodesByType(String loadId, String Type) throws SQLException{
        QueryBuilder<DIConfigSetting, Integer> qb;
        qb = this.queryBuilder();
        Where<DIConfigSetting, Integer> where = qb.where();
        where.eq( "LoadId", loadId ).and().eq( "configType",Type );
        return qb.query();
    }
}
