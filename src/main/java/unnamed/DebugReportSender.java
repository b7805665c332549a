package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import org.acra.ReportField;
import org.acra.config.CoreConfiguration;
import org.acra.data.CrashReportData;
import org.acra.sender.ReportSender;

/**
 * The report sender of debuggable builds: it writes the crash's stack trace to the app log and
 * uploads nothing.
 */
public class DebugReportSender implements ReportSender {

	public static AppLogger LOG = new AppLogger(DebugReportSender.class);

	public DebugReportSender(Context context, CoreConfiguration config) {
	}

	@Override
	public void send(@NonNull Context context, @NonNull CrashReportData reportData) {
		LOG.logger.error("ACRA: crash report (debug build, not sent):\n" + reportData.getString(ReportField.STACK_TRACE));
	}
}
