/*
 * Wraps a caller-supplied list as an ExpandableItem, returning that same list object and always
 * reporting itself as editable.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ItemList <C> implements ExpandableItem<C> {
    public List<C> items = new ArrayList<>();

    @Override
    public List<C> getItems(){
        return this.items;
    }

    public ItemList(List<C> items) {
        this.items=items;
    }

    @Override
    public boolean isReadOnly(){
        return false;
    };

}
