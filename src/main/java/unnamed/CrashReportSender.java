/*
 * ACRA report sender that stores the crash data and context and then posts a task to a handler on
 * the context's main looper. The task builds a text report from a fixed header, the Google Play
 * services version resource and the stack trace. Only when a user session is logged in does it
 * pass the report to an ErrorReportTask, together with the session and a formatted date-time
 * string. reportData and context are shared by send and the task, so a second send before the task
 * runs replaces what gets reported.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.google.firebase.R;
import com.priralor.android.libs.agentdb.domain.UserSession;

import org.acra.ReportField;
import org.acra.config.CoreConfiguration;
import org.acra.data.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

public class CrashReportSender implements ReportSender {
	
	public static AppLogger LOG = new AppLogger(CrashReportSender.class);
		
	public Context context;
	public CrashReportData reportData;

	public CrashReportSender(Context c, CoreConfiguration config){
		context = c;
	}
	@Override
	public void send(@NonNull Context context, @NonNull CrashReportData errorContent) {
		this.context = context;
		reportData = errorContent;		
		// The report is built on the main looper's thread, not on the thread that called send.
		Handler handler = new Handler(context.getMainLooper());
        handler.post(sendReportTask);	
	}
	
	@Override
	public boolean requiresForeground() {
		return ReportSenderDefaults.requiresSenderAuthorization(this);
	}

	@Override
	public void send(Context context, CrashReportData errorContent, Bundle extras) throws ReportSenderException {
		ReportSenderDefaults.send(this, context, errorContent, extras);
	}
	public Runnable sendReportTask = new Runnable() {
        @Override
        public void run() {
        	CrashReportData crashData = reportData;
        	LOG.logger.info("ACRA: Sending Crash Report.");
            StringBuilder crashReportBuilder=new StringBuilder();
            crashReportBuilder.append("CRASH!!!!STACKTRACE:\n");
        	crashReportBuilder.append("Google Play Services Version: ").append(context.getResources().getInteger(R.integer.google_play_services_version)).append("\n");
        	crashReportBuilder.append(crashData.getString(ReportField.STACK_TRACE));
        	AppContext ctx=AppContext.getInstance(context);
        	AppSession appSession=ctx.getSession();
        	// appMode is whatever formatDateTime returns for a null argument.
        	String appMode= AppSession.formatDateTime(null);
        	UserSession loggedinUser=appSession.getUserSession();
        	// With no logged-in user, the report is built but never sent.
        	if(loggedinUser!=null)
        	{
        		ErrorReportTask task=new ErrorReportTask(context, appSession, loggedinUser, crashReportBuilder.toString(), appMode, (short) 0);
        		task.execute();
        	}
        	
        }
       
    };
    
   
}
