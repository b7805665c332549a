/*
 * Node built with the codes 149 and 1 whose accept reports it to the visitor three times: as a
 * visitable, then as an operand, then as a branch node.
 */
package unnamed;

import java.util.Objects;

public class BranchNode extends ValueNode implements Visitable, Operand
{
    public BranchNode()
    {
        super((short)149, (short)1);
    }
    
    
    @Override
    public void accept(Visitor visitor)
    {
        Objects.requireNonNull((VisitorImpl)visitor);
        visitor.visitVisitable(this);
        visitor.visitOperand(this);
        visitor.visitBranchNode(this);
    }
}
