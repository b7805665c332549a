package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

/**
 * A titled dialog that shows a list (the drivers to assign a load to) with OK and cancel; the
 * rows make the choice, the buttons answer through the listeners.
 */
public class ConfirmDialog<T, U> {

    public final Context context;
    public final DialogInterface.OnClickListener positive;
    public final DialogInterface.OnClickListener negative;
    public final ListAdapter adapter;
    public final String title;

    public ConfirmDialog(Context context, DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative,
                         ListAdapter adapter, String title) {
        this.context = context;
        this.positive = positive;
        this.negative = negative;
        this.adapter = adapter;
        this.title = title;
    }

    public AlertDialog show() {
        return new AlertDialog.Builder(context).setTitle(title).setAdapter(adapter, null)
                .setPositiveButton(android.R.string.ok, positive).setNegativeButton(android.R.string.cancel, negative).show();
    }
}
