package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Parent row holder that toggles its children in the adapter on click.
 */
public class ExpandableViewHolder<P extends ExpandableItem<C>, C> extends RecyclerView.ViewHolder implements View.OnClickListener {

    @Nullable
    public ToggleListener listener;
    public boolean expanded = false;
    public P item;

    /**
     * Construct a new ViewHolder, referencing a valid and bindable ItemView.
     *
     * @param itemView parent ItemView
     */
    @UiThread
    public ExpandableViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Collapses the parent ExpandableItem backed by this ViewHolder.
     * <p>
     * This method needs to be called from the UIThread.
     */
    @UiThread
    public void collapse() {
        expanded = false;

        // Without a listener only the expanded flag changes; the adapter list is untouched.
        if (listener != null) {
            // RecyclerView returns -1 here while an update is pending, which items.get cannot
            // take.
            int parentPosition = getAdapterPosition();
            // The listener must be an ExpandableListAdapter.ToggleAdapterListener, or this cast
            // throws.
            ExpandableListAdapter expandableAdapter = ((ExpandableListAdapter.ToggleAdapterListener) listener).adapter;
            TreeNode node = expandableAdapter.items.get(parentPosition);
            // Only a selected node has its children in the list; collapsing an unselected node
            // leaves the adapter unchanged.
            if (node.selected) {
                node.selected = false;
                expandableAdapter.expansionState.put(node.element, false);
                int removed = 0;
                List children = node.getChildren();
                if (children != null) {
                    // Removes from the last child back, so earlier indices stay valid; e.g. a
                    // parent at 3 with 2 children removes 5, then 4.
                    for (int index = children.size() - 1; index >= 0; --index) {
                        expandableAdapter.items.remove(parentPosition + index + 1);
                        ++removed;
                    }
                    // One range notification covers all removed children, starting right after the
                    // parent.
                    expandableAdapter.notifyItemRangeRemoved(parentPosition + 1, removed);
                }
            }
        }
    }

    /**
     * Expands the parent ExpandableItem backed by this ViewHolder.
     * <p>
     * This method needs to be called from the UIThread.
     */
    @UiThread
    public void expand() {
        expanded = true;

        if (listener != null) {
            int parentPosition = getAdapterPosition();
            ExpandableListAdapter expandableAdapter = ((ExpandableListAdapter.ToggleAdapterListener) listener).adapter;
            TreeNode node = expandableAdapter.items.get(parentPosition);
            expandableAdapter.expandParent(node, parentPosition, true);
        }
    }

    @Override
    @UiThread
    public void onClick(View view) {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public interface ToggleListener {
    }
}
