/*
 * Instruction node with a fixed short code that a visitor sees as a stack producer, then a stack
 * consumer, then a float add.
 */
package unnamed;

/**
 * Add 节点的 二进制操作
 */
public class BinaryOpInstruction extends ShortValueNode {
    public BinaryOpInstruction() {
        super((short) 98);
    }

    /**
     * 访问者模式
     * @param visitor
     */
    @Override
    public void accept(Visitor visitor) {
        visitor.visitStackProducer(this);
        visitor.visitStackConsumer(this);
        visitor.visitFloatAdd(this);
    }
}
