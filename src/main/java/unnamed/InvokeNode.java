/*
 * Short-value node of kind 123; visiting calls the short-value, node and invoke handlers, in that
 * order.
 */
package unnamed;

public class InvokeNode extends ShortValueNode {
    public InvokeNode() {
        super((short) 123);
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visitShortValueNode(this);
        visitor.visitNode(this);
        visitor.visitInvoke(this);
    }
}
