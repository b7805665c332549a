package unnamed;

import java.util.ArrayList;

/**
 * The first argument only pre-sizes the backing array; isFull compares against the second.
 */
public class BoundedList extends ArrayList<ListEntry> {
    public final int capacity;

    public BoundedList(int capacity, int maxValue) {
        super(capacity);
        this.capacity = maxValue;
    }

    // True while the list is still below its maximum size
    public boolean isFull() {
        return size() < capacity;
    }
}
