package unnamed;

import android.content.Context;

import com.priralor.android.libs.agentdb.domain.UserSession;

/**
 * Reports an error or a crash (type 0 a crash, 1 an error) of the signed-in user. The protocol has
 * no command of its own for it: the report goes to the app's log files, which the GetAppLog app
 * command and the feedback mail carry to the server.
 */
public class ErrorReportTask {

    public static AppLogger log = new AppLogger(ErrorReportTask.class);

    public Context context;
    public AppSession session;
    public UserSession user;
    public Object report;
    public String reportedDTTM;
    public short type;

    public ErrorReportTask(Context context, AppSession session, UserSession user, Object report, String reportedDTTM, short type) {
        this.context = context;
        this.session = session;
        this.user = user;
        this.report = report;
        this.reportedDTTM = reportedDTTM;
        this.type = type;
    }

    public void execute() {
        String message = (type == 0 ? "Crash report" : "Error report") + " at " + reportedDTTM + " for "
                + user.getCompanyCode() + "/" + user.getUserName() + ": ";
        if (report instanceof Throwable) {
            log.logger.error(message, (Throwable) report);
        } else {
            log.logger.error(message + report);
        }
    }
}
