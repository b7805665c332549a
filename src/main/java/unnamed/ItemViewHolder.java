/*
 * RecyclerView view holder that carries a mutable item of type C beside its view; item stays null
 * until it is assigned.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder<C> extends RecyclerView.ViewHolder {

    public C item;

    public ItemViewHolder(@NonNull View view) {
        super(view);
    }
}
