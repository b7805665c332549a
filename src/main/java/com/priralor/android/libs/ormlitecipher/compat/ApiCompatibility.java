/*
 * Declares a raw SQLCipher query call and a factory for cancellation hooks whose hook type
 * rawQuery accepts as its last argument.
 */
package com.priralor.android.libs.ormlitecipher.compat;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public interface ApiCompatibility {
    CancellationHook createCancellationHook();
    Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs, CancellationHook cancellationHook);

    interface CancellationHook {
        void cancel();
    }
}
