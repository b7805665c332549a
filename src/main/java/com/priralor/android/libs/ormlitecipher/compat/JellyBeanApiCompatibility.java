/*
 * Adds a cancellation hook that wraps an androidx CancellationSignal, while queries still run
 * through the database's two-argument rawQuery as in the base class.
 */
package com.priralor.android.libs.ormlitecipher.compat;

import androidx.core.os.CancellationSignal;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class JellyBeanApiCompatibility extends BasicApiCompatibility {

    public static class JellyBeanCancellationHook implements ApiCompatibility.CancellationHook {

        /**
         * Each hook gets its own signal when it is created, and cancel() marks only that signal as
         * cancelled.
         */
        private final CancellationSignal cancellationSignal = new CancellationSignal();

        @Override
        public void cancel() {
            cancellationSignal.cancel();
        }

    }


    @Override
    public CancellationHook createCancellationHook() {
        return new JellyBeanCancellationHook();
    }

    @Override
    public Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs, CancellationHook cancellationHook) {
        return db.rawQuery(sql, selectionArgs);
    }

}
