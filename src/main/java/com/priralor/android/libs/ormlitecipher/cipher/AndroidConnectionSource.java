package com.priralor.android.libs.ormlitecipher.cipher;

import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.logger.Logger;
import com.j256.ormlite.logger.LoggerFactory;
import com.j256.ormlite.support.BaseConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;

import net.sqlcipher.database.SQLiteDatabase;

import java.sql.SQLException;

/**
 * One connection over the helper's database, opened on first use. A connection saved for a
 * transaction is handed out until it is cleared.
 */
public class AndroidConnectionSource extends BaseConnectionSource {

    private static final Logger logger = LoggerFactory.getLogger(AndroidConnectionSource.class);
    private final OrmLiteSqliteOpenHelper helper;
    private final DatabaseType databaseType = new SqliteAndroidDatabaseType();
    private AndroidDatabaseConnection connection;

    public AndroidConnectionSource(OrmLiteSqliteOpenHelper helper) {
        this.helper = helper;
    }

    void use(SQLiteDatabase database) {
        if (connection == null || connection.database != database) {
            connection = new AndroidDatabaseConnection(database);
        }
    }

    @Override
    public DatabaseConnection getReadOnlyConnection(String tableName) throws SQLException {
        return getReadWriteConnection(tableName);
    }

    @Override
    public DatabaseConnection getReadWriteConnection(String tableName) throws SQLException {
        DatabaseConnection saved = getSavedConnection();
        if (saved != null) {
            return saved;
        }
        if (connection == null || !connection.database.isOpen()) {
            try {
                use(helper.getWritableDatabase());
            } catch (android.database.SQLException e) {
                throw new SQLException("Could not open the database", e);
            }
        }
        return connection;
    }

    @Override
    public void releaseConnection(DatabaseConnection connection) {
    }

    @Override
    public boolean saveSpecialConnection(DatabaseConnection connection) throws SQLException {
        return saveSpecial(connection);
    }

    @Override
    public void clearSpecialConnection(DatabaseConnection connection) {
        clearSpecial(connection, logger);
    }

    @Override
    public void close() {
        connection = null;
    }

    @Override
    public void closeQuietly() {
        close();
    }

    @Override
    public DatabaseType getDatabaseType() {
        return databaseType;
    }

    @Override
    public boolean isOpen(String tableName) {
        return connection != null && connection.database.isOpen();
    }

    @Override
    public boolean isSingleConnection(String tableName) {
        return true;
    }
}
