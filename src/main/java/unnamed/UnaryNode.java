/*
 * Node with the code 112 whose accept reports it to the visitor three times: as a visitable, then
 * as an operand, then as a unary node.
 */
package unnamed;

import java.util.Objects;

public class UnaryNode extends ShortValueNode
{    
    public UnaryNode()
    {
        super((short)112);
    }
    
    
    @Override
    public void accept(Visitor visitor)
    {
        Objects.requireNonNull((VisitorImpl)visitor);
        visitor.visitVisitable(this);
        visitor.visitOperand(this);
        visitor.visitUnaryNode(this);
    }
}
