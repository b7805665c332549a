/*
 * Growable stack of booleans. top is the index of the last pushed value, or -1 when empty, and
 * push doubles the array when it is full.
 */
package unnamed;

public final class BooleanStack implements Cloneable {
    public int capacity = 32;
    public boolean[] values;
    public int top;

    public BooleanStack() {
        this.values = new boolean[capacity];
        this.top = -1;
    }

    public final boolean push(boolean value) {
        // For example, at capacity 32 with top 31, the array grows to 64 and its 32 values are
        // copied before the new one goes at index 32.
        if (top == capacity - 1) {
            boolean[] newValues = new boolean[capacity *= 2];
            System.arraycopy(values, 0, newValues, 0, top + 1);
            values = newValues;
        }
        return values[++top] = value;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
