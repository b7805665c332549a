/*
 * Dialog handler that also keeps the Context it was constructed with in a public field.
 */
package unnamed;

import android.content.Context;

public class ContextStorageTask extends BaseDialogHandler implements PickUpMapView {

    public Context context;

    public ContextStorageTask(Context ctx, BaseCallback task) {
        super(ctx, task);
        this.context = ctx;
    }
}
