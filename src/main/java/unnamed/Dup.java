package unnamed;

/**
 * dup - Duplicate top operand stack word
 * 
 * 
 * <PRE>Stack: ..., word -&gt;
 *        ..., word, word</PRE>
 */
public class Dup extends dE implements Visitable {

  /** Duplicate top operand stack word
   */
  public Dup() {
    // Opcode 89 is the JVM dup instruction.
    super((short) 89);
  }

  @Override
  public void accept(Visitor v) {
    // The visitor hooks are called in this fixed order.
    v.G1(this);
    v.g0(this);
    v.p(this);
  }
}
