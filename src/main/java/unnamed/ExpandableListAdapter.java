package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A RecyclerView adapter over groups (ExpandableItem) whose children show below a group row while
 * it is expanded. items is the flat list of the rows shown; a group row toggles through its
 * ExpandableViewHolder, and the expanded groups stay expanded when the items are set again.
 */
public abstract class ExpandableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;

    public List<ExpandableItem> groups;
    public List<TreeNode> items = new ArrayList<>();
    public Map<ExpandableItem, Boolean> expansionState = new HashMap<>();
    public ToggleAdapterListener toggleListener = new ToggleAdapterListener(this);

    public ExpandableListAdapter(@NonNull List groups) {
        this.groups = groups;
        refreshItems();
    }

    @NonNull
    public abstract ExpandableViewHolder onCreateParentViewHolder(@NonNull ViewGroup parent, int viewType);

    @NonNull
    public abstract ItemViewHolder onCreateChildViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void bindParentView(@NonNull ExpandableViewHolder holder, int position, @NonNull ExpandableItem item);

    public abstract void bindChildView(@NonNull ItemViewHolder holder, int parentPosition, int position, @NonNull Object item);

    /** Takes new groups and rebuilds the rows, keeping the expanded groups expanded. */
    public void setItems(@NonNull List data, boolean notify) {
        groups = data;
        refreshItems();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void updateItems(@NonNull List data, boolean notify) {
        setItems(data, notify);
    }

    /** Rebuilds the flat row list from the groups and their expansion state. */
    public void refreshItems() {
        items = new ArrayList<>();
        for (ExpandableItem group : groups) {
            TreeNode node = new TreeNode(group);
            items.add(node);
            if (Boolean.TRUE.equals(expansionState.get(group))) {
                node.selected = true;
                items.addAll(node.getChildren());
            }
        }
    }

    /** Expands every group; the caller notifies. */
    public void expandAllGroups() {
        for (ExpandableItem group : groups) {
            expansionState.put(group, true);
        }
        refreshItems();
    }

    /** Shows the children of the group row at position right below it. */
    public void expandParent(TreeNode node, int position, boolean notify) {
        if (!node.selected) {
            node.selected = true;
            expansionState.put(node.element, true);
            List children = node.getChildren();
            items.addAll(position + 1, children);
            if (notify) {
                notifyItemRangeInserted(position + 1, children.size());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).wrapped ? TYPE_PARENT : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_PARENT) {
            ExpandableViewHolder holder = onCreateParentViewHolder(parent, viewType);
            holder.listener = toggleListener;
            holder.itemView.setOnClickListener(holder);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The group of a row is the nearest group row above it.
        int parentRow = position;
        while (!items.get(parentRow).wrapped) {
            parentRow--;
        }
        TreeNode parentNode = items.get(parentRow);
        int parentPosition = groups.indexOf(parentNode.element);
        if (position == parentRow) {
            ExpandableViewHolder parentHolder = (ExpandableViewHolder) holder;
            parentHolder.item = parentNode.element;
            parentHolder.expanded = parentNode.selected;
            bindParentView(parentHolder, parentPosition, parentNode.element);
        } else {
            ItemViewHolder childHolder = (ItemViewHolder) holder;
            childHolder.item = items.get(position).value;
            bindChildView(childHolder, parentPosition, position - parentRow - 1, items.get(position).value);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Hands the adapter to the group rows' holders, which expand and collapse through it. */
    public static class ToggleAdapterListener implements ExpandableViewHolder.ToggleListener {
        public ExpandableListAdapter adapter;

        public ToggleAdapterListener(ExpandableListAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
