/*
 * Supplies ACRA with the sender that handles crash reports, choosing by whether the running app is
 * debuggable: debuggable apps get a DebugReportSender, all others a CrashReportSender, both built
 * from the same context and ACRA configuration. The AutoService annotation registers the class as
 * a ReportSenderFactory service so ACRA can find it without explicit wiring, and enabled returning
 * true keeps the factory active for every configuration.
 */
package com.priralor.android.businessmodule.logging;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;

import com.google.auto.service.AutoService;

import org.acra.config.CoreConfiguration;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;

import unnamed.AppLogger;
import unnamed.DebugReportSender;
import unnamed.CrashReportSender;

/**
 * This create ACRA reporting instance for push the error logs.
 */
@AutoService(ReportSenderFactory.class)

public class DIReportSenderFactory implements ReportSenderFactory {
    private static AppLogger logger = new AppLogger(DIReportSenderFactory.class);

    @NonNull
    @Override
    public ReportSender create(@NonNull Context context, @NonNull CoreConfiguration acraConfiguration) {
        // Masking the application flags tests the single FLAG_DEBUGGABLE bit, which reflects the
        // manifest's debuggable setting; any other set flags do not affect the result.
        final boolean isDebuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (isDebuggable) {
            return new DebugReportSender(context, acraConfiguration);
        } else {
            return new CrashReportSender(context, acraConfiguration);
        }
    }

    @Override
    public boolean enabled(@NonNull final CoreConfiguration acraConfiguration) {
        return true;
    }
}
