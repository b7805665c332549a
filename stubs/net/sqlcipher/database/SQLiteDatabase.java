/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase. The served AAR's native library
 * cannot load on this JVM, so each call is handed on to android.database.sqlite, which Robolectric
 * runs. It does NOT encrypt: the passwords are accepted and ignored, and the file is plain SQLite.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import net.sqlcipher.Cursor;

public class SQLiteDatabase {
    final android.database.sqlite.SQLiteDatabase database;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /** SQLCipher loads its native libraries here; plain SQLite needs none. */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
        try {
            return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, factory, flags));
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public void execSQL(String sql) {
        try {
            database.execSQL(sql);
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public void execSQL(String sql, Object[] bindArgs) {
        try {
            database.execSQL(sql, bindArgs);
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    /** SQLCipher runs its own statements (ATTACH ... KEY, sqlcipher_export) here. */
    public void rawExecSQL(String sql) {
        execSQL(sql);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return new CipherCursor(database.rawQuery(sql, selectionArgs));
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        try {
            return new CipherCursor(database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    public boolean inTransaction() {
        return database.inTransaction();
    }

    public int getVersion() {
        return database.getVersion();
    }

    public void setVersion(int version) {
        database.setVersion(version);
    }

    public boolean isOpen() {
        return database.isOpen();
    }

    public boolean isReadOnly() {
        return database.isReadOnly();
    }

    public void close() {
        database.close();
    }

    private static class CipherCursor extends CursorWrapper implements Cursor {
        CipherCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
