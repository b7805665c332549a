package com.priralor.android.libs.ormlitecipher.cipher;

import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.GenericRowMapper;
import com.j256.ormlite.stmt.StatementBuilder.StatementType;
import com.j256.ormlite.support.CompiledStatement;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.support.DatabaseResults;
import com.j256.ormlite.support.GeneratedKeyHolder;

import net.sqlcipher.database.SQLiteDatabase;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Savepoint;

/**
 * ORMLite's connection over one open database. Writes bind their typed arguments; reads go through
 * AndroidCompiledStatement. A save point is a plain transaction, since they do not nest here.
 */
public class AndroidDatabaseConnection implements DatabaseConnection {

    final SQLiteDatabase database;

    public AndroidDatabaseConnection(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public boolean isAutoCommitSupported() {
        return true;
    }

    @Override
    public boolean isAutoCommit() {
        return !database.inTransaction();
    }

    @Override
    public void setAutoCommit(boolean autoCommit) {
        if (!autoCommit) {
            if (!database.inTransaction()) {
                database.beginTransaction();
            }
        } else if (database.inTransaction()) {
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

    @Override
    public Savepoint setSavePoint(String name) {
        database.beginTransaction();
        return new Savepoint() {
            @Override
            public int getSavepointId() {
                return 0;
            }

            @Override
            public String getSavepointName() {
                return name;
            }
        };
    }

    @Override
    public void commit(Savepoint savepoint) {
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    @Override
    public void rollback(Savepoint savepoint) {
        database.endTransaction();
    }

    @Override
    public void releaseSavePoint(Savepoint savepoint) {
    }

    @Override
    public int executeStatement(String statement, int resultFlags) throws SQLException {
        return write(statement, new Object[0]);
    }

    @Override
    public CompiledStatement compileStatement(String statement, StatementType type, FieldType[] argFieldTypes,
                                              int resultFlags, boolean cacheStore) {
        return new AndroidCompiledStatement(statement, database, type);
    }

    @Override
    public int insert(String statement, Object[] args, FieldType[] argFieldTypes, GeneratedKeyHolder keyHolder) throws SQLException {
        int rows = write(statement, args);
        if (keyHolder != null) {
            keyHolder.addKey(queryForLong("SELECT last_insert_rowid()"));
        }
        return rows;
    }

    @Override
    public int update(String statement, Object[] args, FieldType[] argFieldTypes) throws SQLException {
        return write(statement, args);
    }

    @Override
    public int delete(String statement, Object[] args, FieldType[] argFieldTypes) throws SQLException {
        return write(statement, args);
    }

    /** Runs one write and gives the number of rows it changed. */
    int write(String statement, Object[] args) throws SQLException {
        try {
            database.execSQL(statement, args);
        } catch (android.database.SQLException e) {
            throw new SQLException("Problems executing Android statement: " + statement, e);
        }
        return (int) queryForLong("SELECT changes()");
    }

    @Override
    public <T> Object queryForOne(String statement, Object[] args, FieldType[] argFieldTypes, GenericRowMapper<T> rowMapper,
                                  ObjectCache objectCache) throws SQLException {
        try (AndroidCompiledStatement compiled = new AndroidCompiledStatement(statement, database, StatementType.SELECT)) {
            for (int i = 0; i < args.length; i++) {
                compiled.setObject(i, args[i], null);
            }
            DatabaseResults results = compiled.runQuery(objectCache);
            if (!results.first()) {
                return null;
            }
            T first = rowMapper.mapRow(results);
            return results.next() ? MORE_THAN_ONE : first;
        }
    }

    @Override
    public long queryForLong(String statement) throws SQLException {
        return queryForLong(statement, new Object[0], null);
    }

    @Override
    public long queryForLong(String statement, Object[] args, FieldType[] argFieldTypes) throws SQLException {
        try (AndroidCompiledStatement compiled = new AndroidCompiledStatement(statement, database, StatementType.SELECT)) {
            for (int i = 0; i < args.length; i++) {
                compiled.setObject(i, args[i], null);
            }
            DatabaseResults results = compiled.runQuery(null);
            return results.first() ? results.getLong(0) : 0L;
        }
    }

    @Override
    public boolean isTableExists(String tableName) throws SQLException {
        return queryForLong("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new Object[]{tableName}, null) > 0;
    }

    @Override
    public void closeQuietly() {
        close();
    }

    /** The database belongs to the helper, which closes it. */
    @Override
    public void close() {
    }

    @Override
    public boolean isClosed() {
        return !database.isOpen();
    }

    @Override
    public Connection getUnderlyingConnection() {
        return null;
    }
}
