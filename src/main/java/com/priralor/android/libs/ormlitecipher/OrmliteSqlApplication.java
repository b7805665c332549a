package com.priralor.android.libs.ormlitecipher;

import androidx.multidex.MultiDexApplication;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Loads SQLCipher's native libraries when the application is created, and extends the multidex
 * application base so multidex support stays in place.
 */
public class OrmliteSqlApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        SQLiteDatabase.loadLibs(getApplicationContext());
    }
}
