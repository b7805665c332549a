package unnamed;

import com.google.common.collect.SortedMultiset;
import com.google.common.collect.TreeMultiset;

import java.util.Comparator;
import java.util.function.Supplier;

public final class SortedMultisetSupplier<E> implements Supplier<SortedMultiset<E>> {
  public final Comparator<E> comparator;
  
  public SortedMultisetSupplier(Comparator<E> comparator) {
    this.comparator = comparator;
  }
  
  @Override
  public final SortedMultiset<E> get() {
    return TreeMultiset.create(this.comparator);
  }
}
