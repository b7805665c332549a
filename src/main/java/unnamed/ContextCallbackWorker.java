/*
 * Hands the context and callback to BaseDialogHandler, keeps its own references in public fields,
 * and can be passed wherever a PickUpMapView is expected.
 */
package unnamed;

import android.content.Context;

/**
 * Worker that keeps a context and a callback.
 *
 */
public class ContextCallbackWorker extends
        BaseDialogHandler implements PickUpMapView {

    public AppLogger logger = new AppLogger(ContextCallbackWorker.class);

    public Context context;
    public BaseCallback callback;

    public ContextCallbackWorker(Context context, BaseCallback callback) {
        super(context, callback);
        this.context = context;
        this.callback = callback;
    }
}
