/*
 * Base for this package's ORMLite DAOs: it keeps the DICoreDBHelper given at construction so
 * subclasses can reach sibling DAOs through getDbHelper(), and it logs each prepared query's SQL
 * at debug level before running it.
 */
package com.priralor.android.lib.dicoredb.db;

import com.j256.ormlite.stmt.PreparedQuery;
import com.priralor.android.libs.appscoredb.db.AppsCoreBaseDaoImpl;

import lombok.SneakyThrows;

import java.sql.SQLException;
import java.util.List;

import unnamed.AppLogger;
import unnamed.StringHelpers;

public abstract class DIBaseDaoImpl<T, ID> extends AppsCoreBaseDaoImpl<T, ID> {

    private AppLogger logger;

    public DICoreDBHelper dbHelper;

    public DIBaseDaoImpl(Class<T> dataClass, DICoreDBHelper diDBHelper) throws SQLException {
        super(dataClass, diDBHelper);
        // The tag is taken from the runtime subclass, so a DILoadDao logs under "DILoadDao".
        String logTag = this.getClass().getSimpleName();
        this.logger = new AppLogger(logTag);
        dbHelper = diDBHelper;
    }

    @Override
    @SneakyThrows
    public List<T> query(PreparedQuery<T> query) {
        logger.logger.debug(StringHelpers.newBuilderOf("DB Statement:").append(query.getStatement()).toString());
        return super.query(query);
    }

    @Override
    public DICoreDBHelper getDbHelper() {
        return dbHelper;
    }
}
