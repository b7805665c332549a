package unnamed;

import java.util.Objects;

/**
 * lxor - Boolean XOR of long ints
 * 
 * 
 * <PRE>Stack: ..., value1, value2 -&gt; ..., result</PRE>
 */
public class LXor extends ShortValueNode {

  /** Boolean XOR 
   */
  public LXor() {
    // Opcode 131 is the JVM lxor instruction.
    super((short) 131);
  }

  @Override
  public void accept(Visitor v) {
    // A visitor that is not a VisitorAdapter throws ClassCastException. A null visitor throws
    // NullPointerException.
    Objects.requireNonNull((VisitorAdapter) v);
    v.G1(this);
    v.x(this);
    v.m0(this);
  }
}
