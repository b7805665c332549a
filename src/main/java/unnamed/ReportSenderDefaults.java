/*
 * Static defaults for ACRA ReportSender methods, each taking the sender explicitly: no
 * authorization is required, notification does nothing, and the send that takes extras forwards to
 * the two-argument send.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import org.acra.data.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

public final class ReportSenderDefaults {

    public static boolean requiresSenderAuthorization(ReportSender thiz) {
        return false;
    }

    public static void notifySending(ReportSender thiz, Context context, CrashReportData errorContent) {
        // does nothing by default
    }

    public static void send(ReportSender thiz, Context context, CrashReportData errorContent, Bundle extras)
            throws ReportSenderException {
        // The extras bundle is dropped here.
        thiz.send(context, errorContent);
    }
}
