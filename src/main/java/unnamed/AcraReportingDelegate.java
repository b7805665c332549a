/*
 * Supplies the bodies of ACRA's ReportingAdministrator callbacks as static methods that take the
 * administrator as their first argument, so an implementing class can forward each callback here.
 * Each method rejects a null context, configuration or other named argument through Kotlin's
 * Intrinsics.checkNotNullParameter, which throws with the parameter name, and otherwise returns
 * true or simply returns.
 */
package unnamed;

import android.content.Context;

import org.acra.builder.LastActivityManager;
import org.acra.builder.ReportBuilder;
import org.acra.config.CoreConfiguration;
import org.acra.config.ReportingAdministrator;
import org.acra.data.CrashReportData;

import kotlin.jvm.internal.Intrinsics;

/**
 * Default reporting administrator callbacks: they only check their arguments and allow everything.
 */
public final class AcraReportingDelegate {
    /**
     * The administrator argument is accepted but never read, here and in every other method of the
     * class; only the three named parameters are checked.
     */
    public static boolean shouldSendLastActivity(ReportingAdministrator administrator, Context context, CoreConfiguration config, LastActivityManager lastActivityManager) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(lastActivityManager, "lastActivityManager");
        return true;
    }

    public static boolean shouldSendWithBuilder(ReportingAdministrator administrator, Context context, CoreConfiguration config, ReportBuilder reportBuilder) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(reportBuilder, "reportBuilder");
        return true;
    }

    /**
     * crashReportData is passed through without a null check, so the result is true whenever
     * context, config and reportBuilder are non-null.
     */
    public static boolean shouldSendReport(ReportingAdministrator administrator, Context context, CoreConfiguration config, ReportBuilder reportBuilder, CrashReportData crashReportData) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(reportBuilder, "reportBuilder");
        return true;
    }

    public static boolean shouldSendCrashData(ReportingAdministrator administrator, Context context, CoreConfiguration config, CrashReportData crashReportData) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(crashReportData, "crashReportData");
        return true;
    }

    /**
     * Nothing is set up here; the method only insists that context and config are non-null.
     */
    public static void onInit(ReportingAdministrator administrator, Context context, CoreConfiguration config) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(config, "config");
    }
}
