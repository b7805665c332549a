/*
 * Database helper for the file deliverit.sqlite, an SQLCipher database reached through an ORMLite
 * connection source. It leaves creating, opening and upgrading to DICoreDBHelper and only adds log
 * lines around create and upgrade.
 */
package unnamed;

import android.content.Context;

import com.j256.ormlite.support.ConnectionSource;
import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;

import net.sqlcipher.database.SQLiteDatabase;

public class DeliveryDatabaseHelper extends DICoreDBHelper {
    public static AppLogger logger = new AppLogger(DeliveryDatabaseHelper.class);

    public DeliveryDatabaseHelper(Context context) {
        super(context, "deliverit.sqlite", 7119);
    }

    @Override
    public boolean clearDatabase() {
        super.clearDatabase();

        // The parent's result is discarded; callers always get false, whatever the parent
        // reported.
        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        logger.log.info("onCreate.");
        super.onCreate(database, connectionSource);
    }

    @Override
    public void onOpen(SQLiteDatabase sqLiteDatabase) {
        super.onOpen(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        logger.log.info("onUpgrade.");
        super.onUpgrade(database, connectionSource, oldVersion, newVersion);
    }
}
