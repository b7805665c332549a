package unnamed;

import org.acra.ACRA;

/**
 * The session that crash reports carry: the work-type form page names the driver's session and
 * user before its script runs.
 */
public class SessionInfo {

	public void setSession(String sessionId, String userId) {
		ACRA.getErrorReporter().putCustomData("sessionId", String.valueOf(sessionId));
		ACRA.getErrorReporter().putCustomData("userId", String.valueOf(userId));
	}
}
