/*
 * Int stack built on the inherited data array, size counter and growth step. Pushes write at index
 * size and pops or drops only lower size. Peek and setTop work on data[size-1], so on an empty
 * stack they turn the array bounds error into EmptyStackException.
 */
package unnamed;

import java.util.EmptyStackException;

public class IntStack extends IntBuffer {
    public IntStack() {
    }

    public final int peek() {
        try {
            return this.data[this.size - 1];
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new EmptyStackException();
        }
    }

    private IntStack(IntBuffer source) {
        super(source);
    }

    @Override
    public Object clone() {
        return new IntStack(this);
    }

    public final int pop() {
        return this.data[--this.size];
    }

    public int push2(int i) {
        int size = this.size;
        int capacity = this.capacity;
        // The array grows one slot early: with size 9 and capacity 10 it is enlarged by growth
        // before index 9 is written.
        if (size + 1 >= capacity) {
            this.capacity += this.growth;
            int[] tmp = new int[this.capacity];
            System.arraycopy(this.data, 0, tmp, 0, size + 1);
            this.data = tmp;
        }

        this.data[this.size] = i;
        ++this.size;
        return i;
    }

    public final void drop(int n) {
        // Only the size counter moves, so dropped values stay in the array and later pushes
        // overwrite them.
        this.size -= n;
    }

    public void setTop(int value) {
        try {
            this.data[this.size - 1] = value;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new EmptyStackException();
        }
    }

    public IntStack(int initialCapacity) {
        super(initialCapacity);
    }
}
