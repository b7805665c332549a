package unnamed;

import java.util.List;

/**
 * A group row of an ExpandableListAdapter and the child rows it shows when expanded.
 */
public interface ExpandableItem<C> {
    List<C> getItems();

    boolean isReadOnly();
}
