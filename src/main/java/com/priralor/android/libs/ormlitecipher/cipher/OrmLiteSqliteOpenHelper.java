package com.priralor.android.libs.ormlitecipher.cipher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import java.sql.SQLException;

/**
 * Opens the encrypted database with its password and gives ORMLite a connection source over it.
 * Subclasses create and upgrade their tables through that source.
 */
public abstract class OrmLiteSqliteOpenHelper extends SQLiteOpenHelper {

    protected AndroidConnectionSource connectionSource;
    private final String password;

    public OrmLiteSqliteOpenHelper(Context context, String databaseName, CursorFactory factory, int databaseVersion, String password) {
        super(context, databaseName, factory, databaseVersion);
        this.password = password;
        this.connectionSource = new AndroidConnectionSource(this);
    }

    public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    public abstract void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion);

    /**
     * Called while the database is being opened: the connection source works on this handle, since
     * opening it again from here is not allowed.
     */
    @Override
    public final void onCreate(SQLiteDatabase database) {
        connectionSource.use(database);
        onCreate(database, connectionSource);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        connectionSource.use(database);
        onUpgrade(database, connectionSource, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        connectionSource.use(database);
    }

    SQLiteDatabase getWritableDatabase() {
        return getWritableDatabase(password);
    }

    public ConnectionSource getConnectionSource() {
        return connectionSource;
    }

    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        return DaoManager.createDao(connectionSource, clazz);
    }

    @Override
    public synchronized void close() {
        super.close();
        connectionSource.close();
    }
}
