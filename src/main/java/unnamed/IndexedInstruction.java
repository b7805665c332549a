/*
 * Instruction node with a fixed short code and an index operand, which a visitor sees in order as
 * stack consumer, stack producer, exception thrower, indexed instruction, invoke and
 * invoke-special.
 */
package unnamed;

/**
 * Invokespecial 节点的 指令操作
 */
public class IndexedInstruction extends IndexOperandInstruction {
    public IndexedInstruction(int item) {
        super((short) 183, item);
    }

    /**
     * 访问者模式
     * @param visitor
     */
    @Override
    public void accept(Visitor visitor) {
        visitor.visitStackConsumer(this);
        visitor.visitStackProducer(this);
        visitor.visitExceptionThrower(this);
        visitor.visitIndexedInstruction(this);
        visitor.visitInvokeInstruction(this);
        visitor.visitInvokeSpecial(this);
    }
}
