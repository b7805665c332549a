/*
 * Short-value node of kind 103; visiting calls the short-value, node and primary-call handlers, in
 * that order.
 */
package unnamed;

public class PrimaryCallNode extends ShortValueNode {
    public PrimaryCallNode() {
        super((short) 103);
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visitShortValueNode(this);
        visitor.visitNode(this);
        visitor.visitPrimaryCall(this);
    }
}
