package unnamed;

import com.priralor.android.libs.agentdb.db.AgentDatabaseHelper;
import com.priralor.android.libs.agentdb.domain.UserSession;

import java.sql.SQLException;

/**
 * The signed-in user's session as the local database holds it.
 */
public class SessionUtils {

    public static AppLogger logger = new AppLogger(SessionUtils.class);

    /**
     * The active session (status "10"), else the one left after a log-off; null when there is none
     * or the query fails.
     */
    public static UserSession getSession(AgentDatabaseHelper dbHelper) {
        try {
            return dbHelper.getUserSessionDao().getBestAvailableSession();
        } catch (SQLException e) {
            logger.log.error("Exception reading the user session", e);
            return null;
        }
    }

    /**
     * Marks every session logged off (status "90"); the event sync deletes them afterwards.
     */
    public static void clearSession(AgentDatabaseHelper dbHelper) {
        try {
            dbHelper.getUserSessionDao().updateAllSessionsToLoggedOff();
        } catch (SQLException e) {
            logger.log.error("Exception clearing the user session", e);
        }
    }
}
