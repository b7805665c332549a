/*
 * Leaf tied to one slot of its tL parent by index. reinitialize loads k1 and C1 from that slot,
 * and removeFromParent passes the index back to the parent.
 */
package unnamed;

/**
 * A leaf bound to an index in its parent node.
 */
public class IndexedLeaf extends LL implements AL {
  public transient int index;

  public IndexedLeaf(tL intervalNode, int index) {
    super(intervalNode, null);
    this.index = index;
    S(true);
  }

    @Override
    public void removeFromParent()
    {
        Q(false);
        L(false);
        ((tL) p).G1(this, index);
        X(true, true);
    }

    @Override
    public void reinitialize() {
    S(false);
    tL intervalNode = (tL) p;
    k1 = intervalNode.o1(index);
    C1 = intervalNode.u1(index);
  }

  @Override
  public int getIndex() {
    return index;
}

    }
