package unnamed;

import com.priralor.android.lib.dicoredb.domain.ActivityLog;

import org.slf4j.LoggerFactory;

/**
 * Lazily created, process-wide holder for one shared ActivityLog. getInstance uses double-checked
 * locking on the class object.
 */
public class ActivityLogHolder {

	public static ActivityLogHolder instance;
	public ActivityLog activityLog;

	public ActivityLogHolder() {
		LoggerFactory.getLogger(ActivityLogHolder.class);
	}

	public static ActivityLogHolder getInstance() {
		if (instance == null) {
			synchronized (ActivityLogHolder.class) {
				if (instance == null) {
					instance = new ActivityLogHolder();
				}
			}
		}
		return instance;
	}

}
