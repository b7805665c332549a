/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteOpenHelper: creates, upgrades and opens the
 * database through android.database.sqlite.SQLiteOpenHelper and hands each callback the stand-in
 * SQLiteDatabase. It does NOT encrypt: the password is accepted and ignored.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

public abstract class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper helper;
    private SQLiteDatabase database;

    public SQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onOpen(wrap(db));
            }
        };
    }

    private SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (database == null || database.database != db) {
            database = new SQLiteDatabase(db);
        }
        return database;
    }

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        try {
            return wrap(helper.getWritableDatabase());
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }

    public synchronized void close() {
        helper.close();
        database = null;
    }
}
