package unnamed;

/** 
 * Branch iff int_operand2 &lt;= int_operand1 (Compare top two int values).
 * 
 * 
 * <PRE>Stack: ..., value1, value2 -&gt; ..., </PRE>
 */
public class IfIcmpLe extends SC {

  /**
   * Opcode 164 is if_icmple. target is the branch destination.
   */
  public IfIcmpLe(WC target) { super((short) 164, target); }

  @Override
  public void accept(Visitor v) {
    v.x(this);
    v.S(this);
  }

  @Override
  public SC copy() {
    return new yC(g);
  }
}
