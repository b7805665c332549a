/*
 * Dialog handler that keeps its own reference to the Android Context it was built with, next to a
 * shared class logger.
 */
package unnamed;

import android.content.Context;

public class ContextComponent extends BaseDialogHandler implements ListenerMarker {

    public static AppLogger logger = new AppLogger (ContextComponent.class);

    public Context context;

    public ContextComponent(Context context, BaseCallback apiClient) {
        super(context, apiClient);
        this.context = context;
    }
}
