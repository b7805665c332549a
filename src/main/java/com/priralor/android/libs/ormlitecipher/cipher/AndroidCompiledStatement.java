package com.priralor.android.libs.ormlitecipher.cipher;

import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.StatementBuilder.StatementType;
import com.j256.ormlite.support.CompiledStatement;
import com.j256.ormlite.support.DatabaseResults;
import com.priralor.android.libs.ormlitecipher.compat.ApiCompatibility;
import com.priralor.android.libs.ormlitecipher.compat.JellyBeanApiCompatibility;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * One statement with its arguments. A query runs through ApiCompatibility with a cancellation hook;
 * the other kinds run as one write.
 */
public class AndroidCompiledStatement implements CompiledStatement {

    private static final ApiCompatibility apiCompatibility = new JellyBeanApiCompatibility();

    private final String sql;
    private final SQLiteDatabase database;
    private final StatementType type;
    private final List<Object> args = new ArrayList<>();
    private Cursor cursor;
    private ApiCompatibility.CancellationHook cancellationHook;

    public AndroidCompiledStatement(String sql, SQLiteDatabase database, StatementType type) {
        this.sql = sql;
        this.database = database;
        this.type = type;
    }

    private Cursor getCursor() throws SQLException {
        if (cursor == null) {
            // A query takes its arguments as text; SQLite compares them by the column's affinity.
            String[] queryArgs = new String[args.size()];
            for (int i = 0; i < queryArgs.length; i++) {
                Object arg = args.get(i);
                queryArgs[i] = arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : arg == null ? null : arg.toString();
            }
            cancellationHook = apiCompatibility.createCancellationHook();
            try {
                cursor = apiCompatibility.rawQuery(database, sql, queryArgs, cancellationHook);
            } catch (android.database.SQLException | IllegalArgumentException e) {
                // the database takes no null as a text argument (a lookup by a null id)
                throw new SQLException("Problems executing Android query: " + sql, e);
            }
        }
        return cursor;
    }

    @Override
    public int getColumnCount() throws SQLException {
        return getCursor().getColumnCount();
    }

    @Override
    public String getColumnName(int column) throws SQLException {
        return getCursor().getColumnName(column);
    }

    @Override
    public DatabaseResults runQuery(ObjectCache objectCache) throws SQLException {
        if (!type.isOkForQuery()) {
            throw new IllegalArgumentException("Cannot call query on a " + type + " statement");
        }
        return new AndroidDatabaseResults(getCursor(), objectCache);
    }

    @Override
    public int runUpdate() throws SQLException {
        if (!type.isOkForUpdate()) {
            throw new IllegalArgumentException("Cannot call update on a " + type + " statement");
        }
        return run();
    }

    @Override
    public int runExecute() throws SQLException {
        if (!type.isOkForExecute()) {
            throw new IllegalArgumentException("Cannot call execute on a " + type + " statement");
        }
        return run();
    }

    private int run() throws SQLException {
        return new AndroidDatabaseConnection(database).write(sql, args.toArray());
    }

    @Override
    public void close() {
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void closeQuietly() {
        close();
    }

    @Override
    public void cancel() {
        if (cancellationHook != null) {
            cancellationHook.cancel();
        }
    }

    @Override
    public void setObject(int parameterIndex, Object obj, SqlType sqlType) {
        while (args.size() <= parameterIndex) {
            args.add(null);
        }
        args.set(parameterIndex, obj);
    }

    /** The caller reads only the rows it needs, and the cursor fetches no more than that. */
    @Override
    public void setMaxRows(int max) {
    }

    @Override
    public void setQueryTimeout(long millis) {
    }

    @Override
    public String getStatement() {
        return sql;
    }
}
