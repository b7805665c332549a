package unnamed;

import android.content.Context;

import com.priralor.di.android.activities.LoginActivity;

import org.slf4j.LoggerFactory;

/**
 * Keeps its own references to the context and handler in addition to those passed to the base
 * handler.
 */
public class ManagedRegistrationTask extends BaseDialogHandler implements HelperTask {

	static {
		LoggerFactory.getLogger(ManagedRegistrationTask.class);
	}
	
	/** Task Handler set by the Caller from which this helper task is being invoked. **/
	public BaseCallback taskHandler;
	
	/** Context will be set from the caller. **/
	public Context context;

	/**
	 * @param context
	 * @param listener
	 */
	public ManagedRegistrationTask(final Context context, final BaseCallback listener) {
		super(context, listener);
		this.context = context;
		this.taskHandler = listener;
	}

	@Override
	public void completeRequest(boolean done) {
		hideProgress();
		if (taskHandler instanceof LoginActivity) {
			((LoginActivity) taskHandler).handlingDeepLink = !done;
		}
	}

}
