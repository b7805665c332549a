/*
 * Stores up to ten integer settings by index, with a bit mask recording which indexes have been
 * set. merge copies only the entries that the other instance has set.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class Settings2
{
  public final int[] values = new int[10];
  public int bits;
  
  public final int getMaxWindowSize()
  {
    // 0x80 is bit 7, so the value stored at index 7 is returned when it has been set, and 65535
    // otherwise.
    if ((bits & 0x80) != 0) {
      return values[7];
    }
    return 65535;
  }
  
  public final void merge(Settings2 paramSettings2)
  {
    Intrinsics.checkNotNull(paramSettings2, "other");
    for (int i = 0; i < 10; i++) {
      int j = 1;
      if ((1 << i & paramSettings2.bits) == 0) {
        j = 0;
      }
      if (j != 0) {
        set(i, paramSettings2.values[i]);
      }
    }
  }
  
  public final Settings2 set(int paramInt1, int paramInt2)
  {
    // An out-of-range index is ignored silently, and the method returns this for chaining.
    if ((paramInt1 >= 0) && (paramInt1 < values.length))
    {
      bits |= 1 << paramInt1;
      values[paramInt1] = paramInt2;
    }
    return this;
  }
}
