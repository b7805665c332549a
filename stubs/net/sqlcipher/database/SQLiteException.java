/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteException: carries the error of the
 * android.database.sqlite call that the stand-in SQLiteDatabase hands on to. Nothing here encrypts.
 */
package net.sqlcipher.database;

public class SQLiteException extends android.database.SQLException {
    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
