/*
 * Instruction node built with two fixed short codes, which a visitor sees first as a stack
 * producer and then as a null constant.
 */
package unnamed;

/**
 * AConstNull 节点的推送空值指令操作
 */
public class NullConstantInstruction extends ValueNode implements Visitable {
    public NullConstantInstruction() {
        super((short) 1, (short) 1);
    }

    /**
     * 访问者模式
     * @param visitor
     */
    @Override
    public void accept(Visitor visitor) {
        visitor.visitStackProducer(this);
        visitor.visitNullConstant(this);
    }
}
