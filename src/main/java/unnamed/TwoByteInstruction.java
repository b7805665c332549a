/*
 * Instruction node built with two fixed short codes and marked Sortable, which a visitor sees as a
 * stack consumer and then as a monitor exit.
 */
package unnamed;

/**
 * Monitorexit 节点的 指令操作
 *
 */
public class TwoByteInstruction extends ValueNode implements Sortable {
    public TwoByteInstruction() {
        super((short) 195, (short) 1);
    }

    /**
     * 访问者模式
     * @param visitor
     */
    @Override
    public void accept(Visitor visitor) {
        visitor.visitStackConsumer(this);
        visitor.visitMonitorExit(this);
    }
}
