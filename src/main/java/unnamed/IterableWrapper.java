package unnamed;

import java.util.Iterator;

/**
 * Adapts any Iterable to ElementCollection by handing out its iterator.
 */
public final class IterableWrapper implements ElementCollection
{
  public final Iterable items;

  public IterableWrapper(Iterable iterable)
  {
    this.items = iterable;
  }

  @Override
  public Iterator iterator()
  {
    return this.items.iterator();
  }
}
