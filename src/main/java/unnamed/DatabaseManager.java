/*
 * Gives database code access to the shared DICoreDBHelper, which it takes from the StopManager
 * instance for the given context.
 */
package unnamed;

import android.content.Context;

import com.priralor.android.lib.dicoredb.db.DICoreDBHelper;

public class DatabaseManager {

	public static volatile DatabaseManager instance;

	public static AppLogger logger = new AppLogger(DatabaseManager.class);
	public DICoreDBHelper dbHelper;

	public DatabaseManager(Context context) {
		dbHelper = StopManager.getInstance(context).dbHelper;
	}


}
