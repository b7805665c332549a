/*
 * Growable list of ints backed by an array that is enlarged by a fixed growth step rather than
 * doubled.
 */
package unnamed;

public class IntBuffer implements Cloneable
{
  public int[] data;
  public int size = 0;
  public int capacity;
  public int growth;
  
  public IntBuffer()
  {
    this.growth = 32;
    this.capacity = 32;
    this.data = new int[this.capacity];
  }
  
  /**
   * Grows while one slot is still free: with the default step of 32, the push made at size 31
   * raises capacity to 64. Growth must be positive, since a zero step leaves no room.
   */
  public final void push(int value)
  {
    if (this.size + 1 >= this.capacity)
    {
      this.capacity += this.growth;
      int[] grown = new int[this.capacity];
      System.arraycopy(this.data, 0, grown, 0, this.size + 1);
      this.data = grown;
    }
    this.data[this.size] = value;
    this.size = (1 + this.size);
  }
  
  public final void clear()
  {
    for (int i = 0; i < this.size; i++) {
      this.data[i] = Integer.MIN_VALUE;
    }
    this.size = 0;
  }
  
  public Object clone()
  {
    return new IntBuffer(this);
  }
  
  public IntBuffer(int growth)
  {
    this.growth = growth;
    this.capacity = growth;
    this.data = new int[this.capacity];
  }
  
  public IntBuffer(IntBuffer other)
  {
    int i = other.capacity;
    this.capacity = i;
    this.data = new int[i];
    this.size = other.size;
    this.growth = other.growth;
    System.arraycopy(other.data, 0, this.data, 0, this.size);
  }
}
