/*
 * Runs raw queries straight on the SQLCipher database with the two-argument rawQuery, and supplies
 * no cancellation hook.
 */
package com.priralor.android.libs.ormlitecipher.compat;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class BasicApiCompatibility implements ApiCompatibility {

    @Override
    public Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs, CancellationHook cancellationHook) {
        return db.rawQuery(sql, selectionArgs);
    }

    @Override
    public CancellationHook createCancellationHook() {
        // Callers get null here, so a hook they later pass to rawQuery may be null.
        return null;
    }
}
