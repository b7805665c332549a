package unnamed;

import android.content.Context;

/**
 * What a micro app's web-service call reports to: the form screen that made it.
 */
public class WebTaskContext {

    public static final AppLogger log = new AppLogger(WebTaskContext.class);

    public final Context context;
    public final BaseCallback callback;

    public WebTaskContext(Context context, BaseCallback callback) {
        this.context = context;
        this.callback = callback;
    }
}
