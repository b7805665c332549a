/*
 * Operand node of kind 198 that visits as a node and then as copyable, and pairs with a
 * CounterpartNode on the same operand.
 */
package unnamed;

public class CopyableNode extends OperandNode {
    public CopyableNode(NodeOperand operand) {
        super((short) 198, operand);
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visitNode(this);
        visitor.visitCopyable(this);
    }

    @Override
    public OperandNode createCounterpart() {
        return new CounterpartNode(operand);
    }
}
